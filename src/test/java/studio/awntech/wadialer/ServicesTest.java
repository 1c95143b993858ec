/*
 * Checks MainActivity's use of Play services and Firebase. The tests cover the in-app update flow,
 * run against Play Core's FakeAppUpdateManager, and the start count that triggers a review
 * request. They also check the review flow launched once a request succeeds, and consent failures
 * written to the crash log. Log lines are read from the lines list of the FirebaseCrashlytics
 * instance, which setUpDevice clears. Where no fake is swapped in, the real managers fail their
 * requests and the tests check the resulting toasts or log lines.
 */
package studio.awntech.wadialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.dialer.ReviewFlowListener;

public class ServicesTest extends AppTest {

    /**
     * Each entry is a tag and a message joined by a colon, as in MainActivity:review count = 9.
     */
    private static List<String> crashLog() {
        return FirebaseCrashlytics.getInstance().lines;
    }

    private static FakeAppUpdateManager fakeUpdates(MainActivity activity) {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(activity);
        // Replaces the activity's manager after start, so only checks made afterwards use the
        // fake; the toast reset drops any toast left from the start-up check.
        activity.appUpdateManager = fake;
        ShadowToast.reset();
        return fake;
    }

    /** The quiet check finds an update, whose download the user accepts. */
    private static void downloading(MainActivity activity, FakeAppUpdateManager updates) {
        // false marks the quiet check, the one made without a user request.
        activity.checkForUpdate(false);
        idle();
        updates.userAcceptsUpdate();
        updates.downloadStarts();
    }

    @Test
    public void anAvailableUpdateIsDownloadedAndInstalledFromTheSnackbar() {
        MainActivity activity = ContactsTest.start();
        FakeAppUpdateManager updates = fakeUpdates(activity);
        // Version code 2 is offered as an available update.
        updates.setUpdateAvailable(2);
        activity.checkForUpdate(false);
        idle();
        assertTrue(updates.isConfirmationDialogVisible());
        // Type 0 is AppUpdateType.FLEXIBLE in Play Core, a download in the background rather than
        // an immediate blocking update.
        assertEquals(Integer.valueOf(0), updates.getTypeForUpdateInProgress());
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        // A completed download shows a snackbar whose Install action completes the update, which
        // the fake reports as its install splash screen.
        updates.downloadCompletes();
        idle();
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Install", action.getText().toString());
        action.performClick();
        idle();
        assertTrue(updates.isInstallSplashScreenVisible());
    }

    @Test
    public void aCancelledOrFailedDownloadToasts() {
        MainActivity activity = ContactsTest.start();
        FakeAppUpdateManager updates = fakeUpdates(activity);
        updates.setUpdateAvailable(2);
        downloading(activity, updates);
        updates.userCancelsDownload();
        idle();
        assertEquals("Update cancelled", ShadowToast.getTextOfLatestToast());
        // A second check and download, this time ending in failure, gives its own toast.
        downloading(activity, updates);
        updates.downloadFails();
        idle();
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noUpdateToastsOnlyOnTheManualCheck() {
        MainActivity activity = ContactsTest.start();
        FakeAppUpdateManager updates = fakeUpdates(activity);
        updates.setUpdateNotAvailable();
        // The quiet check stays silent when no update is available.
        activity.checkForUpdate(false);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // A null item still runs the manual check, the only one that reports that no update is
        // available.
        activity.onOptionsItemSelected(null);
        idle();
        assertEquals("No update available", ShadowToast.getTextOfLatestToast());
        assertFalse(updates.isConfirmationDialogVisible());
    }

    @Test
    public void aFailedCheckToastsOnlyWhenAsked() {
        // Without a Play Store the real update manager fails its check.
        MainActivity activity = ContactsTest.start();
        // The quiet check made at start-up does not toast its failure.
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onOptionsItemSelected(null);
        idle();
        assertEquals("Could not check for updates", ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity startWithStarts(int starts) {
        // commit writes synchronously, so the activity reads this count when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("reviewCheck_count", starts).commit();
        return ContactsTest.start();
    }

    @Test
    public void theTenthStartAsksForAReview() {
        startWithStarts(8);
        // Starting adds one to the stored count and logs it; at 9 no review request is made, so no
        // failure line appears.
        assertTrue(crashLog().contains("MainActivity:review count = 9"));
        assertFalse(crashLog().stream().anyMatch(l -> l.startsWith("MainActivity:review request failed")));
        // Starting from 9 the count reaches 10, the value that requests a review.
        startWithStarts(9);
        // Without a Play Store the real review manager's request fails and is logged.
        waitFor(() -> crashLog().stream().anyMatch(l -> l.startsWith("MainActivity:review request failed")));
        assertTrue(crashLog().contains("MainActivity:review count = 10"));
    }

    @Test
    public void aGrantedReviewRequestLaunchesTheFlow() {
        MainActivity activity = ContactsTest.start();
        boolean[] launched = {false};
        // The subclass records whether the flow is launched with this activity and a non-null
        // ReviewInfo, then runs the fake's own launch.
        FakeReviewManager reviews = new FakeReviewManager(activity) {
            @Override
            public Task<Void> launchReviewFlow(Activity a, ReviewInfo info) {
                launched[0] = a == activity && info != null;
                return super.launchReviewFlow(a, info);
            }
        };
        // The fake's request completes with a ReviewInfo, so the listener goes on to launch the
        // flow.
        new ReviewFlowListener(activity, reviews).onComplete(reviews.requestReviewFlow());
        assertTrue(launched[0]);
    }

    @Test
    public void consentFailuresReachTheCrashLog() {
        ContactsTest.start();
        // Each consent failure callback logs its own tag with the error message.
        assertTrue(crashLog().contains("ConsentInfoUpdateFailur:no consent server"));
        assertTrue(crashLog().contains("consentFormLoadFail:no consent server"));
    }
}
