package com.renrirel.knownuggetssdk.customViews.carousel;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view for the pages of an image carousel.
 */
public class CarouselImageView extends SimpleDraweeView {

    public CarouselImageView(Context context) {
        super(context);
    }

    public CarouselImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
