// Stand-in for the ads SDK's native ad: a destroys it, b body, c call to action, d headline,
// f media content; c_2 is the listener that a loaded ad is handed to.
package c.d.b.b.a.z;

import android.graphics.drawable.Drawable;

public abstract class b_2 {
    public interface c_2 {
        void a(b_2 nativeAd);
    }

    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract Drawable f();
}
