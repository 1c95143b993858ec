package app.dialer;

import android.view.View;

import studio.awntech.wadialer.CallDeatilsActivity;

/** Shows the ad container once the ad has been laid out in it. */
public class AdLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CallDeatilsActivity activity;

    public AdLayoutChangeListener(CallDeatilsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        activity.binding.adContainer.setVisibility(View.VISIBLE);
    }
}
