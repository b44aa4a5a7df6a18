package com.renrirel.knownuggetssdk.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * An image view that plays an animated GIF loaded from a URL.
 */
public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadGif(String url, Context context) {
        Glide.with(context).asGif().load(url).into(this);
    }
}
