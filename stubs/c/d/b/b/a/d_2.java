// Stand-in for the ads SDK's ad loader. There is no ad server: a load answers on the main thread
// with a test native ad whose assets come from the data file assetFile (a class path resource,
// beside this file by default), or through the failure listener when that file is missing.
package c.d.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import c.d.b.b.g.a.h80;
import c.d.b.b.g.a.vw;
import c.d.b.b.g.a.ws;

public class d_2 {
    public static String assetFile = "test-native-ad.properties";

    // The SDK reaches its request mapper (a) and loading service (c_4) through these fields; here
    // the loader is both.
    public final d_2 a = this;
    public final d_2 c_4 = this;
    public final Context b;
    private final a_2 builder;
    private boolean loading;

    d_2(a_2 builder) {
        this.builder = builder;
        b = builder.context;
    }

    /** Whether a load is under way. */
    public boolean a() {
        return loading;
    }

    /** Turns a request into what the loading service takes. */
    public ws a(Context context, ws request) {
        return request;
    }

    /** Loads one ad. */
    public void U1(ws request) throws RemoteException {
        loading = true;
        final Properties assets = new Properties();
        final boolean found;
        try (InputStream in = d_2.class.getResourceAsStream(assetFile)) {
            found = in != null;
            if (found) assets.load(in);
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (!found) {
                if (builder.failureListener != null) builder.failureListener.c(new k("no ad assets: " + assetFile));
            } else {
                builder.adListener.a(new h80(assets));
            }
        });
    }

    public static class a_2 {
        // The SDK sets ad options through its delegate b; here the builder takes them itself.
        public final a_2 b = this;
        final Context context;
        c.d.b.b.a.z.b_2.c_2 adListener;
        c_2 failureListener;

        public a_2(Context context, String adUnitId) {
            this.context = context;
        }

        public a_2 b(c.d.b.b.a.z.b_2.c_2 listener) {
            adListener = listener;
            return this;
        }

        public a_2 c(c_2 listener) {
            failureListener = listener;
            return this;
        }

        /** Takes the native ad options, which the test ad does not need. */
        public void x1(vw options) throws RemoteException {
        }

        public d_2 a() {
            return new d_2(this);
        }
    }
}
