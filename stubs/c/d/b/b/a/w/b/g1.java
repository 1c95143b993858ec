// Stand-in for the ads SDK's logger.
package c.d.b.b.a.w.b;

import android.util.Log;

public class g1 {
    public static void i(String message, Throwable error) {
        Log.i("Ads", message, error);
    }

    public static void f(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
