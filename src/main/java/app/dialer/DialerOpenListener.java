/*
 * Click handler that animates from the visible dialpad layout to the floating dialpad button with
 * a Material container transform, then hides the dialpad and shows the button.
 */
package app.dialer;

import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionManager;

import com.google.android.material.transition.MaterialContainerTransform;

import studio.awntech.wadialer.MainActivity;

public class DialerOpenListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialerOpenListener(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Hides the dialpad and shows dialpadFab in its place. The content root is passed to
        // beginDelayedTransition before the visibility swap.
        MaterialContainerTransform fab = MainActivity.createTransform(activity);
        fab.setStartView(activity.dialpadLayout);
        fab.setEndView(MainActivity.dialpadFab);
        // Adding the button as the only target limits this transform to that view, so other views
        // in the content root are not animated by it.
        fab.addTarget(MainActivity.dialpadFab);
        TransitionManager.beginDelayedTransition((ViewGroup) activity.findViewById(android.R.id.content), fab);
        // The transition records these visibility changes as its end state. Making them before
        // beginDelayedTransition would apply them with no animation.
        activity.dialpadLayout.setVisibility(View.INVISIBLE);
        MainActivity.dialpadFab.setVisibility(View.VISIBLE);
    }
}
