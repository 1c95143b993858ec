/*
 * Stateless singleton callback for a consent form that fails to load. It writes a Crashlytics log
 * line made of "consentFormLoadFail:" followed by the error's a field.
 */
package app.dialer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.util.Helpers;

public final class ConsentFormFailureLogger implements c.d.b.e.f_2 {
    public static final ConsentFormFailureLogger INSTANCE = new ConsentFormFailureLogger();

    @Override
    public final void onConsentFormLoadFailure(c.d.b.e.e_2 error) {
        FirebaseCrashlytics.getInstance().log(Helpers.newBuilder("consentFormLoadFail:").append(error.a).toString());
    }
}
