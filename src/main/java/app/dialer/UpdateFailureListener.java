/*
 * Failure callback for an update check. It prints the exception's stack trace and, only when
 * constructed with showErrors true, shows a long toast with the update_check_fail string.
 */
package app.dialer;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.Objects;

import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

public final class UpdateFailureListener implements OnFailureListener {
    public final MainActivity activity;
    public final boolean showErrors;

    @Override
    public final void onFailure(Exception it) {
        MainActivity mainActivity = this.activity;
        boolean showErrors = this.showErrors;
        // A null activity makes requireNonNull throw a NullPointerException before the stack trace
        // is printed or any toast is shown.
        Objects.requireNonNull(mainActivity);
        it.printStackTrace();
        if (showErrors) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getResources().getString(R.string.update_check_fail),
                    Toast.LENGTH_LONG).show();
        }
    }

    public UpdateFailureListener(MainActivity activity, boolean showErrors) {
        this.activity = activity;
        this.showErrors = showErrors;
    }
}
