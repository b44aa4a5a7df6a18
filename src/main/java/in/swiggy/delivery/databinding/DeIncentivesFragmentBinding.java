/*
 * Drives an incentives screen's four filter groups (orders, total, deduction, incentives) and its
 * progress bar from two inputs: a selected filter string and a DEIncentivesViewModel whose loading
 * visibility is an ObservableInt. The dirty mask uses 0x1 for a change inside that observable, 0x2
 * for a new filter, 0x4 for a new view model and 0x8 for a full invalidation. Setters and the
 * observable callback only set bits and request a rebind. executeBindings takes and clears the
 * mask. It restyles the groups when 0x2 or 0x8 is set (mask 0xa) and updates the progress bar when
 * 0x1, 0x4 or 0x8 is set (mask 0xd), so a filter change never touches the observable registration.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.DEIncentivesViewModel;

public class DeIncentivesFragmentBinding extends DeIncentivesBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.filter, 14);
        // The filter scroll view and the expandable list take slots 14 and 15 of the sixteen-slot
        // bindings array. Slot 0 is the root, slot 13 is the progress bar, and slots 1 to 12 hold
        // the containers, titles and counts handed to the superclass.
        viewsWithIds.put(R.id.incentives_list, 15);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    private final ProgressBar progressBar;
    private long dirtyFlags = -1;

    public DeIncentivesFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
    }

    private DeIncentivesFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved for the loading-visibility observable.
        super(bindingComponent, root, 1
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (HorizontalScrollView) bindings[14]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[1]
                , (ExpandableListView) bindings[15]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        // Every view that received a binding slot has its tag reset to null, including the root
        // and the progress bar set below.
        this.deductionTitle.setTag(null);
        this.deductionCount.setTag(null);
        this.deductionContainer.setTag(null);
        this.incentivesContainer.setTag(null);
        this.ordersContainer.setTag(null);
        this.totalContainer.setTag(null);
        this.incentivesTitle.setTag(null);
        this.incentivesCount.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[13];
        this.progressBar.setTag(null);
        this.ordersTitle.setTag(null);
        this.ordersCount.setTag(null);
        this.totalTitle.setTag(null);
        this.totalCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x8, which falls in both 0xa and 0xd, so the first pass after construction
            // styles every group and sets the progress bar.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 64 carries the filter string and id 15 the view model; any other id is ignored
            // and reported back as false.
            if (64 == variableId) {
                // The cast lets null through, and executeBindings treats null as no filter
                // selected; a non-String value throws ClassCastException.
                setSelectedFilter((String) variable);
            }
            else if (15 == variableId) {
                setViewModel((DEIncentivesViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setSelectedFilter(@Nullable String SelectedFilter) {
        this.selectedFilter = SelectedFilter;
        synchronized(this) {
            // Bit 0x2 is covered only by mask 0xa, so a filter change restyles the groups without
            // re-reading the view model.
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable DEIncentivesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is covered only by mask 0xd, so a new view model re-registers the loading
            // observable and updates the progress bar but leaves the group colours untouched.
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObservable((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObservable(ObservableInt model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x1 likewise feeds only the progress-bar branch.
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear happen together under the lock, so a setter running during the
            // pass sets fresh bits and requests another rebind instead of having its change wiped.
            this.dirtyFlags = 0;
        }
        String selectedFilter = this.selectedFilter;
        DEIncentivesViewModel viewModel = this.viewModel;

        boolean selectedFilterORDERS = false;
        boolean selectedFilterTOTAL = false;
        boolean selectedFilterDEDUCTION = false;
        boolean selectedFilterINCENTIVES = false;
        float ordersTitleAlpha = 0;
        float totalTitleAlpha = 0;
        float deductionTitleAlpha = 0;
        float incentivesTitleAlpha = 0;
        int ordersTitleTextColor = 0;
        int ordersCountTextColor = 0;
        int ordersContainerColor = 0;
        int totalTitleTextColor = 0;
        int totalCountTextColor = 0;
        int totalContainerColor = 0;
        int deductionTitleTextColor = 0;
        int deductionCountTextColor = 0;
        int deductionContainerColor = 0;
        int incentivesTitleTextColor = 0;
        int incentivesCountTextColor = 0;
        int incentivesContainerColor = 0;
        int integerViewModelLoadingVisibilityTypeInt = 0;
        ObservableInt viewModelLoadingVisibility = null;
        if ((dirtyFlags & 0xaL) != 0) {
            // A null filter leaves all four flags false, so every group is drawn dimmed. The
            // comparison is exact and case-sensitive, so a value such as "orders" matches none of
            // them.
            if (selectedFilter != null) {
                selectedFilterORDERS = selectedFilter.equals("ORDERS");
                selectedFilterTOTAL = selectedFilter.equals("TOTAL");
                selectedFilterDEDUCTION = selectedFilter.equals("DEDUCTION");
                selectedFilterINCENTIVES = selectedFilter.equals("INCENTIVES");
            }
            if(selectedFilterORDERS) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x80000000L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x40000000L;
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(selectedFilterTOTAL) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x100000000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(selectedFilterDEDUCTION) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x400000000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(selectedFilterINCENTIVES) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x10000000L;
                }
            }
                // the selected filter shows white text on a highlighted container, the others are dimmed
                ordersCountTextColor = selectedFilterORDERS ? getColorFromResource(this.ordersCount, R.color.white) : getColorFromResource(this.ordersCount, R.color.text_filter_selected);
                // Container and count colours swap roles: a selected container takes
                // text_filter_selected under white count text, while an unselected container is
                // white under text_filter_selected count text.
                ordersContainerColor = selectedFilterORDERS ? getColorFromResource(this.ordersContainer, R.color.text_filter_selected) : getColorFromResource(this.ordersContainer, R.color.white);
                ordersTitleTextColor = selectedFilterORDERS ? getColorFromResource(this.ordersTitle, R.color.white) : getColorFromResource(this.ordersTitle, R.color.text_filter_title_selected);
                ordersTitleAlpha = selectedFilterORDERS ? 1.0f : 0.5f;
                // Example: with the filter "TOTAL", the total title gets alpha 1.0 with white
                // title and count text on a text_filter_selected container. The orders, deduction
                // and incentives titles get alpha 0.5, text_filter_title_selected title colour,
                // text_filter_selected counts and white containers.
                totalTitleTextColor = selectedFilterTOTAL ? getColorFromResource(this.totalTitle, R.color.white) : getColorFromResource(this.totalTitle, R.color.text_filter_title_selected);
                totalCountTextColor = selectedFilterTOTAL ? getColorFromResource(this.totalCount, R.color.white) : getColorFromResource(this.totalCount, R.color.text_filter_selected);
                totalContainerColor = selectedFilterTOTAL ? getColorFromResource(this.totalContainer, R.color.text_filter_selected) : getColorFromResource(this.totalContainer, R.color.white);
                totalTitleAlpha = selectedFilterTOTAL ? 1.0f : 0.5f;
                deductionCountTextColor = selectedFilterDEDUCTION ? getColorFromResource(this.deductionCount, R.color.white) : getColorFromResource(this.deductionCount, R.color.text_filter_selected);
                deductionTitleTextColor = selectedFilterDEDUCTION ? getColorFromResource(this.deductionTitle, R.color.white) : getColorFromResource(this.deductionTitle, R.color.text_filter_title_selected);
                deductionTitleAlpha = selectedFilterDEDUCTION ? 1.0f : 0.5f;
                deductionContainerColor = selectedFilterDEDUCTION ? getColorFromResource(this.deductionContainer, R.color.text_filter_selected) : getColorFromResource(this.deductionContainer, R.color.white);
                incentivesTitleTextColor = selectedFilterINCENTIVES ? getColorFromResource(this.incentivesTitle, R.color.white) : getColorFromResource(this.incentivesTitle, R.color.text_filter_title_selected);
                incentivesContainerColor = selectedFilterINCENTIVES ? getColorFromResource(this.incentivesContainer, R.color.text_filter_selected) : getColorFromResource(this.incentivesContainer, R.color.white);
                incentivesTitleAlpha = selectedFilterINCENTIVES ? 1.0f : 0.5f;
                incentivesCountTextColor = selectedFilterINCENTIVES ? getColorFromResource(this.incentivesCount, R.color.white) : getColorFromResource(this.incentivesCount, R.color.text_filter_selected);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // Only the observable reference comes from the view model; its current value
                    // is read below, after registration.
                    viewModelLoadingVisibility = viewModel.getLoadingVisibility();
                }
                // Points local slot 0 at the current observable, so later changes to it reach
                // onFieldChange with local id 0.
                updateRegistration(0, viewModelLoadingVisibility);

                // Falls back to 0, which is View.VISIBLE, when there is no view model or no
                // observable.
                integerViewModelLoadingVisibilityTypeInt = (viewModelLoadingVisibility) != null ? viewModelLoadingVisibility.get() : 0;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // View.setAlpha exists only from API level 11, so on older builds the titles keep
            // their previous alpha while their colours still change.
            if (getBuildSdkInt() >= 11) {
                    this.deductionTitle.setAlpha(deductionTitleAlpha);
                    this.incentivesTitle.setAlpha(incentivesTitleAlpha);
                    this.ordersTitle.setAlpha(ordersTitleAlpha);
                    this.totalTitle.setAlpha(totalTitleAlpha);
            }
                deductionTitle.setTextColor(deductionTitleTextColor);
                deductionCount.setTextColor(deductionCountTextColor);
                // Each container colour is wrapped in a drawable before it becomes the background.
                ViewBindingAdapter.setBackground(this.deductionContainer, Converters.convertColorToDrawable(deductionContainerColor));
                ViewBindingAdapter.setBackground(this.incentivesContainer, Converters.convertColorToDrawable(incentivesContainerColor));
                ViewBindingAdapter.setBackground(this.ordersContainer, Converters.convertColorToDrawable(ordersContainerColor));
                ViewBindingAdapter.setBackground(this.totalContainer, Converters.convertColorToDrawable(totalContainerColor));
                incentivesTitle.setTextColor(incentivesTitleTextColor);
                incentivesCount.setTextColor(incentivesCountTextColor);
                ordersTitle.setTextColor(ordersTitleTextColor);
                ordersCount.setTextColor(ordersCountTextColor);
                totalTitle.setTextColor(totalTitleTextColor);
                totalCount.setTextColor(totalCountTextColor);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                // Only this view depends on the view model, and it reflects whatever the
                // observable held when it was read above.
                progressBar.setVisibility(integerViewModelLoadingVisibilityTypeInt);
        }
    }
}
