package app.dialer;

import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import c.d.b.b.a.w.b.g1;
import c.d.b.b.g.a.h80;
import c.d.b.b.g.a.vs;
import c.d.b.b.g.a.vw;
import c.d.b.b.g.a.ws;

import com.google.android.gms.ads.nativead.NativeAdView;

import app.dialer.databinding.NativeAdBinding;
import studio.awntech.wadialer.CallDeatilsActivity;

/**
 * When the a() callback arrives, builds an ad loader for a native ad shown on the call details
 * screen. It registers a handler that fills a freshly inflated ad layout from the loaded ad and
 * places it in the activity's ad container. It also sets options and a failure callback, stores
 * the loader on the activity, and sends a request. The loaded-ad handler reads activity.adLoader,
 * which is assigned before the request is sent.
 */
public class NativeAdLoadedListener implements c.d.b.b.a.v.c_2 {
    public final CallDeatilsActivity activity;

    @Override
    public void a(c.d.b.b.a.v.b_2 initStatus) {

        c.d.b.b.a.d_2.a_2 builder = new c.d.b.b.a.d_2.a_2(activity, "YOUR_AD_UNIT_ID");

        builder.b(new c.d.b.b.a.z.b_2.c_2() {

            @Override
            public void a(c.d.b.b.a.z.b_2 nativeAd) {

                // Make sure the Activity is still active before trying to update the UI.
                if (activity.isDestroyed()) {
                    // An ad that arrives after the activity is destroyed has a() called on it and
                    // is dropped without inflating anything.
                    nativeAd.a();
                    return;
                }
                // When adLoader.a() returns true the loaded ad is ignored, and no layout is
                // inflated or shown.
                if (activity.adLoader.a()) {
                    return;
                }
                final NativeAdBinding binding = NativeAdBinding.inflate(
                        activity.getLayoutInflater());
                binding.adLayout.addOnLayoutChangeListener(new AdLayoutChangeListener(activity));

                NativeAdView adView = binding.adView;

                // Set up view
                adView.setHeadlineView(binding.adHeadline);
                adView.setBodyView(binding.adBody);
                adView.setCallToActionView(binding.adCallToAction);
                adView.setIconView(binding.adIcon);
                adView.setMediaView(binding.adMedia);
                // Children added to the media view are sized by AdViewHierarchyListener: images
                // are capped, other views get a fixed height.
                binding.adMedia.setOnHierarchyChangeListener(new AdViewHierarchyListener(activity));

                ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

                // Optional assets are hidden when the ad does not provide them.
                if (nativeAd.b() == null) {
                    // Body and call-to-action views use INVISIBLE and so keep their space in the
                    // layout. Icon and media below use GONE and give their space up.
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(nativeAd.b());
                }
                if (nativeAd.c() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(nativeAd.c());
                }
                // The ad is cast to h80 to reach its c_4 field. When c_4 is set, its b value is
                // the drawable placed in the icon view.
                if (((h80) nativeAd).c_4 == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            ((h80) nativeAd).c_4.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.f() == null) {
                    adView.getMediaView().setVisibility(View.GONE);
                } else {
                    adView.getMediaView().setMediaContent(nativeAd.f());
                    adView.getMediaView().setVisibility(View.VISIBLE);
                }

                // The ad is attached to the view only after every asset view has been assigned and
                // filled.
                adView.setNativeAd(nativeAd);
                // Clearing the container first means each loaded ad replaces the previous one
                // instead of stacking beside it.
                activity.binding.adContainer.removeAllViews();
                activity.binding.adContainer.addView(binding.root);
            }

        });
        // The failure callback's c method is empty, so a failed load leaves the ad container as it
        // was.
        c.d.b.b.a.c_2 vsOnAdFailedToLoad = new c.d.b.b.a.c_2() {
            @Override
            public void c(c.d.b.b.a.k error) {
            }
        };
        builder.c(vsOnAdFailedToLoad);
        try {
            // Options go through the builder's b field. A RemoteException here is only logged with
            // g1.i, and the loader is still built below.
            builder.b.x1(new vw(4, false, -1, false, 3, null, false, 0));
        } catch (RemoteException e) {
            g1.i("Failed to specify native ad options", e);
        }
        // Build the adInfo loader.
        activity.adLoader = builder.a();
        c.d.b.b.a.d_2 adLoader = activity.adLoader;
        // Create ad request.
        vs requestOptions = new vs();
        requestOptions.d.add("YOUR_TEST_DEVICE_ID");
        ws adRequest = new ws(requestOptions);
        // Start loading the ad now that the adInfo loader has been set up.
        try {
            // The request is sent through c_4.U1 with the result of a.a(b, adRequest). A
            // RemoteException is logged with g1.f and the method then returns.
            adLoader.c_4.U1(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            g1.f("Failed to load ad.", e);
        }
    }


    public NativeAdLoadedListener(CallDeatilsActivity activity) {
        this.activity = activity;
    }

}
