/*
 * Sizes each view added under the ad's media container. An ImageView keeps its aspect ratio with
 * its height capped at a maximum, and any other child gets that maximum as a fixed layout height.
 */
package app.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import studio.awntech.wadialer.CallDeatilsActivity;

public class AdViewHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final CallDeatilsActivity activity;

    public AdViewHierarchyListener(final CallDeatilsActivity act) {
        this.activity = act;
    }

    public void onChildViewAdded(View parent, View child) {
        // The limit is 197 density-independent pixels converted to pixels and rounded to the
        // nearest whole pixel. For example, at density 2.0 it is 197 * 2 + 0.5 = 394.5, cast to
        // 394. It is recomputed on every added child.
        int mImageMaxHeight = (int) (197 * activity.getResources().getDisplayMetrics().density + 0.5f);
        if (child instanceof ImageView) {
            // Images keep their aspect ratio up to the maximum height
            ImageView imageView = (ImageView) child;
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(mImageMaxHeight);
        } else {
            // Other media views get a fixed height
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = mImageMaxHeight;
            child.setLayoutParams(params);
        }
    }

    public void onChildViewRemoved(View parent, View child) {

    }
}
