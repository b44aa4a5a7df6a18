/*
 * Binds a row from one of two view models. When ordersViewModel is set, its getDeId, getDeName and
 * getVersion feed idText, titleText and detailText; otherwise batchOrderViewModel's
 * getDeliveryBoyId, getDeliveryBoyName and getAppVersion do. executeBindings first picks the
 * source and marks read bits, so only that model's getters are called, then writes all three texts
 * together. The avatar listener is attached only when invalidateAll has run, and onItemClick
 * applies the same preference when choosing whose openProfile to call.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.i.a.PositionClickListener;

/**
 * The binding itself is the callback handed to the PositionClickListener in the constructor, so
 * click handling reads the current view model fields rather than values captured at bind time.
 */
public class BatchOrdersBindingImpl extends BatchOrdersBinding implements PositionClickListener.OnItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public BatchOrdersBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views come back by binding tag: 0 is the root, 1 the avatar, 2 the title, 3 idText
        // and 4 the detail text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private BatchOrdersBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observables are registered (local field count 0), so onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.idText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.titleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        // Called after mCallback1 is built, so the first bind, driven by 0x4L, has a listener to
        // attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is the only bit that attaches the avatar listener. It also lies in the 0x7L
                // mask, so all three texts are rewritten as well.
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
        // Either model may be set alone; the other stays null, and executeBindings makes the
        // choice between them.
        if (60 == variableId) {
            setBatchOrderViewModel((in.swiggy.delivery.viewmodel.BatchOrderViewModel) variable);
        }
        else if (25 == variableId) {
            setOrdersViewModel((in.swiggy.delivery.viewmodel.OrdersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBatchOrderViewModel(@Nullable in.swiggy.delivery.viewmodel.BatchOrderViewModel BatchOrderViewModel) {
        this.batchOrderViewModel = BatchOrderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setOrdersViewModel(@Nullable in.swiggy.delivery.viewmodel.OrdersViewModel OrdersViewModel) {
        this.ordersViewModel = OrdersViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        in.swiggy.delivery.viewmodel.BatchOrderViewModel batchOrderViewModel = this.batchOrderViewModel;
        in.swiggy.delivery.viewmodel.OrdersViewModel ordersViewModel = this.ordersViewModel;
        java.lang.String batchOrderViewModelId = null;
        java.lang.String ordersViewModelId = null;
        java.lang.String ordersViewModelTitle = null;
        java.lang.String batchOrderViewModelTitle = null;
        java.lang.String ordersViewModelDetails = null;
        java.lang.String batchOrderViewModelDetails = null;
        boolean ordersViewModelNotNull = false;

        // Bits above 0x4L are set only on the local copy. They record which getters to call in
        // this pass and are never stored back in mDirtyFlags.
        if ((dirtyFlags & 0x7L) != 0) {
            ordersViewModelNotNull = (ordersViewModel) != (null);
            if ((dirtyFlags & 0x7L) != 0) {
                // pick which model's values are read below
                if (ordersViewModelNotNull) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        // Example: with ordersViewModel null and only setBatchOrderViewModel
                        // called since the last bind, the flags are 0x1L. This branch makes them
                        // 0xa9L, so the three batchOrderViewModel getters run and the
                        // ordersViewModel ones are skipped.
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            if (ordersViewModel != null) {
                // read ordersViewModel.getDeId()
                ordersViewModelId = ordersViewModel.getDeId();
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            if (ordersViewModel != null) {
                // read ordersViewModel.getDeName()
                ordersViewModelTitle = ordersViewModel.getDeName();
            }
        }
        // 0xa8L is 0x8L|0x20L|0x80L, the batchOrderViewModel read bits, so this block runs only
        // when ordersViewModel is null.
        if ((dirtyFlags & 0xa8L) != 0) {
            if ((dirtyFlags & 0x20L) != 0) {
                if (batchOrderViewModel != null) {
                    // read batchOrderViewModel.getAppVersion()
                    batchOrderViewModelDetails = batchOrderViewModel.getAppVersion();
                }
            }
            if ((dirtyFlags & 0x80L) != 0) {
                if (batchOrderViewModel != null) {
                    // read batchOrderViewModel.getDeliveryBoyId()
                    batchOrderViewModelId = batchOrderViewModel.getDeliveryBoyId();
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (batchOrderViewModel != null) {
                    // read batchOrderViewModel.getDeliveryBoyName()
                    batchOrderViewModelTitle = batchOrderViewModel.getDeliveryBoyName();
                }
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            if (ordersViewModel != null) {
                // read ordersViewModel.getVersion()
                ordersViewModelDetails = ordersViewModel.getVersion();
            }
        }
        // Each text uses the same ordersViewModelNotNull test, so the three views never mix
        // sources within one pass. With both models null, idText shows "ID - null" through string
        // concatenation, and the other two views get null text.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.idText, ("ID - ") + ((ordersViewModelNotNull) ? ordersViewModelId : batchOrderViewModelId));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, (ordersViewModelNotNull) ? ordersViewModelTitle : batchOrderViewModelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, (ordersViewModelNotNull) ? ordersViewModelDetails : batchOrderViewModelDetails);
        }
        // Setting a view model never reattaches this listener. No refresh is needed, because
        // onItemClick reads the fields when tapped.
        if ((dirtyFlags & 0x4L) != 0) {

            this.avatarImage.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // The position and view arguments are ignored. ordersViewModel wins when non-null;
        // batchOrderViewModel's openProfile runs only when ordersViewModel is null, and nothing
        // happens when both are null. Because the fields are read here, a setter affects clicks
        // even before the next rebind.
        in.swiggy.delivery.viewmodel.OrdersViewModel ordersViewModel = this.ordersViewModel;
        // ordersViewModel != null
        boolean ordersViewModelNotNull = (ordersViewModel) != (null);
        // batchOrderViewModel
        in.swiggy.delivery.viewmodel.BatchOrderViewModel batchOrderViewModel = this.batchOrderViewModel;
        // batchOrderViewModel != null
        boolean batchOrderViewModelNotNull = (batchOrderViewModel) != (null);


        if (ordersViewModelNotNull) {



            if (ordersViewModel != null) {
                // read ordersViewModel.openProfile()
                ordersViewModel.openProfile();
            }
        }
        else {

            if (batchOrderViewModelNotNull) {



                if (batchOrderViewModel != null) {
                    // read batchOrderViewModel.openProfile()
                    batchOrderViewModel.openProfile();
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): batchOrderViewModel
        flag 1 (0x2L): ordersViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): batchOrderViewModelTitle
        flag 4 (0x10L): ordersViewModelTitle
        flag 5 (0x20L): batchOrderViewModelDetails
        flag 6 (0x40L): ordersViewModelDetails
        flag 7 (0x80L): batchOrderViewModelId
        flag 8 (0x100L): ordersViewModelId
    flag mapping end*/
}
