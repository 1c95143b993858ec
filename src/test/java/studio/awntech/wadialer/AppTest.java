/*
 * Shared base for the Robolectric screen tests. Before each test it routes both the contacts and
 * call log authorities to one DeviceProvider, clears the crash-log lines, grants read permissions
 * and fills the device through the content resolver. Subclasses then drive activities and poll
 * with waitFor or idle, which advance the main looper while the app's background work finishes.
 * They call laidOut to make a RecyclerView create its row views.
 */
package studio.awntech.wadialer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.DeviceProvider;

/** Registers the device stand-in with a few contacts and calls, as the host would, and grants the permissions. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The application's resolver, set in setUpDevice; contact and call write through it, so they
     * work only after setup.
     */
    protected ContentResolver resolver;

    @Before
    public void setUpDevice() {
        // One provider class answers both authorities, so contact queries and call-log queries
        // both see the rows inserted below.
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, CallLog.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Cleared so that a test's crash-log assertions see only the lines written during that
        // test.
        FirebaseCrashlytics.getInstance().lines.clear();
        // Granted before the device is filled, so screens started by a test can read at once; a
        // test may deny a permission again afterwards.
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        fillDevice();
    }

    /** The contacts and calls that the device holds. */
    protected void fillDevice() {
        // Three contacts give four phone rows: Bob has two numbers, the third contact has no name,
        // and only Alice has a photo, a solid grey PNG.
        contact(1, "Alice Brown", "alice", Color.GRAY, "+1 212 555 0101");
        contact(2, "Bob Stone", "bob", null, "2125550199", "(212) 555-0142");
        contact(3, null, "anon", null, "5550177");
        // Numbers appear in varying formats: the first two calls both belong to 212 555 0199 and
        // the third to 5550177, with durations of 65 and 3725 seconds.
        call("2125550199", 1000000L, CallLog.Calls.INCOMING_TYPE, 65);
        call("+1 212-555-0199", 2000000L, CallLog.Calls.MISSED_TYPE, 0);
        call("5550177", 3000000L, CallLog.Calls.OUTGOING_TYPE, 3725);
    }

    protected void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Writes one contact row, then one phone row per number, all keyed by id; a null entry in
     * numbers still inserts a phone row, with a null number.
     */
    protected void contact(long id, String name, String lookup, Integer photo, String... numbers) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.LOOKUP_KEY, lookup);
        // When given, the photo is a 48x48 bitmap of that single colour stored as PNG bytes;
        // without it the contact has no photo column at all.
        if (photo != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(photo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
        }
        resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, 2);
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
    }

    protected void call(String number, long date, int type, int duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DURATION, duration);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Runs the main looper, while the app's threads work, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds, each advancing looper time by 20 ms and sleeping 5 ms of real time
        // so worker threads can post their results, for 6 s of looper time in total.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition first met on the last round still
        // passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The rows a list shows, laid out at phone size. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // Exact 480 by 1600 specs followed by layout make the RecyclerView bind and attach rows;
        // before this, getChildAt and findViewHolderForAdapterPosition find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
