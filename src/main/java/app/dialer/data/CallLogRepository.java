/*
 * Queries the platform call log for number, cached name, date, type and duration. Each row becomes
 * a PhoneContact with its call fields set, and entries collects them in date order.
 */
package app.dialer.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;

import app.dialer.model.PhoneContact;

/** The device's call log, one entry a call. */
public class CallLogRepository {
    public final Context context;
    public final ArrayList<PhoneContact> entries = new ArrayList<>();

    public CallLogRepository(Context context) {
        this.context = context;
    }

    /** Reads every call again, newest first unless oldestFirst. */
    public void load(boolean oldestFirst) {
        // Clearing first makes each load a full replacement rather than an append.
        entries.clear();
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
                        CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                null, null, CallLog.Calls.DATE + (oldestFirst ? " ASC" : " DESC"))) {
            // If the query returns no cursor, the loop never runs and entries stays empty.
            while (cursor != null && cursor.moveToNext()) {
                // Column indices follow the projection, so index 1 is the cached name and index 0
                // the number. The name can be null for a number with no saved contact, and no
                // photo key is set.
                PhoneContact call = new PhoneContact(cursor.getString(1), cursor.getString(0), null);
                call.date = cursor.getLong(2);
                call.type = cursor.getInt(3);
                call.duration = cursor.getString(4);
                entries.add(call);
            }
        }
    }
}
