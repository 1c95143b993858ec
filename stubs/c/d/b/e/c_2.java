// Stand-in for the consent SDK's consent information, under the names the app calls. There is no
// consent server here, so an info update and a form load both answer with a FormError through
// their failure listener, on the main thread.
package c.d.b.e;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    public static final String NO_SERVER = "no consent server";

    /** Failure listener of an info update. */
    public interface a_2 {
        void a(e_2 error);
    }

    /** Success listener of an info update. */
    public interface b_2 {
        void a();
    }

    /** Requests a consent-info update. */
    public static void a(Activity activity, b_2 success, a_2 failure) {
        new Handler(Looper.getMainLooper()).post(() -> failure.a(new e_2(NO_SERVER)));
    }

    /** Loads the consent form. */
    public static void b(Context context, f_2 failure) {
        new Handler(Looper.getMainLooper()).post(() -> failure.onConsentFormLoadFailure(new e_2(NO_SERVER)));
    }
}
