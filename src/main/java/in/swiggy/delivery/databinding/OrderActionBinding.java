/*
 * Binds an OrderActionViewModel to an order action layout: an observable int sets the card's
 * visibility, two observable strings fill the texts, and taps on an inner layout go to the view
 * model. Setters, invalidateAll and the onChange handlers only set bits in mDirtyFlags.
 * executeBindings later takes and clears those bits, rewrites just the views whose mask matches,
 * and re-registers each observable it reads so the next change comes back through onFieldChange.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;

public class OrderActionBinding extends AbstractOrderActionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives fragment_container slot 5 and icon slot 6 in the array that mapBindings fills, so
        // these two views, which no expression binds, still reach the base constructor as
        // bindings[5] and bindings[6].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 5);
        sViewsWithIds.put(R.id.icon, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final android.widget.RelativeLayout actionLayout2;
    @NonNull
    private final android.widget.TextView labelText;
    // variables
    private OrderActionClickListener listener;
    /**
     * Bits: 0x1 flag, 0x2 title, 0x4 label, 0x8 view model replaced, 0x10 full refresh. Starts at
     * -1, with every bit set, until the constructor's invalidateAll sets 0x10.
     */
    private long mDirtyFlags = -1L;

    public OrderActionBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private OrderActionBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.actionCard.setTag(null);
        this.actionText.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.actionLayout2 = (android.widget.RelativeLayout) bindings[2];
        this.actionLayout2.setTag(null);
        this.labelText = (android.widget.TextView) bindings[4];
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x10 lies inside every mask executeBindings tests, so
                // nothing pending is lost.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (25 == variableId) {
            setViewModel((in.swiggy.delivery.viewmodel.OrderActionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.viewmodel.OrderActionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // ORed so pending observable bits survive; 0x8 matches all four masks, so every view
            // is refreshed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is the flag, 1 the title and 2
        // the label. An unknown slot returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFlag((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlag(android.databinding.ObservableInt Flag, int fieldId) {
        // Only fieldId 0, sent when the observable's value is set, marks it dirty; returning true
        // has the base class schedule a rebind. The title and label handlers below work the same
        // way.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabel(android.databinding.ObservableField<java.lang.String> Label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a change arriving mid-pass sets fresh bits for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelFlagInt0 = 0;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelLabelGet = null;
        in.swiggy.delivery.viewmodel.OrderActionViewModel viewModel = this.viewModel;
        OrderActionClickListener viewModelOnActionClickAndroidViewViewViewModel = null;
        android.databinding.ObservableInt viewModelFlag = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelLabel = null;

        // Example: a title change alone leaves 0x2; only mask 0x1a matches, so just actionText is
        // rewritten.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flag
                        viewModelFlag = viewModel.assistanceVisibility;
                    }
                    // Re-registered on each matching pass, which moves the watch to a new view
                    // model's observable or drops it when that observable is null.
                    updateRegistration(0, viewModelFlag);


                    // With no view model or no observable the value stays 0, which is
                    // View.VISIBLE, so the card shows.
                    if (viewModelFlag != null) {
                        // read viewModel.flag.get()
                        viewModelFlagInt0 = viewModelFlag.get();
                    }
            }
            // onActionClick is not observable, so the listener changes only on replacement or full
            // refresh. One lazily made OrderActionClickListener is repointed each time, and a null
            // view model gives a null listener, which clears the click.
            if ((dirtyFlags & 0x18L) != 0) {




                    // read (viewModel) != null ? View.OnClickListener (viewModel::onActionClick) : null
                    viewModelOnActionClickAndroidViewViewViewModel = (((viewModel) != null) ? (((listener == null) ? (listener = new OrderActionClickListener()) : listener).withViewModel(viewModel)) : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.titleText;
                    }
                    updateRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabel = viewModel.descriptionText;
                    }
                    updateRegistration(2, viewModelLabel);


                    if (viewModelLabel != null) {
                        // read viewModel.label.get()
                        viewModelLabelGet = viewModelLabel.get();
                    }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.actionLayout2.setOnClickListener(viewModelOnActionClickAndroidViewViewViewModel);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, viewModelLabelGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The observable's int is handed straight to setVisibility, so it has to hold one of
            // the View visibility constants.
            this.actionCard.setVisibility(viewModelFlagInt0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, viewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class OrderActionClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderActionViewModel viewModel;
        public OrderActionClickListener withViewModel(in.swiggy.delivery.viewmodel.OrderActionViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null view model lets callers pass the result directly to
            // setOnClickListener.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view; executeBindings only attaches this listener after a
            // non-null view model has been set.
            this.viewModel.onActionClick(arg0);
        }
    }
}
