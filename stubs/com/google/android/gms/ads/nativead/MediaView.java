// Stand-in for the ads SDK's media view: shows the media content as an ImageView child.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(Drawable media) {
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(media);
        addView(image);
    }
}
