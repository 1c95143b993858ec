/*
 * Sets up the main screen's tab pager in two stages that share state through the activity's fields
 * and MainActivity's static fields. On the thread running this task, it finds the tab layout and
 * pager, creates the pager adapter and selects the recents bottom item. In a runnable posted to
 * the activity's handler, it attaches the adapter and listeners and fills the number input from a
 * tel: view or dial intent. That runnable may also start an in-app review request once the stored
 * count reaches ten.
 */
package app.dialer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

import app.contacts.list.TabPagerAdapter;
import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

public class MainActivityInitTask implements Runnable {
    public final MainActivity activity;

    @Override
    public void run() {
        MainActivity.tabLayout = activity.findViewById(R.id.tabLayoutMain);
        // Both static fields must be set here, because the adapter below takes its page count from
        // the tab layout and the posted runnable reads both.
        MainActivity.viewPager = activity.findViewById(R.id.viewPagerMain);
        // Initialise ViewPager and Adapter
        activity.pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager(),
                MainActivity.tabLayout.getTabCount(), activity);
        if (activity.bottomNavigation != null)
            activity.bottomNavigation.setSelectedItemId(R.id.bottomRecents);

        // Posting defers attaching the adapter and listeners until the handler's next turn, after
        // this run has returned.
        activity.handler.post(new Runnable() {
            public void run() {
                MainActivity.viewPager.setAdapter(activity.pagerAdapter);
                // Set up listeners for the pager and the tabs
                MainActivity mainActivity = activity;
                Objects.requireNonNull(mainActivity);
                // TabLayoutOnPageChangeListener moves the tab layout's selection to follow pager
                // swipes.
                MainActivity.viewPager.addOnPageChangeListener(
                        new TabLayout.TabLayoutOnPageChangeListener(MainActivity.tabLayout));
                // View.setOnScrollChangeListener exists only from API 23, so older devices run
                // without the scroll listener.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    MainActivity.viewPager.setOnScrollChangeListener(
                            new MainScrollListener(mainActivity));
                }
                TabLayout tabLayout = MainActivity.tabLayout;
                TabSelectedListener tabSelectedListener = new TabSelectedListener(mainActivity);
                tabLayout.addOnTabSelectedListener(tabSelectedListener);

                final Intent callIntent = activity.getIntent();
                final String callAction = callIntent.getAction();
                // Only VIEW or DIAL intents carrying a tel: URI prefill the number. For example,
                // tel:12345 gives the scheme-specific part "12345". Any other action leaves the
                // input untouched.
                if (Intent.ACTION_VIEW.equals(callAction) ||
                        Intent.ACTION_DIAL.equals(callAction)) {
                    final android.net.Uri callUri = callIntent.getData();
                    if (callUri != null && "tel".equals(callUri.getScheme())) {
                        final String phone = callUri.getSchemeSpecificPart();
                        if (phone != null) {
                            // When the dialpad is hidden, the fab's click handler is triggered
                            // before the number is written into the input.
                            if (activity.dialpadLayout.getVisibility() != View.VISIBLE) {
                                MainActivity.dialpadFab.callOnClick();
                            }
                            activity.numberInput.setText(phone);
                            // Placing the selection at the string's length puts the cursor after
                            // the last digit; for "12345" it lands at index 5.
                            activity.numberInput.setSelection(phone.length());
                            activity.numberInput.setCursorVisible(true);
                        }
                    }
                }
                // prompt review
                MainActivity mainActivity2 = activity;
                int reviewCheck_count;
                // A missing preference yields -1 and a missing preferences object yields 0. Both
                // stay below 10, so neither requests a review.
                if (mainActivity2.preferences != null) {
                    reviewCheck_count = mainActivity2.preferences.getInt("reviewCheck_count", -1);
                } else {
                    reviewCheck_count = 0;
                }

                FirebaseCrashlytics.getInstance().log("MainActivity:review count = " + reviewCheck_count);
                // The review flow is requested only when the stored count is ten or more.
                if (reviewCheck_count >= 10) {

                    Context applicationContext = mainActivity2.getApplicationContext();
                    // Falls back to the activity itself as the context when the application
                    // context is null.
                    if (applicationContext == null) {
                        applicationContext = mainActivity2;
                    }
                    ReviewManager manager = ReviewManagerFactory.create(applicationContext);
                    // ReviewFlowListener gets the outcome of the request.
                    manager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(mainActivity2, manager));
                }
            }
        });
    }

    public MainActivityInitTask(MainActivity act) {
        this.activity = act;
    }
}
