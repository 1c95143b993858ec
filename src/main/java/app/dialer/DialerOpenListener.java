package app.dialer;

import android.view.View;
import android.view.ViewGroup;

import studio.awntech.wadialer.MainActivity;

public class DialerOpenListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialerOpenListener(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Hides the dialpad and shows dialpadFab in its place. The content root is passed to
        // b.a0.m.a before the visibility swap.
        c.d.b.c.h0.i fab = MainActivity.createTransform(activity);
        fab.U = activity.dialpadLayout;
        fab.V = MainActivity.dialpadFab;
        fab.s_2.add(MainActivity.dialpadFab);
        b.a0.m.a((ViewGroup) activity.findViewById(android.R.id.content), fab);
        activity.dialpadLayout.setVisibility(View.INVISIBLE);
        MainActivity.dialpadFab.setVisibility(View.VISIBLE);
    }
}
