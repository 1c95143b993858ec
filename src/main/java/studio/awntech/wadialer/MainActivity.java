/*
 * Sets up the main screen: a tab pager with the contacts and dialpad search pages, a dialpad panel
 * that the floating button morphs into, and Play update checks. Typing on the dialpad reruns the
 * dialpad search. loadContacts reads phone rows on the contacts adapter's executor and posts them
 * back to the main thread, and it is retried through onRequestPermissionsResult once READ_CONTACTS
 * is granted. Back closes an open panel before it counts toward exiting.
 */
package studio.awntech.wadialer;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.transition.MaterialContainerTransform;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;

import app.contacts.list.ContactAdapter;
import app.contacts.list.TabPagerAdapter;
import app.dialer.ConsentFormFailureLogger;
import app.dialer.ConsentInfoCallback;
import app.dialer.ConsentUpdateFailureLogger;
import app.dialer.ContactPhotoLoader;
import app.dialer.DialerOpenListener;
import app.dialer.MainActivityInitTask;
import app.dialer.ResetFlagTask;
import app.dialer.UpdateFailureListener;
import app.dialer.UpdateStateListener;
import app.dialer.UpdateSuccessListener;
import app.dialer.holder.ContactViewHolder;
import app.dialer.model.PhoneContact;
import app.wa.util.WhatsAppUtils;

/**
 * Tabs for the contacts and the dialpad search, and the dialpad panel that the FAB opens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The request code for READ_CONTACTS, kept apart from REQUEST_CALL 2 and REQUEST_CALL_LOG 3.
     */
    public static final int REQUEST_CONTACTS = 1;

    public static TabLayout tabLayout;
    /**
     * Static so that listeners can read it as MainActivity.viewPager. It must be set before
     * openDialpad, a tab selection or a pager scroll reaches it.
     */
    public static ViewPager viewPager;
    public static FloatingActionButton dialpadFab;

    public TabPagerAdapter pagerAdapter;
    public BottomNavigationView bottomNavigation;
    /**
     * Bound to the main looper, so work posted here, including contact results and the back-press
     * reset, runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View dialpadLayout;
    public EditText numberInput;
    public SharedPreferences preferences;
    public boolean backPressedOnce;
    public ArrayList<PhoneContact> contactList;
    public ContactPhotoLoader photoLoader;
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Counts creations of this activity: the first launch stores 1, the next stores 2, and so
        // on.
        preferences.edit().putInt("reviewCheck_count", preferences.getInt("reviewCheck_count", 0) + 1).apply();
        photoLoader = new ContactPhotoLoader(this);
        dialpadLayout = findViewById(R.id.dialpadLayout);
        numberInput = findViewById(R.id.numberInput);
        dialpadFab = findViewById(R.id.dialpadFab);
        dialpadFab.setOnClickListener(v -> openDialpad());
        // The same listener that onBackPressed and the pager scroll use to close the open panel.
        findViewById(R.id.dialpadClose).setOnClickListener(new DialerOpenListener(this));
        findViewById(R.id.dialpadCall).setOnClickListener(v -> WhatsAppUtils.callPhone(
                numberInput.getText().toString(), this, ContactViewHolder.REQUEST_CALL));
        ViewGroup keys = findViewById(R.id.dialpadKeys);
        // Twelve keys in keypad order. Each key takes the next free grid cell with column weight
        // 1, so the keys in a row share its width evenly.
        for (char key : "123456789*0#".toCharArray()) {
            Button button = new Button(this);
            button.setText(String.valueOf(key));
            // Each button appends its own text, so one listener serves every key.
            button.setOnClickListener(v -> numberInput.append(((Button) v).getText()));
            keys.addView(button, new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f)));
        }
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // Every change, including deletions, reruns the dialpad search for the whole
                // input.
                onContactsUpdated();
            }
        });
        // The install listener and the manager are created before the first check, which runs
        // silently.
        installStateListener = new UpdateStateListener(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        checkForUpdate(false);
        c.d.b.e.c_2.a(this, new ConsentInfoCallback(this), ConsentUpdateFailureLogger.INSTANCE);
        c.d.b.e.c_2.b(this, ConsentFormFailureLogger.INSTANCE);
        // Posting defers this task until onCreate has returned and the main looper reaches it.
        handler.post(new MainActivityInitTask(this));
    }

    /** Asks the update manager for an update; showToasts makes the outcome visible. */
    public void checkForUpdate(boolean showToasts) {
        // Both listeners receive showToasts; the outcome arrives asynchronously through them.
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new UpdateSuccessListener(this, showToasts))
                .addOnFailureListener(new UpdateFailureListener(this, showToasts));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.check_updates);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu holds only the one update item, so any selection runs a check that shows its
        // outcome.
        checkForUpdate(true);
        return true;
    }

    public static MaterialContainerTransform createTransform(MainActivity activity) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        // A transparent scrim keeps the content behind the panel visible while the button morphs.
        transform.setScrimColor(Color.TRANSPARENT);
        return transform;
    }

    /** Shows the dialpad tab and turns the FAB into the dialpad panel. */
    public void openDialpad() {
        // Switching to page 1 without animation first puts the dialpad search page under the
        // panel. MainScrollListener also treats page 1 as the page where the panel may stay open.
        viewPager.setCurrentItem(1, false);
        MaterialContainerTransform transform = createTransform(this);
        transform.setStartView(dialpadFab);
        transform.setEndView(dialpadLayout);
        transform.addTarget(dialpadLayout);
        // The transition records the current layout first, so the visibility changes made after it
        // are what animate from the button to the panel.
        TransitionManager.beginDelayedTransition((ViewGroup) findViewById(android.R.id.content), transform);
        dialpadFab.setVisibility(View.INVISIBLE);
        dialpadLayout.setVisibility(View.VISIBLE);
    }

    /** Runs the dialpad search again for the typed number, so its rows follow the contacts. */
    public void onContactsUpdated() {
        // Filtering runs asynchronously; its results replace the dialpad page's rows once
        // published.
        pagerAdapter.dialpadFragment.searchAdapter.getFilter().filter(numberInput.getText());
    }

    /** Reads the device's phone rows off the main thread and hands them to the adapter. */
    public void loadContacts(final ContactAdapter adapter) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission this only asks and returns. onRequestPermissionsResult
            // repeats the load with the contacts fragment's adapter once access is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
            return;
        }
        adapter.executor.execute(() -> {
            final ArrayList<PhoneContact> contacts = new ArrayList<>();
            // Rows are sorted by display name, and a contact with several numbers yields one
            // PhoneContact per number.
            try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
                while (cursor != null && cursor.moveToNext()) {
                    // The projection order matches the constructor: name, number, then the lookup
                    // key, which becomes the photo key.
                    contacts.add(new PhoneContact(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
            }
            // The list is swapped in and the adapter updated back on the main thread; a null
            // cursor still delivers an empty list.
            handler.post(() -> {
                contactList = contacts;
                adapter.updateContacts(contacts, false);
            });
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reloads into the adapter the contacts fragment made; a denial or an empty result
            // loads nothing.
            loadContacts(pagerAdapter.contactsFragment.adapter);
        }
    }

    /** Back closes the open dialpad; otherwise a second press within two seconds exits. */
    @Override
    public void onBackPressed() {
        // An open dialpad takes priority: back closes it and leaves the exit flag untouched.
        if (dialpadLayout.getVisibility() == View.VISIBLE) {
            new DialerOpenListener(this).onClick(dialpadLayout);
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show();
            // ResetFlagTask runs on the main handler 2000 ms later. A press made before then finds
            // the flag set and exits.
            handler.postDelayed(new ResetFlagTask(this), 2000);
        }
    }
}
