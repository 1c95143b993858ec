/*
 * Runs off the main thread and picks, from the repository's loaded entries, those whose number
 * matches the activity's phone number. It stores that list on the activity, then posts to the
 * handler so the adapter and progress bar are updated on the handler's thread.
 */
package app.dialer;

import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import java.util.ArrayList;

import app.dialer.adapter.ContactListAdapter;
import app.dialer.data.CallLogRepository;
import app.dialer.model.PhoneContact;
import studio.awntech.wadialer.CallDeatilsActivity;

public class CallLogsLoader implements Runnable {
    public final Handler handler;
    public final CallLogRepository callRecords;
    public final ContactListAdapter contactAdapter;
    public final CallDeatilsActivity activity;

    @Override
    public void run() {
        final CallDeatilsActivity activity = this.activity;
        CallLogRepository records = this.callRecords;
        final String phoneNumber = activity.phoneNumber;

        // Entries are read only after load returns, so the loop below sees the freshly loaded
        // list.
        records.load(false);
        final ArrayList<PhoneContact> contacts = new ArrayList<>();
        for (PhoneContact contact : records.entries) {
            // PhoneNumberUtils.compare ignores formatting differences, so differently punctuated
            // forms of the same number still match. Matches keep the repository's order.
            if (PhoneNumberUtils.compare(contact.number, phoneNumber)) {
                contacts.add(contact);
            }
        }
        // The list is assigned before posting, so the posted runnable reads the complete result
        // through activity.callLogs.
        activity.callLogs = contacts;
        handler.post(new Runnable() {

            public void run() {
                // Show the loaded entries and hide the progress indicator
                contactAdapter.items = activity.callLogs;
                contactAdapter.notifyDataSetChanged();
                activity.binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    public CallLogsLoader(CallDeatilsActivity activity, CallLogRepository records, Handler hand, ContactListAdapter adapter) {
        this.activity = activity;
        callRecords = records;
        handler = hand;
        contactAdapter = adapter;
    }
}
