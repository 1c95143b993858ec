/*
 * Holds the main activity for a consent-info callback whose a() method does nothing when invoked.
 */
package app.dialer;

import studio.awntech.wadialer.MainActivity;

public final class ConsentInfoCallback implements c.d.b.e.c_2.b_2 {

    public final MainActivity activity;

    public ConsentInfoCallback(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void a() {
    }
}
