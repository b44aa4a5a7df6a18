/*
 * Contract for an indicator that binds to a ViewPager, receives its page-change callbacks, and can
 * move to a chosen item.
 */
package com.renrirel.knownuggetssdk.views.carouselView;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
