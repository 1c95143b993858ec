/*
 * Clears the main activity's backPressedOnce flag when run; the code that schedules it decides
 * when that happens.
 */
package app.dialer;

import studio.awntech.wadialer.MainActivity;

public final class ResetFlagTask implements Runnable {

    public final MainActivity activity;

    @Override
    public final void run() {
        activity.backPressedOnce = false;
    }

    public ResetFlagTask(MainActivity activity) {
        this.activity = activity;
    }
}
