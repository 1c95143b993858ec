// Stand-in for the device's contacts and call log providers (authorities com.android.contacts and
// call_log), backed by an in-memory SQLite database. The start and the tests register it with
// Robolectric.setupContentProvider(DeviceProvider.class, authority), once for each authority, and
// insert its rows; the app never registers it. insert() takes Contacts.CONTENT_URI
// (display_name, lookup, data15 = photo bytes), Phone.CONTENT_URI (contact_id, data1 = number,
// data2 = type) and Calls.CONTENT_URI (number, name, date, type, duration).
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.List;

public class DeviceProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT, data15 BLOB)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER)");
        db.execSQL("CREATE VIEW phone_rows AS SELECT p._id, p.contact_id, p.contact_id AS raw_contact_id,"
                + " p.data1, p.data2, c.display_name, c.lookup FROM phones p JOIN contacts c ON c._id = p.contact_id");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER,"
                + " type INTEGER, duration INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = uri.getPath();
        String table = path.startsWith("/data") ? "phones" : path.startsWith("/calls") ? "calls" : "contacts";
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        switch (path.get(0)) {
            case "calls":
                return db.query("calls", projection, selection, args, null, null, sortOrder);
            case "data": // data/phones
                return db.query("phone_rows", projection, selection, args, null, null, sortOrder);
            case "phone_lookup": { // phone_lookup/<number>: the lookup keys of the contacts with that number
                MatrixCursor result = new MatrixCursor(new String[]{"lookup"});
                try (Cursor rows = db.query("phone_rows", new String[]{"data1", "lookup"}, null, null, null, null, null)) {
                    while (rows.moveToNext()) {
                        if (PhoneNumberUtils.compare(rows.getString(0), path.get(1))) result.addRow(new Object[]{rows.getString(1)});
                    }
                }
                return result;
            }
            default: // contacts/lookup/<key>[/<id>] or contacts/<id>/photo
                if ("lookup".equals(path.get(1))) {
                    return db.query("contacts", projection, "lookup = ?", new String[]{path.get(2)}, null, null, null);
                }
                return db.query("contacts", projection, "_id = ? AND data15 IS NOT NULL",
                        new String[]{path.get(1)}, null, null, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
