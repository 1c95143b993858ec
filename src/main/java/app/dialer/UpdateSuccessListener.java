package app.dialer;

import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import java.util.Objects;

import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

/**
 * Handles the result of an update check. It starts the update flow or, if asked, shows a toast
 * with the status.
 */
public final class UpdateSuccessListener implements OnSuccessListener<Object> {
    public final MainActivity activity;
    public final boolean showToast;

    @Override
    public final void onSuccess(Object o) {
        MainActivity mainActivity = activity;
        boolean showToast = this.showToast;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) o;
        Objects.requireNonNull(mainActivity);

        // Only status 2 with update type 0 allowed starts the flow.
        if (appUpdateInfo.updateAvailability() == 2
                && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))
        )) {
            // Request the update.
            mainActivity.appUpdateManager.registerListener(mainActivity.installStateListener);
            try {
                mainActivity.appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        0,
                        // The current activity making the update request.
                        mainActivity,
                        123
                );
            } catch (IntentSender.SendIntentException e) {
                // A send failure is only printed. No toast is shown.
                e.printStackTrace();
            }
        } else if (showToast) {

            // Statuses 3 and 1 show "unavailable" and 0 shows "check failed". Status 2 reaches
            // here only when the type-0 check failed, and it and unknown statuses show nothing.
            int toastDisplayCode = 0;
            switch (appUpdateInfo.updateAvailability()) {
                case 3:
                    toastDisplayCode = 1;
                    break;
                case 2:
                    break;
                case 1:
                    toastDisplayCode = 1;
                    break;
                case 0:
                    toastDisplayCode = 2;
                    break;
            }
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
