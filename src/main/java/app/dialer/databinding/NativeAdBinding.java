/*
 * Inflates the native ad layout. It keeps the NativeAdView root together with the layout,
 * headline, body, call-to-action, icon and media views found inside it.
 */
package app.dialer.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import studio.awntech.wadialer.R;

/** View binding of R.layout.native_ad, whose root is the NativeAdView. */
public final class NativeAdBinding {
    public final NativeAdView root;
    public final LinearLayout adLayout;
    /**
     * The same object as root, kept under a second name.
     */
    public final NativeAdView adView;
    public final TextView adHeadline;
    public final TextView adBody;
    public final Button adCallToAction;
    public final ImageView adIcon;
    public final MediaView adMedia;

    private NativeAdBinding(NativeAdView root) {
        this.root = root;
        adView = root;
        adLayout = root.findViewById(R.id.adLayout);
        adHeadline = root.findViewById(R.id.adHeadline);
        adBody = root.findViewById(R.id.adBody);
        adCallToAction = root.findViewById(R.id.adCallToAction);
        adIcon = root.findViewById(R.id.adIcon);
        adMedia = root.findViewById(R.id.adMedia);
    }

    public static NativeAdBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the layout's root is not a NativeAdView; with no
        // parent given, the caller must attach the view itself.
        return new NativeAdBinding((NativeAdView) inflater.inflate(R.layout.native_ad, null, false));
    }
}
