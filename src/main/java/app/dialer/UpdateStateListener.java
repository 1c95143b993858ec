/*
 * Reacts to install state changes of a flexible in-app update. A finished download shows an
 * indefinite snackbar whose action is handled by CompleteUpdateClickListener. Cancelled and failed
 * installs each show their own long toast.
 */
package app.dialer;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import java.util.Objects;

import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

public final class UpdateStateListener implements InstallStateUpdatedListener {
    public final MainActivity activity;

    @Override
    public final void onStateUpdate(InstallState installState) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);

        // DOWNLOADED shows the install snackbar, and CANCELED and FAILED show their toasts.
        // All other states are ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            // The snackbar appears on every DOWNLOADED report, so a repeated report shows it
            // again.
            popupSnackbarForCompleteUpdate();
        } else if (installState.installStatus() == InstallStatus.CANCELED) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getResources().getString(R.string.update_cancelled),
                    Toast.LENGTH_LONG).show();
        } else if (installState.installStatus() == InstallStatus.FAILED) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getResources().getString(R.string.update_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The snackbar stays on screen until it is dismissed or its action is tapped, so the user can
     * start the install whenever they choose.
     */
    private void popupSnackbarForCompleteUpdate() {
        // Snackbar.make uses the content root only as a starting point to find a parent for the
        // bar.
        Snackbar snackbar = Snackbar.make(
                activity.findViewById(android.R.id.content),
                activity.getResources().getString(R.string.update_ready),
                Snackbar.LENGTH_INDEFINITE
        );
        String actionText = activity.getResources().getString(R.string.update_install);
        CompleteUpdateClickListener clickListener = new CompleteUpdateClickListener(activity);
        // Empty action text hides the button and clears its listener.
        snackbar.setAction(actionText, clickListener);
        snackbar.show();
    }
    public UpdateStateListener(MainActivity activity) {
        this.activity = activity;
    }
}
