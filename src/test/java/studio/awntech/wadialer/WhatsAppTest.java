/*
 * Checks, under Robolectric, what the contact-row buttons, the dialpad call button and the
 * WhatsApp helpers start or show. Each test launches MainActivity through ContactsTest.start and
 * clicks views. It then reads the intents the app started from the shadow application's queue,
 * which nextStarted drains one intent at a time. Shadow services stand in for the device state:
 * the network country, resolve infos, installed packages and checkActivities. The WhatsApp test
 * relies on the default SharedPreferences left by its first click.
 */
package studio.awntech.wadialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.dialer.holder.ContactViewHolder;
import app.wa.core.model.PhoneContact;
import app.wa.util.WhatsAppUtils;

public class WhatsAppTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the row at position 2, which is Bob's (tel:2125550199 in the tests below). It then
     * fetches that position's holder again, so the action buttons are read from the row as it
     * stands after the click.
     */
    private ContactViewHolder selectBob(MainActivity activity) {
        ContactsTest.row(activity, 2).itemView.findViewById(R.id.contactRow).performClick();
        return ContactsTest.row(activity, 2);
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so consecutive calls see consecutive starts,
        // and null means nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aSelectedRowCallsMessagesAndOpensTheCallDetails() {
        // The permission is granted before the activity starts, so the call button places the call
        // directly.
        grant(Manifest.permission.CALL_PHONE);
        ContactViewHolder bob = selectBob(ContactsTest.start());
        bob.itemView.findViewById(R.id.actionCall).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:2125550199", call.getDataString());
        bob.itemView.findViewById(R.id.actionSms).performClick();
        Intent sms = nextStarted();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("2125550199", sms.getStringExtra("address"));
        bob.itemView.findViewById(R.id.actionDetails).performClick();
        Intent details = nextStarted();
        assertEquals(CallDeatilsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2125550199", details.getStringExtra(CallDeatilsActivity.EXTRA_NUMBER));
    }

    @Test
    public void withoutThePermissionTheCallButtonAsksForIt() {
        MainActivity activity = ContactsTest.start();
        // dialpadFab is a static field on MainActivity, not one read from the instance.
        MainActivity.dialpadFab.performClick();
        activity.numberInput.setText("5550177");
        activity.findViewById(R.id.dialpadCall).performClick();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        // The permission request itself is recorded as a started activity. The following null
        // proves that no ACTION_CALL intent was started after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertNull(nextStarted());
    }

    @Test
    public void whatsAppAsksForTheAppOnceThenOpensTheChatInE164() {
        // The network country "us" is what turns 2125550199 into the +12125550199 expected below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.Conversation";
        whatsApp.nonLocalizedLabel = "WhatsApp";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send")), whatsApp);
        MainActivity activity = ContactsTest.start();
        ContactViewHolder bob = selectBob(activity);

        bob.itemView.findViewById(R.id.actionWhatsApp).performClick();
        idle();
        // The tag "bob" also serves as the preferences key checked below and as the icon view's
        // tag further down.
        assertEquals("bob", WhatsAppUtils.askDialog.getTag());
        AlertDialog dialog = (AlertDialog) WhatsAppUtils.askDialog.getDialog();
        assertEquals("WhatsApp", dialog.getListView().getAdapter().getItem(0).toString());
        // While the chooser is open, no chat has been started yet.
        assertNull(nextStarted());
        // Picking item 0 stores com.whatsapp under "bob", clears the first-ask flag and only then
        // starts the chat.
        dialog.getListView().performItemClick(null, 0, 0);
        idle();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("com.whatsapp", preferences.getString("bob", null));
        assertFalse(preferences.getBoolean("pref_first_ask_wa_bob", true));
        Intent chat = nextStarted();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("whatsapp://send?phone=+12125550199", chat.getDataString());

        // With the choice stored, a second click opens the chat at once, without a dialog.
        bob.itemView.findViewById(R.id.actionWhatsApp).performClick();
        assertEquals("whatsapp://send?phone=+12125550199", nextStarted().getDataString());
        // From here, startActivity fails for intents the shadow package manager cannot resolve.
        // The chat intent, with its package and phone query, is one of them, so the app shows the
        // toast instead.
        shadowOf(app).checkActivities(true);
        bob.itemView.findViewById(R.id.actionWhatsApp).performClick();
        assertEquals("Selected Whatsapp is not installed.", ShadowToast.getTextOfLatestToast());

        assertEquals(1, WhatsAppUtils.queryWhatsAppActivities(activity).size());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.whatsapp";
        // Installs the package so that its icon can be looked up.
        shadowOf(app.getPackageManager()).installPackage(installed);
        ImageView icon = new ImageView(activity);
        // Gives the view a fixed size before the icon is loaded into it.
        icon.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        icon.setTag("bob");
        WhatsAppUtils.loadSelectedAppIcon(icon);
        // The icon arrives asynchronously, so the test polls for it instead of asserting at once.
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void theContactsNumbersAreMatchedOnceEachInAnyFormat() {
        // Carol's two numbers compare equal, so contact 4 yields one entry, in the first stored
        // form, 2125550111. Contact 2 keeps both of its distinct numbers, and results follow the
        // order of the ids passed in.
        contact(4, "Carol", "carol", null, "2125550111", "+1 (212) 555-0111");
        ArrayList<PhoneContact> contacts = new ArrayList<>();
        for (String id : new String[]{"1", "2", "4"}) {
            contacts.add(new PhoneContact(null, null, "contact " + id, null, null, "0", "2", id));
        }
        ArrayList<PhoneContact> matched = WhatsAppUtils.matchContactNumbers(app, contacts);
        ArrayList<String> numbers = new ArrayList<>();
        for (PhoneContact contact : matched) numbers.add(contact.getContactId() + " " + contact.getPhoneNumber());
        assertEquals(Arrays.asList("1 +1 212 555 0101", "2 (212) 555-0142", "2 2125550199", "4 2125550111"), numbers);
    }

    @Test
    public void contactHelpersOpenTheContactsAppOrSayThereIsNone() {
        MainActivity activity = ContactsTest.start();
        WhatsAppUtils.openContactEditor("5550177", activity);
        Intent edit = nextStarted();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, edit.getAction());
        assertEquals("5550177", edit.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        WhatsAppUtils.openQuickContact(activity, "bob");
        assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, nextStarted().getAction());
        // With no activity to resolve the contacts intent, createContact shows a dialog and starts
        // nothing.
        shadowOf(app).checkActivities(true);
        WhatsAppUtils.createContact("5550177", activity);
        idle();
        android.app.Dialog none = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(none);
        assertTrue(none.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void theDefaultDialerRequestAsksForTheDialerRole() {
        Intent request = WhatsAppUtils.getDefaultDialerIntent(ContactsTest.start(), true);
        // The dialer request is a RoleManager role request naming ROLE_DIALER.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
        assertEquals(RoleManager.ROLE_DIALER, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
    }
}
