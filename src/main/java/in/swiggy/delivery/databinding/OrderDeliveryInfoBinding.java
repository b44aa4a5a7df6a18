/*
 * Fills the delivery card with a DeliveryOrder: customer and restaurant names and addresses,
 * landmark, note, distance and the collect amount. It also toggles an instructions area by whether
 * order actions are present and sets the action button's enabled state from the offline flag. The
 * three setters set bits in mDirtyFlags and request a rebind. executeBindings then rebuilds only
 * the groups those bits cover and flushes the included instructions binding. No fields are
 * observed, so views change only through the setters.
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

public class OrderDeliveryInfoBinding extends FragmentOrderDeliverBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The container at slot 1 includes the order instructions layout, whose binding lands in
        // slot 12. Views found by id fill slots 13 to 23, so the array has 24 slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1,
                new String[]{"item_order_instructions"},
                new int[]{12},
                new int[]{R.layout.item_order_instructions});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.customer_marker, 13);
        sViewsWithIds.put(R.id.label_landmark_customer, 14);
        sViewsWithIds.put(R.id.label_last_mile, 15);
        sViewsWithIds.put(R.id.label_collect, 16);
        sViewsWithIds.put(R.id.directions, 17);
        sViewsWithIds.put(R.id.order_details_label, 18);
        sViewsWithIds.put(R.id.items_list, 19);
        sViewsWithIds.put(R.id.instructions, 20);
        sViewsWithIds.put(R.id.restaurant_details_label, 21);
        sViewsWithIds.put(R.id.restaurant_marker, 22);
        sViewsWithIds.put(R.id.delivered_cta, 23);
    }

    @NonNull
    private final NestedScrollView scrollContainer;
    /**
     * Binding of the included instructions layout, typed as BaseOrderPriceBinding; it receives the
     * order actions as its order price.
     */
    @Nullable
    private final BaseOrderPriceBinding instructionsInclude;
    @NonNull
    private final TextView noteLabel;
    /**
     * Bits: 0x1 order actions, 0x2 order, 0x4 offline, 0x8 everything.
     */
    private long mDirtyFlags = -1L;

    public OrderDeliveryInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private OrderDeliveryInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields: nothing here is observable, so views change only through the
        // setters.
        super(bindingComponent, root, 0
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (ImageView) bindings[13]
                , (TextView) bindings[3]
                , (TextView) bindings[23]
                , (TextView) bindings[17]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[1]
                , (RecyclerView) bindings[19]
                , (TextView) bindings[16]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[6]
                , (TextView) bindings[18]
                , (TextView) bindings[11]
                , (TextView) bindings[21]
                , (ImageView) bindings[22]
                , (TextView) bindings[10]
        );
        this.actionButton.setTag(null);
        this.collectAmountText.setTag(null);
        this.customerAddressText.setTag(null);
        this.noInstructionsText.setTag(null);
        this.landmarkText.setTag(null);
        this.customerNameText.setTag(null);
        this.instructionsContainer.setTag(null);
        this.distanceText.setTag(null);
        this.scrollContainer = (NestedScrollView) bindings[0];
        this.scrollContainer.setTag(null);
        this.instructionsInclude = (BaseOrderPriceBinding) bindings[12];
        // Registered as a child so the include's rebind requests are routed through this binding.
        setContainedBinding(this.instructionsInclude);
        this.noteLabel = (TextView) bindings[9];
        this.noteLabel.setTag(null);
        this.restaurantAddressText.setTag(null);
        this.restaurantNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 matches every mask in executeBindings, and the include is invalidated as well,
            // so both are fully rewritten.
            this.mDirtyFlags = 0x8L;
        }
        this.instructionsInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.instructionsInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 67, 18 and 56 map to order actions, order and offline; any other id returns false.
        switch (variableId) {
            case 67:
                setOrderActions((NameValuePair) variable);
                return true;
            case 18:
                setOrder((DeliveryOrder) variable);
                return true;
            case 56:
                setOffline((Boolean) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setOrderActions(@Nullable NameValuePair orderActions) {
        // Each setter here stores its value, sets its bit under the lock, notifies with the id
        // setVariable uses, and schedules a rebind.
        this.orderActions = orderActions;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setOrder(@Nullable DeliveryOrder order) {
        this.order = order;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setOffline(boolean offline) {
        this.offline = offline;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and reset in one locked step, so a setter running during the pass sets
        // bits again and gets a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NameValuePair orderActions = this.orderActions;
        DeliveryOrder order = this.order;
        String landmark = null;
        double lastMile = 0.0;
        String collect = null;
        String restaurantAddress = null;
        String restaurantName = null;
        boolean offline = this.offline;
        String deliveryAddress = null;
        String customerName = null;
        Integer collectAmount = null;
        String customerMessage = null;
        String lastMileText = null;
        int instructionsVisibility = 0;
        int noInstructionsVisibility = 0;

        // 9 (0x1 or 0x8) covers changed order actions or a full rebind. Example: null order
        // actions give the placeholder 0 (View.VISIBLE) and give the container and include 8
        // (View.GONE); a non-null value gives the reverse.
        if ((dirtyFlags & 9L) != 0) {
            boolean hasOrderActions = orderActions != null;
            if ((dirtyFlags & 9L) != 0) {
                if (hasOrderActions) {
                    dirtyFlags |= 0x20L | 0x80L;
                } else {
                    dirtyFlags |= 0x10L | 0x40L;
                }
            }

            // the placeholder text shows only while there are no order actions
            noInstructionsVisibility = hasOrderActions ? 8 : 0;
            instructionsVisibility = hasOrderActions ? 0 : 8;
        }

        // 0xa covers a changed order or a full rebind. With a null order every string stays null,
        // lastMile stays 0.0 and collectAmount stays null.
        if ((dirtyFlags & 0xaL) != 0) {
            if (order != null) {
                // read order.restaurantName
                restaurantName = order.getRestaurantName();
                // read order.customerName
                customerName = order.getCustomerName();
                // read order.deliveryAddressV2
                final DeliveryAddressClient deliveryAddressV2 = order.getDeliveryAddressV2();
                // read order.customerMessage
                customerMessage = order.getCustomerMessage();
                // read order.lastMile

                lastMile = order.getLastMile();
                // read order.collect
                collectAmount = order.getCollect();
                // read order.restaurantAddress
                restaurantAddress = order.getRestaurantAddress();

                // Address and landmark come from getDeliveryAddressV2 and stay null when it
                // returns null.
                if (deliveryAddressV2 != null) {
                    // read order.deliveryAddressV2.formattedAddress
                    deliveryAddress = deliveryAddressV2.getFormattedAddress();
                    // read order.deliveryAddressV2.landmark
                    landmark = deliveryAddressV2.getLandmark();
                }
            }
            // Concatenating a double gives, for example, 2.5 as "2.5 kms", and a null order gives
            // "0.0 kms".
            lastMileText = "" + lastMile + " kms";
            // The amount is formatted with the currency_amount string, looked up through the
            // collect text view's resources. A null amount is still passed to String.format.
            collect = String.format(collectAmountText.getResources().getString(R.string.currency_amount), collectAmount);
        }


        // 0xc covers a changed offline flag or a full rebind; the flag's value is applied directly
        // as the button's enabled state.
        if ((dirtyFlags & 0xcL) != 0) {
            this.actionButton.setEnabled(offline);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.collectAmountText, collect);
            TextViewBindingAdapter.setText(this.customerAddressText, deliveryAddress);
            TextViewBindingAdapter.setText(this.landmarkText, landmark);
            TextViewBindingAdapter.setText(this.customerNameText, customerName);
            TextViewBindingAdapter.setText(this.distanceText, lastMileText);
            TextViewBindingAdapter.setText(this.noteLabel, customerMessage);
            TextViewBindingAdapter.setText(this.restaurantAddressText, restaurantAddress);
            TextViewBindingAdapter.setText(this.restaurantNameText, restaurantName);
        }

        // The include's root visibility follows the container's, and the include receives the same
        // order actions as its order price.
        if ((dirtyFlags & 0x9L) != 0) {
            this.noInstructionsText.setVisibility(noInstructionsVisibility);
            this.instructionsContainer.setVisibility(instructionsVisibility);
            this.instructionsInclude.getRoot().setVisibility(instructionsVisibility);
            this.instructionsInclude.setOrderPrice(orderActions);
        }
        // Runs the include's own pending bindings within this pass, after its variable was set
        // above.
        executeBindingsOn(instructionsInclude);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
