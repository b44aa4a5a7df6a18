/*
 * Binds the order pick-up activity layout: it locates the root, its own views and two included
 * fragment layouts, then pushes view-model, handler and flag values into them. Each setter stores
 * its value, raises one bit in mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later snapshots and clears the bits and updates only the views whose inputs
 * changed. The arrived flag decides which of the two included layouts, with their companion views,
 * is shown. pickedUp and the handler are forwarded to the included bindings, whose own passes run
 * last.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.delivery.viewmodel.OrderPickUpViewModel;

public class ActivityOrderPickUpBindingImpl extends ActivityOrderPickUpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0, the root, contains two included layouts whose bindings go into slots 4 and 5 of
        // the 14-slot array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_arrive_details", "fragment_order_pick_up"},
            new int[] {4, 5},
            new int[] {in.swiggy.delivery.R.layout.fragment_arrive_details, in.swiggy.delivery.R.layout.fragment_order_pick_up});
        // Views found by id rather than by binding tag land in slots 6 to 13; slots 1 to 3 are
        // tagged views inside the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(in.swiggy.delivery.R.id.order_toolbar, 6);
        sViewsWithIds.put(in.swiggy.delivery.R.id.toolbar_layout, 7);
        sViewsWithIds.put(in.swiggy.delivery.R.id.back_button, 8);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView4, 9);
        sViewsWithIds.put(in.swiggy.delivery.R.id.order_id_pre, 10);
        sViewsWithIds.put(in.swiggy.delivery.R.id.order_id_post, 11);
        sViewsWithIds.put(in.swiggy.delivery.R.id.order_help, 12);
        sViewsWithIds.put(in.swiggy.delivery.R.id.map_view, 13);
    }
    /**
     * Bits: 0x1 orderPickUp changed, 0x2 arriveDetails changed, 0x4 viewModel, 0x8
     * interactionHandler, 0x10 arrived, 0x20 pickedUp, 0x40 full invalidation. Starting at -1
     * marks everything pending until the constructor's invalidateAll sets it to 0x40.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final ImageView mapImage;

    public ActivityOrderPickUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityOrderPickUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching the two cases in onFieldChange;
        // each array index must match the slot numbering set up in the static block, or the casts
        // fail.
        super(bindingComponent, root, 2
            , (ArriveDetailsFragmentBinding) bindings[4]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (AppBarLayout) bindings[6]
            , (OrderPickUpFragmentBinding) bindings[5]
            , (TextView) bindings[9]
            , (ConstraintLayout) bindings[7]
            );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Tags used only to locate bound views are cleared once the views are held in fields.
        this.coordinatorLayout.setTag(null);
        this.mapImage = (ImageView) bindings[3];
        this.mapImage.setTag(null);
        this.timeText.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full binding pass, so every view gets its initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 is part of every mask tested in executeBindings,
                // so all views are refreshed.
                mDirtyFlags = 0x40L;
        }
        // The included bindings keep their own dirty state, so they are invalidated separately.
        arriveDetails.invalidateAll();
        orderPickUp.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts, because their passes run from this
        // object's executeBindings.
        if (arriveDetails.hasPendingBindings()) {
            return true;
        }
        if (orderPickUp.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each recognised id routes to one typed setter. A value of the wrong type throws
        // ClassCastException, and null for the two boolean ids throws NullPointerException on
        // unboxing.
        if (40 == variableId) {
            setViewModel((OrderPickUpViewModel) variable);
        }
        else if (67 == variableId) {
            setInteractionHandler((NameValuePair) variable);
        }
        else if (46 == variableId) {
            setArrived((boolean) variable);
        }
        else if (56 == variableId) {
            setPickedUp((boolean) variable);
        }
        else {
            // Unknown ids are reported back as not set rather than raising an error.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrderPickUpViewModel ViewModel) {
        this.viewModel = ViewModel;
        // The bit is raised under the same lock executeBindings uses for its snapshot, so a change
        // made during a pass is kept for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding learn which variable changed before the rebind is scheduled.
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setInteractionHandler(@Nullable NameValuePair InteractionHandler) {
        this.interactionHandler = InteractionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setArrived(boolean Arrived) {
        this.arrived = Arrived;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setPickedUp(boolean PickedUp) {
        this.pickedUp = PickedUp;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included orderPickUp binding and field 1 is arriveDetails; a true
        // return tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedPickUp((OrderPickUpFragmentBinding) object, fieldId);
            case 1 :
                return onChangeIncludedArriveDetails((ArriveDetailsFragmentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedPickUp(OrderPickUpFragmentBinding IncludedPickUp, int fieldId) {
        // Only field id 0, a change of the whole observed object, raises the bit; any other id
        // returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedArriveDetails(ArriveDetailsFragmentBinding IncludedArriveDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copy and clear in one locked step, so setters running during this pass mark a later
            // pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        OrderPickUpViewModel viewModel = this.viewModel;
        NameValuePair interactionHandler = this.interactionHandler;
        boolean arrived = this.arrived;
        boolean pickedUp = this.pickedUp;
        java.lang.String viewModelOrderOrderId = null;

        // Runs when viewModel was set or everything was invalidated (0x4 | 0x40). A null view
        // model or null order leaves the id null, which clears timeText.
        if ((dirtyFlags & 0x44L) != 0) {
                DeliveryOrder viewModelOrder;
                if (viewModel != null) {
                    viewModelOrder = viewModel.order;
                } else {
                    viewModelOrder = null;
                }

                if (viewModelOrder != null) {
                    viewModelOrderOrderId = viewModelOrder.getOrderId();
                }
        }
        // 0x50 means arrived changed (0x10) or a full invalidation (0x40).
        long arrivedDirty = dirtyFlags & 0x50L;
        int orderPickUpVisibility = 0;
        int arriveDetailsVisibility;

        // Example: arrived true gives arriveDetails GONE and leaves orderPickUpVisibility at 0,
        // which is View.VISIBLE. Arrived false gives arriveDetails VISIBLE and orderPickUp GONE,
        // so exactly one of the two included layouts shows.
        if (arrivedDirty != 0) {

            if (arrivedDirty != 0) {
                if(arrived) {
                        dirtyFlags = dirtyFlags | 0x100L | 0x400L;
                }
                else {
                        dirtyFlags = dirtyFlags | 0x80L | 0x200L;
                }
            }
                // arrived ? View.GONE : View.VISIBLE
                if (arrived) {
                    arriveDetailsVisibility = View.GONE;
                } else {
                    arriveDetailsVisibility = View.VISIBLE;
                }
                // arrived ? View.VISIBLE : View.GONE
                if (!arrived) {
                    orderPickUpVisibility = View.GONE;
                }
        } else {
            // Set only for definite assignment: the visibility block below uses the same 0x50
            // mask, so this value is not applied.
            arriveDetailsVisibility = 0;
        }
        long pickedUpDirty = dirtyFlags & 0x60L;
        if ((0x50L & dirtyFlags) != 0) {
            this.arriveDetails.getRoot().setVisibility(arriveDetailsVisibility);
            // The map image and time text follow the arrive-details layout, while contentLayout
            // follows the pick-up layout.
            this.mapImage.setVisibility(arriveDetailsVisibility);
            this.timeText.setVisibility(arriveDetailsVisibility);
            this.contentLayout.setVisibility(orderPickUpVisibility);
            this.orderPickUp.getRoot().setVisibility(orderPickUpVisibility);
        }
        if (pickedUpDirty != 0) {
            // One pickedUp value drives showRefund in arriveDetails and pickedUp in orderPickUp.
            this.arriveDetails.setShowRefund(pickedUp);
            this.orderPickUp.setPickedUp(pickedUp);
        }
        if ((0x48L & dirtyFlags) != 0) {

                // The same handler object goes to both included bindings, as callbacks for
                // arriveDetails and as the interaction handler for orderPickUp.
                this.arriveDetails.setCallbacks(interactionHandler);
                this.orderPickUp.setInteractionHandler(interactionHandler);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelOrderOrderId);
        }
        // The included bindings run after the values above were pushed into them, so their passes
        // see the new pickedUp and handler.
        executeBindingsOn(arriveDetails);
        executeBindingsOn(orderPickUp);
    }
}
