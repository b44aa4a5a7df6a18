package in.swiggy.uiwidget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.swiggy.uiwidget.listener.SideClickListener;

/**
 * EditText that reports a tap on one of its compound drawables to a SideClickListener, with the
 * side the drawable sits on. Other taps edit the text as usual.
 */
public class CompoundDrawableEditText extends AppCompatEditText {
    private SideClickListener drawableClickListener;

    public CompoundDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(SideClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawableClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            SideClickListener.Side side = findSide(event.getX(), event.getY());
            if (side != null) {
                drawableClickListener.onClick(side);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The side whose drawable lies under the point, or null when the point is on the text.
     */
    private SideClickListener.Side findSide(float x, float y) {
        // getCompoundDrawables returns left, top, right, bottom; absent drawables are null.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return SideClickListener.Side.LEFT;
        }
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
            return SideClickListener.Side.RIGHT;
        }
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return SideClickListener.Side.TOP;
        }
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
            return SideClickListener.Side.BOTTOM;
        }
        return null;
    }
}
