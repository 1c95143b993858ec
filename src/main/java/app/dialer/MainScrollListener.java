package app.dialer;

import android.view.View;

import studio.awntech.wadialer.MainActivity;

/** A pager scroll away from the dialpad page closes the dialpad panel, so it does not cover the other page. */
public class MainScrollListener implements View.OnScrollChangeListener {
    public final MainActivity activity;

    public MainScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (MainActivity.viewPager.getCurrentItem() != 1 && activity.dialpadLayout.getVisibility() == View.VISIBLE) {
            new DialerOpenListener(activity).onClick(v);
        }
    }
}
