/*
 * Builds a ViewPager and an overlaid row of dots in code, and keeps the dots in step with the
 * selected page. setPageCount installs a fresh adapter and rebuilds the dots. The adapter then
 * asks the image listener for each page's image as the pager creates that page, so the listener
 * must be set before any page is built. Page changes and both colour setters repaint the dots
 * through updateIndicator.
 */
package com.renrirel.knownuggetssdk.views.carouselView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A paged image carousel with a row of dots for the pages: the current page's dot is filled with
 * the fill colour, the others are outlined with the stroke colour. Set the image listener, then
 * the page count.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout indicator;
    private ImageListener imageListener;
    private int pageCount;
    /**
     * Both colours default to opaque white, so until they are changed the current dot differs from
     * the others only by being filled.
     */
    private int fillColor = 0xFFFFFFFF;
    private int strokeColor = 0xFFFFFFFF;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // Places the dot row at the bottom centre of the frame; it is added after the pager, so it
        // draws on top of the pages.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, params);
        // Repaints the dots whenever the user or code moves to another page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // A new adapter is set on every call, so the pager rebuilds all pages and asks the
        // listener again; a count of 0 leaves an empty pager and no dots.
        pager.setAdapter(new CarouselPagerAdapter());
        buildIndicator();
        // Paints the dots immediately, because no page-selected event fires for the page that is
        // already showing.
        updateIndicator(pager.getCurrentItem());
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        updateIndicator(pager.getCurrentItem());
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateIndicator(pager.getCurrentItem());
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // Dot size is 8dp in pixels, e.g. 24px at density 3; margins of half a dot on each side
        // space the dots one dot-width apart, with a dot-height gap above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
    }

    private void updateIndicator(int current) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Builds a new oval drawable for each dot on every update: each dot gets a 2px stroke,
            // only the current dot gets the fill colour, and the rest get colour 0, which is
            // transparent.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(2, strokeColor);
            dot.setColor(i == current ? fillColor : 0);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private class CarouselPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Throws as soon as a page is built without a listener, for example when setPageCount
            // is called before setImageListener.
            if (imageListener == null) {
                throw new RuntimeException("View must set " + ImageListener.class.getSimpleName() + ".");
            }
            imageListener.setImageForPosition(position, imageView);
            container.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public int getCount() {
            // Reads the field at call time, so it always matches the count set when the adapter
            // was installed.
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page's ImageView itself, so an
            // identity comparison matches a page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager no longer keeps, undoing the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
