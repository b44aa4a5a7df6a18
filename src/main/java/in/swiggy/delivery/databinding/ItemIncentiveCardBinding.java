/*
 * Holds typed references to the views of a card: a ConstraintLayout container, a CardView, and
 * amount, week and window texts. It declares two variables that a subclass binds, a
 * WeeklyTotalEarning and an int week index. The constructor stores the resolved views in final
 * public fields after ViewDataBinding is set up.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.WeeklyTotalEarning;

/**
 * Base binding of the item_incentive_card row, the earnings card of one week. WeeklyEarningBinding
 * shows the WeeklyTotalEarning and picks the week label and badge from weekIndex.
 */
public abstract class ItemIncentiveCardBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout cardContainerView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView weekLabel;
    @NonNull
    public final TextView windowText;

    @Nullable
    protected WeeklyTotalEarning earning;
    /**
     * A primitive int, so it reads 0 until setWeekIndex runs; no range is checked here, which
     * leaves any check to the subclass.
     */
    protected int weekIndex;

    protected ItemIncentiveCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout cardContainerView,
            CardView cardView,
            TextView amountText,
            TextView weekLabel,
            TextView windowText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardContainerView = cardContainerView;
        this.cardView = cardView;
        this.amountText = amountText;
        this.weekLabel = weekLabel;
        this.windowText = windowText;
    }

    public abstract void setEarning(@Nullable WeeklyTotalEarning earning);

    public abstract void setWeekIndex(int weekIndex);
}
