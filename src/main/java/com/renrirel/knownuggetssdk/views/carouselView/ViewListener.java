package com.renrirel.knownuggetssdk.views.carouselView;

import android.view.View;

/**
 * Gives the carousel a whole page view for a position, for carousels of something other than
 * plain images.
 */
public interface ViewListener {

    View setViewForPosition(int position);
}
