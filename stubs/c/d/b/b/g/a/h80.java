// Stand-in for the ads SDK's native ad, built from the test ad's assets; c_4 is its icon image.
package c.d.b.b.g.a;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Properties;

import c.d.b.b.a.z.b_2;

public class h80 extends b_2 {
    public static class Image {
        public final Drawable b;

        Image(Drawable drawable) {
            b = drawable;
        }
    }

    public final Image c_4;
    public boolean destroyed;
    private final Properties assets;

    public h80(Properties assets) {
        this.assets = assets;
        Drawable icon = drawable("icon");
        c_4 = icon == null ? null : new Image(icon);
    }

    private Drawable drawable(String key) {
        String colour = assets.getProperty(key);
        return colour == null ? null : new ColorDrawable(Color.parseColor(colour));
    }

    @Override
    public void a() {
        // Only records the call in destroyed, whereas the SDK's destroy releases the ad so that
        // its other methods should no longer be called.
        destroyed = true;
    }

    @Override
    public String b() {
        return assets.getProperty("body");
    }

    @Override
    public String c() {
        return assets.getProperty("callToAction");
    }

    @Override
    public String d() {
        return assets.getProperty("headline");
    }

    @Override
    public Drawable f() {
        return drawable("media");
    }
}
