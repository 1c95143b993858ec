// Stand-in for the ads SDK's initialiser (no ad server here): initialisation completes at once,
// reported on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public static void initialize(Context context, c.d.b.b.a.v.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new c.d.b.b.a.v.b_2()));
    }
}
