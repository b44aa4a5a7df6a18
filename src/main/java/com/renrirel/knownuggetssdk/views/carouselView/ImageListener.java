package com.renrirel.knownuggetssdk.views.carouselView;

import android.widget.ImageView;

/**
 * Called each time the pager creates an image page, before the view is added.
 */
public interface ImageListener {

    /**
     * Sets an image for the given position.
     * @param position position in the viewpager
     * @param imageView imageview to render to
     */
    void setImageForPosition(int position, ImageView imageView);

}
