package app.dialer;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;

import java.util.Objects;

import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

/**
 * Reacts to install state changes after the update flow has started.
 */
public final class UpdateStateListener implements c.d.b.d.a.f.a_2 {
    public final MainActivity activity;

    @Override
    public final void a(Object o) {
        MainActivity mainActivity = this.activity;
        InstallState installState = (InstallState) o;
        Objects.requireNonNull(mainActivity);

        // State 11 shows the install snackbar, and 6 and 5 show the cancelled and failed toasts.
        // All other states are ignored.
        if (installState.c() == 11) {
            popupSnackbarForCompleteUpdate();
        } else if (installState.c() == 6) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getResources().getString(R.string.update_cancelled),
                    Toast.LENGTH_LONG).show();
        } else if (installState.c() == 5) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getResources().getString(R.string.update_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the prompt up until the user acts, because installing waits on that
     * tap.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar = Snackbar.j(
                activity.findViewById(android.R.id.content),
                activity.getResources().getString(R.string.update_ready),
                Snackbar.LENGTH_INDEFINITE
        );
        String actionText = activity.getResources().getString(R.string.update_install);
        UpdateRetryClickListener clickListener = new UpdateRetryClickListener(activity);
        // The action is set on the content layout's first child, which must be a
        // SnackbarContentLayout.
        TextView actionView = ((SnackbarContentLayout) snackbar.f.getChildAt(0)).getActionView();
        // Empty action text hides the button and clears its listener. snackbar.t is set to match
        // the button's visibility.
        if (!TextUtils.isEmpty(actionText)) {
            snackbar.t = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(actionText);
            actionView.setOnClickListener(new c.d.b.c.a0.o(snackbar, clickListener));
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackbar.t = false;
        }
        // Shown only after the action is fully configured.
        snackbar.k();
    }
    public UpdateStateListener(MainActivity activity) {
        this.activity = activity;
    }
}
