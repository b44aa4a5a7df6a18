/*
 * Sets rounded corners on a Fresco drawee's hierarchy from both constructors, so the rounding
 * applies whether the view is built in code or inflated from XML.
 */
package com.renrirel.knownuggetssdk.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view whose picture is drawn with rounded corners (8dp).
 */
public class RoundedCornersImageView extends SimpleDraweeView {

    public RoundedCornersImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Converts the fixed 8dp radius to pixels with the screen density; for example, density
        // 2.0 gives a 16px radius.
        float radius = 8 * context.getResources().getDisplayMetrics().density;
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
