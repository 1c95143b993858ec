/*
 * Stateless singleton callback that logs a failed consent info update to Crashlytics as
 * "ConsentInfoUpdateFailur:" followed by the error's a field.
 */
package app.dialer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.util.Helpers;

public final class ConsentUpdateFailureLogger implements c.d.b.e.c_2.a_2 {
    public static final ConsentUpdateFailureLogger INSTANCE = new ConsentUpdateFailureLogger();

    @Override
    public final void a(c.d.b.e.e_2 error) {
        FirebaseCrashlytics.getInstance().log(Helpers.newBuilder("ConsentInfoUpdateFailur:").append(error.a).toString());
    }
}
