/*
 * Handles a successful update info query. If an update is available and the flexible type is
 * allowed, it registers the activity's install state listener and starts the flexible update flow
 * with request code 123. Otherwise, only when showToast is true, it maps the availability value to
 * a toast message.
 */
package app.dialer;

import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Objects;

import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

public final class UpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;
    public final boolean showToast;

    @Override
    public final void onSuccess(AppUpdateInfo appUpdateInfo) {
        MainActivity mainActivity = activity;
        boolean showToast = this.showToast;
        Objects.requireNonNull(mainActivity);

        // Only an available update that allows the flexible type starts the flow.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
        )) {
            // Request the update.
            mainActivity.appUpdateManager.registerListener(mainActivity.installStateListener);
            // The install state listener is registered before the flow starts, so it is in place
            // for status reports. If sending the update intent fails, the exception is printed and
            // the listener stays registered.
            try {
                mainActivity.appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        // The current activity making the update request.
                        mainActivity,
                        123
                );
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (showToast) {

            // An update in progress or none shows "unavailable" and UNKNOWN shows "check failed".
            // UPDATE_AVAILABLE reaches here only when the flexible type is not allowed, and it and
            // other statuses show nothing.
            int toastDisplayCode = 0;
            // For example, UPDATE_NOT_AVAILABLE sets code 1, and UNKNOWN sets 2. UPDATE_AVAILABLE,
            // or any value not listed, leaves the code at 0.
            switch (appUpdateInfo.updateAvailability()) {
                case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                    toastDisplayCode = 1;
                    break;
                case UpdateAvailability.UPDATE_AVAILABLE:
                    break;
                case UpdateAvailability.UPDATE_NOT_AVAILABLE:
                    toastDisplayCode = 1;
                    break;
                case UpdateAvailability.UNKNOWN:
                    toastDisplayCode = 2;
                    break;
            }
            // Code 0 reaches the default branch and shows no toast. Codes 1 and 2 select
            // update_unavailable and update_check_fail.
            switch (toastDisplayCode) {
                case 1:
                    Toast.makeText(mainActivity.getApplicationContext(),
                            mainActivity.getResources().getString(R.string.update_unavailable),
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(mainActivity.getApplicationContext(),
                            mainActivity.getResources().getString(R.string.update_check_fail),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }
    public UpdateSuccessListener(MainActivity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }
}
