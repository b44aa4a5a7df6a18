/*
 * Binds a delivery order, an optional instructions entry and an enabled flag onto the order
 * details screen, with the instructions shown through an included layout binding. Each setter
 * stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits and updates only the views whose inputs changed. The included binding is
 * invalidated, checked for pending work and executed together with this one, so the two stay in
 * step.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DeliveryAddressClient;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.order.upload.NameValuePair;

public class OrderDetailsBinding2 extends FragmentReachDetailsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout container;
    @Nullable
    private final BaseOrderPriceBinding instructionsBinding;
    @NonNull
    private final TextView orderIdText;
    // 1: instructions view model, 2: order, 4: enabled flag, 8: invalidate all
    private long mDirtyFlags;

    static {
        // Twenty-three view slots are mapped. The container in slot 1 holds the included
        // instructions layout, whose binding mapBindings places in slot 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(1, new String[]{"item_order_instructions"}, new int[]{11}, new int[]{R.layout.item_order_instructions});

        // These views are found by id rather than by binding tag, each paired with its slot in the
        // bindings array. Slots 12 to 22 reach the superclass only through these ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.customer_marker_icon, 12);
        sViewsWithIds.put(R.id.label_landmark, 13);
        sViewsWithIds.put(R.id.label_last_mile, 14);
        sViewsWithIds.put(R.id.label_collect, 15);
        sViewsWithIds.put(R.id.directions, 16);
        sViewsWithIds.put(R.id.order_details_label, 17);
        sViewsWithIds.put(R.id.items_list, 18);
        sViewsWithIds.put(R.id.instructions, 19);
        sViewsWithIds.put(R.id.restaurant_details_label, 20);
        sViewsWithIds.put(R.id.restaurant_marker, 21);
        sViewsWithIds.put(R.id.reached_cta, 22);
    }

    public OrderDetailsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views and the included binding
        // in an array indexed by slot, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private OrderDetailsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means this binding observes no observable fields, which is why onFieldChange never
        // has work to do. Each cast must match the view type at that slot in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[7], (TextView) bindings[6], (ImageView) bindings[12], (TextView) bindings[16], (TextView) bindings[5], (LinearLayout) bindings[19], (RecyclerView) bindings[18], (TextView) bindings[15], (TextView) bindings[13], (TextView) bindings[14], (TextView) bindings[4], (TextView) bindings[17], (NestedScrollView) bindings[0], (TextView) bindings[22], (TextView) bindings[10], (TextView) bindings[20], (ImageView) bindings[21], (TextView) bindings[9], (TextView) bindings[2], (TextView) bindings[3]);
        // Every bit starts set, so the first pass treats all inputs as dirty; invalidateAll below
        // then replaces this with 8.
        this.mDirtyFlags = -1;
        // Clears the binding tags that mapBindings used to find these views, since the views are
        // now held in fields.
        this.reachedButton.setTag(null);
        this.collectAmountText.setTag(null);
        this.lastMileText.setTag(null);
        this.landmarkText.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.instructionsBinding = (BaseOrderPriceBinding) bindings[11];
        // Marks the included instructions binding as owned by this one.
        setContainedBinding(this.instructionsBinding);
        this.orderIdText = (TextView) bindings[8];
        this.orderIdText.setTag(null);
        this.customerLabel.setTag(null);
        this.restaurantAddressText.setTag(null);
        this.restaurantNameText.setTag(null);
        this.customerNameText.setTag(null);
        this.formattedAddressText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the invalidate-all bit, and every mask in executeBindings (9, 10 and 12)
            // includes it, so the next pass refreshes every view.
            this.mDirtyFlags = 8;
        }
        // The included layout must refresh as well, because its own views are bound separately
        // from this binding's.
        this.instructionsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, since executeBindings runs
        // it.
        if (this.instructionsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids 67, 18 and 56 select the three inputs. Any other id returns false, telling
        // the caller the variable is not part of this layout. The enabled flag is unboxed, so it
        // must be a non-null Boolean.
        if (67 == variableId) {
            setInstructionsViewModel((NameValuePair) variable);
        } else if (18 == variableId) {
            setOrder((DeliveryOrder) variable);
        } else if (56 != variableId) {
            return false;
        } else {
            setEnabledFlag(((Boolean) variable).booleanValue());
        }
        return true;
    }

    @Override
    public void setInstructionsViewModel(@Nullable NameValuePair InstructionsViewModel) {
        this.instructionsViewModel = InstructionsViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding, then schedules a pass instead of binding at once, so
        // several setters called before that pass merge into one rebind.
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setOrder(@Nullable DeliveryOrder Order) {
        this.order = Order;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Same pattern as the instructions setter, with bit 2.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setEnabledFlag(boolean EnabledFlag) {
        this.enabledFlag = EnabledFlag;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Same pattern, with bit 4.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter running during this pass
            // sets bits for the next pass instead of losing them.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NameValuePair instructionsViewModel = this.instructionsViewModel;
        double lastMileDistance = 0.0;
        DeliveryOrder order = this.order;
        boolean enabledFlag = this.enabledFlag;
        // 9 is the instructions bit 1 plus invalidate-all 8.
        long instructionsDirty = dirtyFlags & 9;
        int instructionsVisibility;
        if (instructionsDirty != 0) {
            boolean hasInstructions = instructionsViewModel != null;
            if (instructionsDirty != 0) {
                if (hasInstructions) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // A null view model hides the included layout with View.GONE (8); otherwise it is
            // View.VISIBLE (0).
            if (!hasInstructions) {
                instructionsVisibility = 8;
            } else {
                instructionsVisibility = 0;
            }
        } else {
            instructionsVisibility = 0;
        }
        // This is order bit 2 plus invalidate-all 8. For example, after only setOrder the flags
        // are 2, so 2 & 10 is 2 and the text views update. Meanwhile 2 & 12 and 2 & 9 are both 0,
        // so the button and the instructions are left alone.
        long orderDirty = dirtyFlags & 10;
        String landmark = null;
        String lastMileString;
        String collectAmountString;
        String orderId;
        String restaurantAddress;
        String formattedAddress;
        String restaurantName;
        String customerName;
        if (orderDirty != 0) {
            DeliveryAddressClient deliveryAddress;
            Integer collectAmount;
            // With no order, every text is cleared to null and the distance stays at 0.0.
            if (order != null) {
                restaurantName = order.getRestaurantName();
                customerName = order.getCustomerName();
                deliveryAddress = order.getDeliveryAddressV2();
                orderId = order.getOrderId();
                lastMileDistance = order.getLastMile();
                collectAmount = order.getCollect();
                restaurantAddress = order.getRestaurantAddress();
            } else {
                restaurantAddress = null;
                deliveryAddress = null;
                orderId = null;
                restaurantName = null;
                customerName = null;
                collectAmount = null;
            }
            // The landmark keeps its initial null when there is no delivery address.
            if (deliveryAddress != null) {
                formattedAddress = deliveryAddress.getFormattedAddress();
                landmark = deliveryAddress.getLandmark();
            } else {
                formattedAddress = null;
            }
            // A distance of 2.5 gives "2.5 kms"; a null order gives "0.0 kms".
            lastMileString = lastMileDistance + " kms";
            // The currency format string from resources receives the collect amount, which is null
            // when there is no order.
            collectAmountString = String.format(this.collectAmountText.getResources().getString(R.string.currency_amount), collectAmount);
        } else {
            lastMileString = null;
            collectAmountString = null;
            orderId = null;
            restaurantAddress = null;
            restaurantName = null;
            customerName = null;
            formattedAddress = null;
        }
        // 12 is the enabled bit 4 plus invalidate-all 8.
        if ((dirtyFlags & 12) != 0) {
            this.reachedButton.setEnabled(enabledFlag);
        }
        if (orderDirty != 0) {
            TextViewBindingAdapter.setText(this.collectAmountText, collectAmountString);
            TextViewBindingAdapter.setText(this.lastMileText, lastMileString);
            TextViewBindingAdapter.setText(this.landmarkText, landmark);
            TextViewBindingAdapter.setText(this.orderIdText, orderId);
            TextViewBindingAdapter.setText(this.restaurantAddressText, restaurantAddress);
            TextViewBindingAdapter.setText(this.restaurantNameText, restaurantName);
            TextViewBindingAdapter.setText(this.customerNameText, customerName);
            TextViewBindingAdapter.setText(this.formattedAddressText, formattedAddress);
        }
        if ((dirtyFlags & 9) != 0) {
            this.instructionsBinding.getRoot().setVisibility(instructionsVisibility);
            this.instructionsBinding.setOrderPrice(instructionsViewModel);
        }
        // Runs the included binding's pending work on every pass, including the price set just
        // above.
        executeBindingsOn(this.instructionsBinding);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
