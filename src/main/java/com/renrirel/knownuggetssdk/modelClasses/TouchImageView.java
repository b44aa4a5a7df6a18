/*
 * Shows a picture fitted and centred in the view that can be pinch-zoomed from 1x to 4x of that
 * fit and, once zoomed, dragged. Every change goes through one Matrix: fitImage resets it whenever
 * the size or picture changes, pinch and drag scale or move it, and fixTranslation then pulls it
 * back so no gap opens at an edge the picture overflows.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image view that can be pinch-zoomed (1x to 4x) and, when zoomed, dragged.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final float[] values = new float[9];
    /**
     * Zoom relative to the fitted size rather than the matrix's absolute scale; 1 means fitted.
     */
    private float scale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the combined zoom, then shrinks the gesture's factor to what is left: at
                // scale 3.5 a factor of 1.5 would give 5.25, is clamped to 4, so the applied
                // factor is 4 / 3.5, about 1.14.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    /** Fits the whole picture into the view, centred, and resets the zoom. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 2000x1000 picture in a 1000x1000 view gives fit 0.5 and a vertical offset of
        // (1000 - 500) / 2 = 250.
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fit, fit);
        matrix.postTranslate((getWidth() - fit * d.getIntrinsicWidth()) / 2, (getHeight() - fit * d.getIntrinsicHeight()) / 2);
        scale = MIN_SCALE;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch has already updated the scale before the
        // move handling below checks isInProgress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // Updated even when not zoomed or while pinching, so the next drag step starts
                // from the current finger position instead of jumping.
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        return true;
    }

    /** Keeps the zoomed picture covering the view: it cannot be dragged past its edges. */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        matrix.getValues(values);
        float width = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float height = d.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float dx = fix(values[Matrix.MTRANS_X], getWidth(), width);
        float dy = fix(values[Matrix.MTRANS_Y], getHeight(), height);
        matrix.postTranslate(dx, dy);
    }

    private static float fix(float trans, float viewSize, float contentSize) {
        float min, max;
        // Example: view 1000, content 1500 allows translations from -500 to 0, so a translation of
        // 100 returns -100 and pulls the left edge back to the view's edge. Content no larger than
        // the view may sit anywhere inside it.
        if (contentSize <= viewSize) {
            min = 0;
            max = viewSize - contentSize;
        } else {
            min = viewSize - contentSize;
            max = 0;
        }
        if (trans < min) return min - trans;
        if (trans > max) return max - trans;
        return 0;
    }

    /**
     * Whether the zoomed picture can still move in the given horizontal direction (negative:
     * towards its left edge); used by ExtendedViewPager to let the page pan first.
     */
    public boolean canPanHorizontally(int direction) {
        Drawable d = getDrawable();
        if (d == null || scale <= MIN_SCALE) {
            return false;
        }
        matrix.getValues(values);
        float x = Math.abs(values[Matrix.MTRANS_X]);
        float width = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        // x is how far the picture's left edge lies left of the view; under one pixel that edge
        // already shows, so no pan towards it. The next test does the same for the right edge,
        // where x plus the view width reaches the scaled width.
        if (x < 1 && direction < 0) {
            return false;
        }
        return !(x + getWidth() + 1 >= width && direction > 0);
    }
}
