/*
 * Keeps an assistance card layout in step with an AssistanceViewModel: the card's visibility, the
 * title text, the actions row's visibility and three click targets follow observable fields and
 * methods of the view model. setViewModel and the onChange handlers only set bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits under the instance lock
 * and touches only the views whose bits are set. Observables are tracked through
 * updateRegistration under local ids 0 to 2, which route their changes back to onFieldChange.
 * Clicks go through three reusable listener objects that forward each click to the current view
 * model.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.AssistanceViewModel;

/**
 * Each view part in executeBindings is guarded by a mask made of its own observable's bit plus 0x8
 * (new view model) and 0x10 (full invalidation). A new view model or invalidateAll therefore
 * refreshes every part, while a single observable change refreshes only its own views.
 */
public class AssistanceBindingImpl extends AssistanceBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag land in slots 7 to 9 of the bindings
     * array; slots 0 to 6 hold the tagged views the constructor handles.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.icon, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.fragment_container, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout containerFrame;
    @NonNull
    private final android.widget.RelativeLayout contentLayout2;
    @NonNull
    private final android.widget.TextView titleText;
    // variables
    private AssistanceBindingImpl.PositiveClickListener mPositiveClickListener;
    private AssistanceBindingImpl.SubmitClickListener mSubmitClickListener;
    private AssistanceBindingImpl.NegativeClickListener mNegativeClickListener;

    public AssistanceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 10 slots, which the
        // private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AssistanceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registrations this binding keeps, matching local ids 0
        // to 2 in onFieldChange. Each cast must fit the view found at that slot, or a
        // ClassCastException is thrown here.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Views located through their binding tags get their tags reset to null once they have
        // been stored.
        this.actionsLayout.setTag(null);
        this.containerFrame = (android.widget.FrameLayout) bindings[0];
        this.containerFrame.setTag(null);
        this.contentLayout2 = (android.widget.RelativeLayout) bindings[2];
        this.contentLayout2.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.cardView.setTag(null);
        this.arrowIcon.setTag(null);
        this.closeIcon.setTag(null);
        // setRootTag attaches this binding to root, and invalidateAll then schedules the first
        // full bind, so the views show the view model's state before any observable fires.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns the full-invalidation bit 0x10 rather than OR-ing it in. Every mask in
     * executeBindings contains 0x10, so the next pass rebuilds every view part whatever other bits
     * were pending.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a change or invalidation and the
     * executeBindings pass that zeroes mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 29 is accepted, the same id that setViewModel announces through
     * notifyPropertyChanged. Any other id returns false without storing anything, and a value that
     * is not an AssistanceViewModel throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((AssistanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null view model is allowed. The next pass then unregisters all three observables, leaves
     * both visibilities at 0 (View.VISIBLE), sets a null title and removes the three click
     * listeners.
     */
    @Override
    public void setViewModel(@Nullable AssistanceViewModel ViewModel) {
        this.viewModel = ViewModel;
        // Bit 0x8 is in every executeBindings mask, so each field is re-read from the new object
        // and each registration moves to its observables.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    /**
     * Called with the local id under which updateRegistration stored an observable; the id picks
     * the handler. A true result tells the base class the binding is now dirty, and an unknown id
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCardVisibility((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelActionsVisibility((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change an ObservableInt or ObservableField reports when set;
     * any other id is ignored. Bit 0x1 is matched by mask 0x19 in executeBindings, which refreshes
     * cardView only.
     */
    private boolean onChangeViewModelCardVisibility(android.databinding.ObservableInt ViewModelCardVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is matched by mask 0x1a, which refreshes titleText only.
     */
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is matched by mask 0x1c, which refreshes actionsLayout only.
     */
    private boolean onChangeViewModelActionsVisibility(android.databinding.ObservableInt ViewModelActionsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags inside the lock, so a change that arrives while views are
     * being updated sets a fresh bit and causes another pass instead of being lost. Example:
     * headerText changes, leaving 0x2. 0x2 & 0x1f is nonzero, but of the inner masks only 0x1a
     * matches, so only titleText is set; the card, the actions row and the listeners are left
     * alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the view model or an observable is null: visibility 0
        // (View.VISIBLE), a null title and null listeners.
        int viewModelCardVisibilityGet = 0;
        in.swiggy.delivery.viewmodel.AssistanceViewModel viewModel = this.viewModel;
        int viewModelActionsVisibilityGet = 0;
        AssistanceBindingImpl.PositiveClickListener viewModelOnPositiveClickListener = null;
        java.lang.String viewModelTitleGet = null;
        AssistanceBindingImpl.SubmitClickListener viewModelOnSubmitClickListener = null;
        AssistanceBindingImpl.NegativeClickListener viewModelOnNegativeClickListener = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    android.databinding.ObservableInt viewModelCardVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.negativeVisibility
                        viewModelCardVisibility = viewModel.negativeVisibility;
                    }
                    // Registers the observable under local id 0 so its later changes reach
                    // onFieldChange case 0. Passing null, as happens with no view model, drops any
                    // earlier registration. The value read here is negativeVisibility, which ends
                    // up on cardView.
                    updateRegistration(0, viewModelCardVisibility);


                    if (viewModelCardVisibility != null) {
                        // read viewModel.cardVisibility.get()
                        viewModelCardVisibilityGet = viewModelCardVisibility.get();
                    }
            }


            if ((dirtyFlags & 0x1aL) != 0) {
                    android.databinding.ObservableField<java.lang.String> viewModelTitle = null;

                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelTitle = viewModel.headerText;
                    }
                    // Same pattern under local id 1 for headerText, whose value becomes
                    // titleText's text.
                    updateRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }


            if ((dirtyFlags & 0x1cL) != 0) {
                    android.databinding.ObservableInt viewModelActionsVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.positiveVisibility
                        viewModelActionsVisibility = viewModel.positiveVisibility;
                    }
                    // Local id 2 covers positiveVisibility, which drives actionsLayout's
                    // visibility.
                    updateRegistration(2, viewModelActionsVisibility);


                    if (viewModelActionsVisibility != null) {
                        // read viewModel.actionsVisibility.get()
                        viewModelActionsVisibilityGet = viewModelActionsVisibility.get();
                    }
            }
        // Listeners are rebuilt only on a new view model or a full invalidation (0x8 or 0x10),
        // since observable changes do not alter which methods a click calls.
        if ((dirtyFlags & 0x18L) != 0) {

                    // Each listener object is created once and then reused, with setValue pointing
                    // it at the current view model. With a null view model this block is skipped
                    // and all three stay null.
                    if (viewModel != null) {
                        // read viewModel::onPositiveClick
                        viewModelOnPositiveClickListener = (((mPositiveClickListener == null) ? (mPositiveClickListener = new PositiveClickListener()) : mPositiveClickListener).setValue(viewModel));
                    // read viewModel::onSubmitClick
                    viewModelOnSubmitClickListener = (((mSubmitClickListener == null) ? (mSubmitClickListener = new SubmitClickListener()) : mSubmitClickListener).setValue(viewModel));
                    // read viewModel::onNegativeClick
                    viewModelOnNegativeClickListener = (((mNegativeClickListener == null) ? (mNegativeClickListener = new NegativeClickListener()) : mNegativeClickListener).setValue(viewModel));
                }
        }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.actionsLayout.setVisibility(viewModelActionsVisibilityGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Clicks on contentLayout2 go to onSubmitClick, on arrowIcon to onNegativeClick and on
            // closeIcon to onPositiveClick. A null listener replaces any handler set before.
            this.contentLayout2.setOnClickListener(viewModelOnSubmitClickListener);
            this.arrowIcon.setOnClickListener(viewModelOnNegativeClickListener);
            this.closeIcon.setOnClickListener(viewModelOnPositiveClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.cardView.setVisibility(viewModelCardVisibilityGet);
        }
    }
    // Listener Stub Implementations
    public static class NegativeClickListener implements android.view.View.OnClickListener{
        private AssistanceViewModel value;
        /**
         * Returns this when a view model is given and null otherwise, so the result can go
         * straight to setOnClickListener and leaves no handler when there is no view model.
         */
        public NegativeClickListener setValue(AssistanceViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this object is installed on a view, because setValue
            // hands back null instead of this for a null value.
            this.value.onNegativeClick(arg0); 
        }
    }
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private AssistanceViewModel value;
        /**
         * Same null-to-null contract as the other listeners; the result is installed on
         * contentLayout2.
         */
        public SubmitClickListener setValue(AssistanceViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSubmitClick(arg0); 
        }
    }
    public static class PositiveClickListener implements android.view.View.OnClickListener{
        private AssistanceViewModel value;
        /**
         * Same null-to-null contract; the result is installed on closeIcon.
         */
        public PositiveClickListener setValue(AssistanceViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPositiveClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.negativeVisibility
        flag 1 (0x2L): viewModel.headerText
        flag 2 (0x4L): viewModel.positiveVisibility
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
