/*
 * Moves the main activity's static pager to the page whose index equals the selected tab's
 * position; the held activity is never read.
 */
package app.dialer;

import com.google.android.material.tabs.TabLayout;

import studio.awntech.wadialer.MainActivity;

/** Selecting a tab shows its page. */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        MainActivity.viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselecting or reselecting a tab leaves the pager where it is.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
