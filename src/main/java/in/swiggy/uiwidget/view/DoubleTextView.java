package in.swiggy.uiwidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two texts in one view, such as a label and its value, laid out in the orientation the layout
 * gives the LinearLayout.
 */
public class DoubleTextView extends LinearLayout {
    private final TextView firstTextView;
    private final TextView secondTextView;

    public DoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstTextView = new TextView(context);
        secondTextView = new TextView(context);
        addView(firstTextView);
        addView(secondTextView);
        // A label given in the layout (android:text) is the first text.
        TypedArray label = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        firstTextView.setText(label.getText(0));
        label.recycle();
    }

    public TextView getFirstTextView() {
        return firstTextView;
    }

    public TextView getSecondTextView() {
        return secondTextView;
    }

    public void setFirstText(String text) {
        firstTextView.setText(text);
    }

    public void setSecondText(String text) {
        secondTextView.setText(text);
    }
}
