/*
 * Binds an OrderListViewModel to an order list screen: the model's dateLabel ObservableField fills
 * statusText, and actionButton gets a listener that calls onChangeDateClick. The label is observed
 * through local field slot 0, so a set on it marks 0x1L and rebinds just the text. setViewModel
 * (0x2L) and invalidateAll (0x4L) rebuild both the text and the listener. executeBindings
 * snapshots and clears the flags under the lock before reading anything.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.R;

public class OrderListBindingImpl extends OrderListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // date_banner and order_list have no binding tags, so mapBindings places them by id at
        // slots 3 and 4. They become the header layout and the list, and the constructor clears no
        // tag on them.
        viewsWithIds.put(R.id.date_banner, 3);
        viewsWithIds.put(R.id.order_list, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // variables
    private OrderListClickListener clickListener;

    public OrderListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private OrderListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The remaining slots are 0 for the root, 1 for statusText and 2 for actionButton. A local
        // field count of 1 reserves the observer slot for dateLabel.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[4]
            );
        this.actionButton.setTag(null);
        this.statusText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L falls in both the 0x6L and 0x7L masks, so invalidation rewrites the
                // listener and the text.
                mDirtyFlags = 0x4L;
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
        // Only id 29 is accepted; other ids return false.
        if (29 == variableId) {
            setViewModel((in.swiggy.delivery.viewmodel.OrderListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.viewmodel.OrderListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; other slots return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // Only the whole-field notice (fieldId 0) marks the label dirty; a true result lets the
        // base class schedule the rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> ViewModelTitle = null;
        in.swiggy.delivery.viewmodel.OrderListViewModel viewModel = this.viewModel;
        OrderListClickListener viewModelActionListener = null;
        java.lang.String viewModelTitleGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Skipped when only the label changed (flags 0x1L), so the existing listener stays
            // attached untouched.
            if ((dirtyFlags & 0x6L) != 0) {
                    // A single OrderListClickListener is created lazily and reused, and setValue
                    // repoints it at the current model. With a null model, viewModelActionListener
                    // stays null and the button's listener is cleared.
                    if (viewModel != null) {
                        // read viewModel::onChangeDateClick(android.view.View)
                        viewModelActionListener = (((clickListener == null) ? (clickListener = new OrderListClickListener()) : clickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x7L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.dateLabel
                        ViewModelTitle = viewModel.dateLabel;
                    }
                    // Called whether or not a field was found: it moves the slot 0 observer to the
                    // new dateLabel, or removes it when that is null, so edits on a replaced
                    // model's label stop triggering rebinds.
                    updateRegistration(0, ViewModelTitle);


                    // A null model or field leaves viewModelTitleGet null, and statusText is given
                    // null text.
                    if (ViewModelTitle != null) {
                        // read viewModel.dateLabel.get()
                        viewModelTitleGet = ViewModelTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.actionButton.setOnClickListener(viewModelActionListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class OrderListClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderListViewModel value;
        public OrderListBindingImpl.OrderListClickListener setValue(in.swiggy.delivery.viewmodel.OrderListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here because the listener is only attached after setValue received
            // a non-null model.
            this.value.onChangeDateClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
