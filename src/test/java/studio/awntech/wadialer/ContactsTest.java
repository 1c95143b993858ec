/*
 * Covers the contacts tab of MainActivity: reading device contacts into one row per phone number,
 * asking for READ_CONTACTS when it is missing, loading photos by lookup key, filtering through the
 * search field and keeping a single selected row. start waits for the background read to set
 * contactList. row forces a layout before fetching a holder, since holders exist only for laid-out
 * positions. Both helpers are package-visible and reused by MainScreenTest and ServicesTest.
 */
package studio.awntech.wadialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.contacts.list.ContactAdapter;
import app.dialer.ContactPhotoLoader;
import app.dialer.holder.ContactViewHolder;
import app.dialer.model.PhoneContact;

public class ContactsTest extends AppTest {

    static MainActivity start() {
        // setup runs create through resume, but contactList is set only when the background read
        // finishes, hence the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.contactList != null);
        return activity;
    }

    static ContactViewHolder row(MainActivity activity, int position) {
        RecyclerView list = laidOut(activity.findViewById(R.id.contactList));
        // Returns null for a position that is not laid out; at 1600 px all four rows fit.
        return (ContactViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheDeviceContactsWithTheirCount() {
        MainActivity activity = start();
        // Three contacts give four rows because each of Bob's two numbers gets its own row.
        assertEquals(4, activity.pagerAdapter.contactsFragment.adapter.getItemCount());
        assertEquals("4 contacts", activity.pagerAdapter.contactsFragment.countView.getText().toString());
        assertEquals(View.GONE, activity.pagerAdapter.contactsFragment.loadingView.getVisibility());
        ContactViewHolder first = row(activity, 0);
        // The contact with a null name shows as No Name, sorts first and has an empty section
        // letter.
        assertEquals("No Name", first.nameView.getText().toString());
        assertEquals("", activity.pagerAdapter.contactsFragment.adapter.getSectionName(0));
        assertEquals("5550177", first.numberView.getText().toString());
        assertEquals("Alice Brown", row(activity, 1).nameView.getText().toString());
        // Bob's rows are at positions 2 and 3, and his second number is the one at position 3.
        assertEquals("(212) 555-0142", row(activity, 3).numberView.getText().toString());
    }

    @Test
    public void contactsAreReadOnceThePermissionIsGranted() {
        // Overrides the grant made in setUpDevice, so the activity has to ask for the permission
        // and keep the loading view up.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, activity.pagerAdapter.contactsFragment.loadingView.getVisibility());
        grant(Manifest.permission.READ_CONTACTS);
        // The permission result is delivered by calling the callback directly, with the request
        // code the activity used.
        activity.onRequestPermissionsResult(MainActivity.REQUEST_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> activity.pagerAdapter.contactsFragment.adapter.getItemCount() == 4);
    }

    @Test
    public void aContactWithAPhotoGetsItAndOneWithoutTheDefaultIcon() {
        MainActivity activity = start();
        ContactAdapter adapter = activity.pagerAdapter.contactsFragment.adapter;
        // Laying out the rows starts the photo loads for the visible contacts.
        row(activity, 0);
        // Position 1 is Alice, the only contact stored with a photo.
        waitFor(() -> adapter.filteredContacts.get(1).photo != null);
        ContactViewHolder bob = row(activity, 2);
        // Bob's lookup key appears in the loader's cache once his load has finished, so the null
        // photo checked below is the final result, not a pending one.
        waitFor(() -> activity.photoLoader.cache.containsKey("bob"));
        assertNull(adapter.filteredContacts.get(2).photo);
        assertSame(activity.getDrawable(R.drawable.baseline_account_circle_24).getConstantState(),
                bob.photoView.getDrawable().getConstantState());
        Drawable[] loaded = new Drawable[1];
        // A separate loader instance reports the photo, key and position through its callback.
        new ContactPhotoLoader(activity).loadPhoto("alice", (photo, key, position) -> loaded[0] = photo, 0);
        waitFor(() -> loaded[0] != null);
    }

    @Test
    public void theSearchFieldFiltersByNameOrNumber() {
        MainActivity activity = start();
        ContactAdapter adapter = activity.pagerAdapter.contactsFragment.adapter;
        EditText search = activity.findViewById(R.id.contactSearch);
        // BO matches both of Bob's rows regardless of case, and their section letter is B.
        search.setText("BO");
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("Bob Stone", adapter.filteredContacts.get(0).name);
        assertEquals("B", adapter.getSectionName(0));
        // 0101 occurs only in Alice's number, +1 212 555 0101.
        search.setText("0101");
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("Alice Brown", adapter.filteredContacts.get(0).name);
        search.setText("");
        waitFor(() -> adapter.getItemCount() == 4);
        List<PhoneContact> read = adapter.allContacts;
        // A copy is passed so that the argument is not a view of read; afterwards read still has
        // four entries, so the adapter replaced its list instead of altering the one it held.
        adapter.updateContacts(new ArrayList<>(read.subList(1, 2)), false);
        assertEquals(1, adapter.getItemCount());
        assertEquals(4, read.size());
    }

    @Test
    public void oneRowAtATimeIsSelected() {
        MainActivity activity = start();
        ContactAdapter adapter = activity.pagerAdapter.contactsFragment.adapter;
        // Clicks go to the contactRow view inside the item, and row is called again each time
        // because a click can rebind holders.
        row(activity, 1).itemView.findViewById(R.id.contactRow).performClick();
        assertEquals(1, adapter.selectedPosition);
        assertEquals(View.VISIBLE, row(activity, 1).actionsView.getVisibility());
        row(activity, 2).itemView.findViewById(R.id.contactRow).performClick();
        // Lets the adapter's change notifications rebind row 1 before the test checks that its
        // actions are hidden.
        idle();
        assertEquals(2, adapter.selectedPosition);
        assertFalse(adapter.filteredContacts.get(1).selected);
        assertEquals(View.GONE, row(activity, 1).actionsView.getVisibility());
        assertTrue(adapter.filteredContacts.get(2).selected);
        // Clicking the selected row again clears the selection, which then reads -1.
        row(activity, 2).itemView.findViewById(R.id.contactRow).performClick();
        assertEquals(-1, adapter.selectedPosition);
        assertEquals(View.GONE, row(activity, 2).actionsView.getVisibility());
    }
}
