/*
 * Holds the main activity so that a click can reach its update manager and finish installing an
 * update that has already been downloaded.
 */
package app.dialer;

import android.view.View;

import studio.awntech.wadialer.MainActivity;

/**
 * Tapping the update-ready snackbar action calls appUpdateManager.completeUpdate().
 */
public final class CompleteUpdateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View it) {
        // For a flexible update, this installs what was downloaded and restarts the app.
        activity.appUpdateManager.completeUpdate();
    }

    public CompleteUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
