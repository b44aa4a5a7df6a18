/*
 * Shows a set of pages in a ViewPager inflated into this frame, with a text label reading
 * "current/total". Pages are built by an inner PagerAdapter that asks the caller for content per
 * position: an ImageListener fills a new ImageView, or else a ViewListener supplies a whole View.
 * setPageCount stores the count and rebuilds the adapter. A listener must be set by the time the
 * pager instantiates pages, or instantiateItem throws. The page-change listener keeps the label in
 * step as the user swipes.
 */
package com.renrirel.knownuggetssdk.views.carouselView;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.customViews.carousel.CarouselImageView;
import com.renrirel.knownuggetssdk.modelClasses.ExtendedViewPager;
import com.renrirel.knownuggetssdk.modelClasses.TouchImageView;

import java.lang.ref.WeakReference;

/**
 * ImageCarousel Layout
 * Gallery-style Layout that scrolls through a set of images.
 */

public class ImageCarousel extends FrameLayout {

    private ExtendedViewPager pager;
    private TextView pageNoText;
    private int pageCount;
    private boolean zoomEnabled;
    private LinearLayout rotateToolLayout;
    private ViewListener viewListener = null;
    private ImageListener imageListener = null;
    private float scaleFactor = 0;
    /**
     * Filled only when cacheViews is true, keyed by pager position; re-instantiating a position
     * replaces its entry.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<ImageView>();

    private boolean enabled = false;
    private boolean cacheViews = false;

    /**
     * Turns the zero-based position into the one-based label, so selecting position 2 of 5 shows
     * "3/5".
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setPageNo(position + 1);
        }
    };
    /**
     * Both helpers reach the carousel only through a WeakReference, so a queued message does not
     * keep this view reachable.
     */
    private final IndicatorHandler indicatorHandler = new IndicatorHandler(this);
    private final IndicatorRunnable indicatorRunnable = new IndicatorRunnable(this);

    public ImageCarousel(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ImageCarousel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageCarousel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // In the layout preview nothing is inflated, so pager and pageNoText stay null.
        if (this.isInEditMode()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's views become children of this frame, and the
        // returned view is this frame, so the lookups below search it.
        View view = inflater.inflate(AppResources.Layout.image_carousel, this, true);

        pager = (ExtendedViewPager) view.findViewById(AppResources.Id.viewPager);
        pageNoText = (TextView) view.findViewById(AppResources.Id.tvPageNo);
        pager.addOnPageChangeListener(pageChangeListener);

        // With a null attrs (the one-argument constructor) the defaults apply, so zoomEnabled is
        // false.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.ImageCarousel, 0, 0);

        try {
            zoomEnabled = a.getBoolean(AppResources.Styleable.ImageCarousel_isZoomEnabled, false);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            a.recycle();
        }
    }

    /**
     * A fresh adapter each call makes the pager rebuild every page; with zero pages the current
     * item and label are left untouched. Example: count 5, startIndex 0 shows the first page and
     * "1/5".
     */
    private void setData(final int startIndex) {
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext());
        pager.setAdapter(adapter);

        if (getPageCount() > 0) {
            // Keeps one page on each side of the current one instantiated.
            pager.setOffscreenPageLimit(1);
            pager.setCurrentItem(startIndex);
            setPageNo(startIndex + 1);
        }
    }

    private void setPageNo(int pNo) {
        pageNoText.setText(pNo + "/" + getPageCount());
    }

    public int getPageCount() {
        return pageCount;
    }

    private static final class IndicatorHandler extends Handler {
        private WeakReference<ImageCarousel> carouselRef;

        public IndicatorHandler(ImageCarousel carousel) {
            carouselRef = new WeakReference<>(carousel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageCarousel carousel = carouselRef.get();

            // The carousel has been collected, so the message is dropped.
            if (carousel == null) {
                return;
            }

            // Message code 1 hides the page label.
            if (msg.what == 1) {
                carousel.pageNoText.setVisibility(GONE);
            }
        }
    }

    private static final class IndicatorRunnable implements Runnable {
        private WeakReference<ImageCarousel> carouselRef;

        public IndicatorRunnable(ImageCarousel carousel) {
            carouselRef = new WeakReference<>(carousel);
        }

        @Override
        public void run() {
        }
    }

    public void hideRotateDownloadIndicatorButton() {
        pageNoText.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Has no effect while rotateToolLayout is null.
     */
    public void setHideRotateTool(boolean hide) {
        if (hide) {
            if (rotateToolLayout == null)
                return;

            rotateToolLayout.setVisibility(GONE);
        } else {
            if (rotateToolLayout == null)
                return;

            rotateToolLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * An inner class, so it reads the carousel's listeners, flags and page count at the moment
     * each page is created.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // When both listeners are set, the ImageListener path wins.
            if (imageListener != null) {
                ImageView imageView = null;

                // Cache mode always uses CarouselImageView; otherwise zoomEnabled chooses between
                // a zoomable TouchImageView and a SimpleDraweeView.
                if(!cacheViews) {
                    if (zoomEnabled) {
                        imageView = new TouchImageView(context);
                    } else {
                        imageView = new SimpleDraweeView(context);
                    }
                }else {
                    imageView = new CarouselImageView(context);
                    imageViews.put(position, imageView);
                }

                view = imageView;
                // The listener fills the view before it is attached, at full size in both
                // dimensions.
                imageListener.setImageForPosition(position, imageView);
                container.addView(view, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            } else {
                if (viewListener != null) {
                    view = viewListener.setViewForPosition(position);
                } else {
                    // Neither listener is set, so no page can be built.
                    throw new RuntimeException("View must set " + ImageListener.class.getSimpleName() + " or " + ViewListener.class.getSimpleName() + ".");
                }

                if (view == null) {
                    throw new RuntimeException("View can not be null for position " + position);
                }
                container.addView(view);
            }

            // The page view doubles as the adapter's key object, which is why isViewFromObject
            // compares by identity and destroyItem casts it back to View.
            return view;
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // -- api

    /**
     * Set an image resource listener that can be called to render an image
     *
     * @param imageListener ImageListener
     * @param cacheViews whether created image views are kept per position
     */
    public void setImageListener(ImageListener imageListener, boolean cacheViews) {
        // Affects only pages instantiated afterwards; pages already shown keep their content until
        // setPageCount rebuilds the adapter.
        this.imageListener = imageListener;
        this.cacheViews = cacheViews;
    }

    /**
     * Must run after init has created the pager, since setData uses it straight away.
     */
    public void setPageCount(int pageCount, int startIndex){
        this.pageCount = pageCount;
        setData(startIndex);
    }

}
