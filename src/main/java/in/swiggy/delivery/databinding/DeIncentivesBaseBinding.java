/*
 * Keeps references to the incentive details screen's four filter tabs, their title and count
 * labels and the expandable entry list, plus two nullable bound variables. The constructor fixes
 * the views in public final fields, and the abstract setters for the selected filter and the view
 * model leave the binding logic to a subclass.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.DEIncentivesViewModel;

/**
 * Base binding of the fragment_incentive_details layout: the four filter tabs (total, orders,
 * incentives, deductions) with their titles and counts, and the expandable list of entries.
 * DeIncentivesFragmentBinding highlights the tab named by selectedFilter.
 */
public abstract class DeIncentivesBaseBinding extends ViewDataBinding {
    /**
     * Each tab has a LinearLayout container, a title and a count TextView. The deduction pair is
     * listed first, ahead of all the containers, so field order does not follow tab order.
     */
    @NonNull
    public final TextView deductionTitle;
    @NonNull
    public final TextView deductionCount;
    @NonNull
    public final HorizontalScrollView filter;
    @NonNull
    public final LinearLayout deductionContainer;
    @NonNull
    public final LinearLayout incentivesContainer;
    @NonNull
    public final LinearLayout ordersContainer;
    @NonNull
    public final LinearLayout totalContainer;
    /**
     * No bound variable feeds expandableList, so its adapter has to be attached through this field
     * directly.
     */
    @NonNull
    public final ExpandableListView expandableList;
    @NonNull
    public final TextView incentivesTitle;
    @NonNull
    public final TextView incentivesCount;
    @NonNull
    public final TextView ordersTitle;
    @NonNull
    public final TextView ordersCount;
    @NonNull
    public final TextView totalTitle;
    @NonNull
    public final TextView totalCount;

    /**
     * selectedFilter is a plain nullable String, so nothing checks it against the four tabs at
     * compile time, and code reading it must tolerate null.
     */
    @Nullable
    protected String selectedFilter;
    @Nullable
    protected DEIncentivesViewModel viewModel;

    /**
     * Fourteen views follow the three base arguments by position. Swapping two of the many
     * TextViews still compiles but crosses titles and counts between tabs.
     */
    protected DeIncentivesBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView deductionTitle,
            TextView deductionCount,
            HorizontalScrollView filter,
            LinearLayout deductionContainer,
            LinearLayout incentivesContainer,
            LinearLayout ordersContainer,
            LinearLayout totalContainer,
            ExpandableListView expandableList,
            TextView incentivesTitle,
            TextView incentivesCount,
            TextView ordersTitle,
            TextView ordersCount,
            TextView totalTitle,
            TextView totalCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deductionTitle = deductionTitle;
        this.deductionCount = deductionCount;
        this.filter = filter;
        this.deductionContainer = deductionContainer;
        this.incentivesContainer = incentivesContainer;
        this.ordersContainer = ordersContainer;
        this.totalContainer = totalContainer;
        this.expandableList = expandableList;
        this.incentivesTitle = incentivesTitle;
        this.incentivesCount = incentivesCount;
        this.ordersTitle = ordersTitle;
        this.ordersCount = ordersCount;
        this.totalTitle = totalTitle;
        this.totalCount = totalCount;
    }

    /**
     * Both setters accept null, matching the nullable fields they correspond to.
     */
    public abstract void setSelectedFilter(@Nullable String selectedFilter);

    public abstract void setViewModel(@Nullable DEIncentivesViewModel viewModel);
}
