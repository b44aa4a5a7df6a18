/*
 * Animates a view's layout width and height from start sizes to end sizes by rewriting its layout
 * params on every animation frame. A builder collects the view and an end height, and the private
 * constructor resolves each size left at -1. Start sizes fall back to the view's current size, and
 * end sizes fall back to the start sizes. The animation then interpolates linearly between them
 * and requests a layout each frame.
 */
package in.swiggy.uiwidget.animation;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private int endWidth = -1;
    private final int widthDelta;
    private final View view;
    private int endHeight = -1;
    private int startHeight = -1;
    private int startWidth = -1;
    private final int heightDelta;

    /**
     * The deltas are fixed here, so the view's size is read once, when the animation is built. For
     * example, a view 100 px tall with end height 300 gives heightDelta 200.
     */
    private ResizeAnimation(ResizeAnimationBuilder builder) {
        this.view = builder.view;
        this.startHeight = (builder.startHeight == -1) ? this.view.getHeight() : builder.startHeight;
        this.startWidth = builder.startWidth == -1 ? this.view.getWidth() : builder.startWidth;
        this.endHeight = builder.endHeight == -1 ? this.startHeight : builder.endHeight;
        this.endWidth = builder.endWidth == -1 ? this.startWidth : builder.endWidth;
        this.heightDelta = this.endHeight - this.startHeight;
        this.widthDelta = this.endWidth - this.startWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // This is linear interpolation cast down to int. With startHeight 100 and delta 200,
        // interpolatedTime 0.5 gives 200, and fractional pixels are truncated toward zero.
        this.view.getLayoutParams().height = (int) (((float) this.startHeight) + (((float) this.heightDelta) * interpolatedTime));
        this.view.getLayoutParams().width = (int) (((float) this.startWidth) + (((float) this.widthDelta) * interpolatedTime));
        // Changing the layout params alone does not resize the view; the layout request makes the
        // new size apply on this frame.
        this.view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Returning true tells the framework that this animation changes the view's bounds.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public static class ResizeAnimationBuilder {
        private int endWidth = -1;
        private View view;
        private int endHeight = -1;
        private int startHeight = -1;
        private int startWidth = -1;

        public ResizeAnimationBuilder(@NonNull View view) {
            if (view == null) {
                throw new IllegalArgumentException("view can not be null");
            }
            this.view = view;
        }

        public ResizeAnimationBuilder setEndHeight(int endHeight) {
            this.endHeight = endHeight;
            return this;
        }

        public ResizeAnimation build() {
            return new ResizeAnimation(this);
        }
    }
}
