package app.dialer;

import android.view.View;

import studio.awntech.wadialer.MainActivity;

/** A pager scroll closes the dialpad panel when it is open, so it does not cover the next page. */
public class MainScrollListener implements View.OnScrollChangeListener {
    public final MainActivity activity;

    public MainScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (activity.dialpadLayout.getVisibility() == View.VISIBLE) {
            new DialerOpenListener(activity).onClick(v);
        }
    }
}
