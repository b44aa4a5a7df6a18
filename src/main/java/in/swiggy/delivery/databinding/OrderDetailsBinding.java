/*
 * Binds the order details layout to a DeliveryOrder, to three flags that enable the action buttons
 * and show the item list, and to a NameValuePair that is passed on as the order price of an
 * included item_order_instructions binding. Setters store a value, set one dirty bit and schedule
 * a rebind. executeBindings copies and clears the bits under the lock and updates only the views
 * whose masks match. The included binding is invalidated, checked for pending work and executed
 * alongside this one, so both refresh in the same pass. No observables are registered, so edits
 * made inside a bound order appear only after setOrder or invalidateAll.
 */
package in.swiggy.delivery.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DeliveryAddressClient;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.order.upload.NameValuePair;

public class OrderDetailsBinding extends in.swiggy.delivery.databinding.ArriveDetailsFragmentBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = new android.databinding.ViewDataBinding.IncludedLayouts(25);
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // Slot 1, the container, hosts one include: the item_order_instructions layout, whose
        // binding lands in slot 16 of the bindings array.
        includes.setIncludes(1, new String[] {"item_order_instructions"},
            new int[] {16}, new int[] {in.swiggy.delivery.R.layout.item_order_instructions});
        // Views with an id but no binding expression are found by id and occupy slots 17 to 24.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.restaurant_marker, 17);
        viewIds.put(R.id.label_first_mile, 18);
        viewIds.put(R.id.label_pay, 19);
        viewIds.put(R.id.customer_details_label, 20);
        viewIds.put(R.id.customer_marker, 21);
        viewIds.put(R.id.label_landmark_customer, 22);
        viewIds.put(R.id.label_last_mile, 23);
        viewIds.put(R.id.label_collect, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    @Nullable
    private final in.swiggy.delivery.databinding.BaseOrderPriceBinding orderInstructions;
    // pending change bits
    private long dirtyFlags = -1L;

    /**
     * mapBindings fills 25 slots: 0 to 15 are tagged views, 16 is the included binding and 17 to
     * 24 are the id-only views.
     */
    public OrderDetailsBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, viewIds));
    }
    private OrderDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registers 0 observable local fields; nothing is watched, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.support.v4.widget.NestedScrollView) bindings[0]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.primaryAction.setTag(null);
        this.refundAction.setTag(null);
        this.collectAmount.setTag(null);
        this.customerAddress.setTag(null);
        this.customerLandmark.setTag(null);
        this.customerName.setTag(null);
        this.secondaryAction.setTag(null);
        this.firstMile.setTag(null);
        this.itemsRecycler.setTag(null);
        this.lastMile.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[1];
        this.container.setTag(null);
        // Slot 16 holds the included layout's binding object, not a view. setContainedBinding
        // makes it a child, so its rebind requests go through this binding.
        this.orderInstructions = (in.swiggy.delivery.databinding.BaseOrderPriceBinding) bindings[16];
        setContainedBinding(this.orderInstructions);
        this.itemsLabel.setTag(null);
        this.payAmount.setTag(null);
        this.scrollView.setTag(null);
        this.restaurantName.setTag(null);
        this.restaurantAddress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask below, so assigning it instead of ORing still redraws
                // everything. It also replaces the initial -1.
                dirtyFlags = 0x20L;
        }
        // The included binding must be invalidated too, since executeBindingsOn only runs whatever
        // that binding has pending.
        orderInstructions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for this one.
        if (orderInstructions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Id 67 routes to setCallbacks and 18 to setOrder, while 53, 12 and 56 go to the three flags.
     * Unknown ids return false. The flag ids need a non-null Boolean, since the value is unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (67 == variableId) {
            setCallbacks((in.swiggy.delivery.order.upload.NameValuePair) variable);
        }
        else if (18 == variableId) {
            setOrder((in.swiggy.delivery.data.pojo.DeliveryOrder) variable);
        }
        else if (53 == variableId) {
            setShowActions((boolean) variable);
        }
        else if (12 == variableId) {
            setShowDetails((boolean) variable);
        }
        else if (56 == variableId) {
            setShowRefund((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1. Together with the invalidate bit it forms mask 0x21, which controls the
     * included layout's visibility and its order price.
     */
    @Override
    public void setCallbacks(@Nullable in.swiggy.delivery.order.upload.NameValuePair Callbacks) {
        this.callbacks = Callbacks;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    /**
     * Sets bit 0x2; mask 0x22 re-reads every order field and rewrites all nine order texts.
     */
    @Override
    public void setOrder(@Nullable in.swiggy.delivery.data.pojo.DeliveryOrder Order) {
        this.order = Order;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Sets bit 0x4, which is in two masks: 0x24 for the primary and secondary buttons and 0x34 for
     * the refund button. Toggling actions can therefore change the refund button as well.
     */
    @Override
    public void setShowActions(boolean ShowActions) {
        this.showActions = ShowActions;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    /**
     * Sets bit 0x8; mask 0x28 drives the items list and its label.
     */
    @Override
    public void setShowDetails(boolean ShowDetails) {
        this.showDetails = ShowDetails;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Sets bit 0x10; mask 0x34 uses it only for the refund button.
     */
    @Override
    public void setShowRefund(boolean ShowRefund) {
        this.showRefund = ShowRefund;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Bits are taken and reset under the lock, so a setter running during this pass leaves its
        // bit for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NameValuePair orderPriceCallbacks = callbacks;
        DeliveryOrder order = this.order;
        boolean showActions = this.showActions;
        boolean showDetails = this.showDetails;
        boolean showRefund = this.showRefund;
        long callbacksDirty = dirtyFlags & 0x21L;
        boolean refundActionDisabled = false;
        int orderInstructionsVisibility;
        if (callbacksDirty != 0L) {
            boolean hasCallbacks = orderPriceCallbacks != null;
            if (callbacksDirty != 0L) {
                if (hasCallbacks) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            // Example: null callbacks hide the included layout with GONE, and null is still handed
            // to setOrderPrice. Any non-null value shows the layout.
            orderInstructionsVisibility = hasCallbacks ? View.VISIBLE : View.GONE;
        } else {
            orderInstructionsVisibility = 0;
        }
        String orderFirstMileKms;
        String currencyAndroidStringFormatContextGetResourcesGetStringRstringCurrencyAmountCurrencyStrCurrency;
        String deliveryaddressV2StrDeliveryaddressV2FormattedAddress;
        String deliveryaddressV2StrDeliveryaddressV2Landmark;
        String orderRestaurantAddress;
        String OrderRestaurantName;
        String orderPayChefandroidStringFormatContextGetResourcesGetStringRstringCurrencyAmountOrderPay;
        String orderLastMileKms;
        String OrderCustomerName;
        if ((dirtyFlags & 0x22L) != 0L) {
            DeliveryAddressClient deliveryaddressV2;
            Integer OrderPayChef;
            Integer OrderCollectReferApp;
            double OrderFirstMile;
            double OrderLastMile;
            // A null order still produces text: both distances read "0.0 kms" and both amounts are
            // formatted with a null argument, while names and addresses are cleared.
            if (order != null) {
                // read order.firstMile
                OrderFirstMile = order.getFirstMile();
                // read order.restaurantName
                OrderRestaurantName = order.getRestaurantName();
                // read order.customerName
                OrderCustomerName = order.getCustomerName();
                // read order.deliveryaddressV2
                deliveryaddressV2 = order.getDeliveryAddressV2();
                // read order.lastMile
                OrderLastMile = order.getLastMile();
                // read order.pay
                OrderPayChef = order.getPay();
                // read order.collect
                OrderCollectReferApp = order.getCollect();
                // read order.restaurantAddress
                orderRestaurantAddress = order.getRestaurantAddress();
            } else {
                OrderLastMile = 0.0;
                OrderFirstMile = 0.0;
                orderRestaurantAddress = null;
                OrderRestaurantName = null;
                OrderCustomerName = null;
                deliveryaddressV2 = null;
                OrderPayChef = null;
                OrderCollectReferApp = null;
            }
            // Distances use Java's double-to-string form with no fixed decimal places. For
            // example, 2.5 gives "2.5 kms" and 3 gives "3.0 kms".
            orderFirstMileKms = OrderFirstMile + " kms";
            orderLastMileKms = OrderLastMile + " kms";
            // Both amounts use the currency_amount string resource as the format, read through the
            // target view's Resources. The Integer argument may be null.
            orderPayChefandroidStringFormatContextGetResourcesGetStringRstringCurrencyAmountOrderPay = String.format(payAmount.getResources().getString(R.string.currency_amount), OrderPayChef);
            currencyAndroidStringFormatContextGetResourcesGetStringRstringCurrencyAmountCurrencyStrCurrency = String.format(collectAmount.getResources().getString(R.string.currency_amount), OrderCollectReferApp);
            // A null delivery address clears both the address and the landmark text.
            if (deliveryaddressV2 != null) {
                deliveryaddressV2StrDeliveryaddressV2FormattedAddress = deliveryaddressV2.getFormattedAddress();
                deliveryaddressV2StrDeliveryaddressV2Landmark = deliveryaddressV2.getLandmark();
            } else {
                deliveryaddressV2StrDeliveryaddressV2FormattedAddress = null;
                deliveryaddressV2StrDeliveryaddressV2Landmark = null;
            }
        } else {
            orderRestaurantAddress = null;
            OrderCustomerName = null;
            orderLastMileKms = null;
            orderPayChefandroidStringFormatContextGetResourcesGetStringRstringCurrencyAmountOrderPay = null;
            currencyAndroidStringFormatContextGetResourcesGetStringRstringCurrencyAmountCurrencyStrCurrency = null;
            deliveryaddressV2StrDeliveryaddressV2FormattedAddress = null;
            orderFirstMileKms = null;
            deliveryaddressV2StrDeliveryaddressV2Landmark = null;
            OrderRestaurantName = null;
        }
        long showDetailsDirty = dirtyFlags & 0x28L;
        int visibilityAViewVISIBLEViewGONE;
        if (showDetailsDirty != 0L) {
            if (showDetailsDirty != 0L) {
                if (showDetails) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // showDetails true shows itemsRecycler and itemsLabel; false hides them with GONE, so
            // they take no space.
            visibilityAViewVISIBLEViewGONE = showDetails ? View.VISIBLE : View.GONE;
        } else {
            visibilityAViewVISIBLEViewGONE = 0;
        }
        long showRefundDirty = dirtyFlags & 0x34L;
        if (showRefundDirty != 0L && showRefundDirty != 0L) {
            if (showRefund) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
        }
        // 0x34 is invalidate, showRefund and showActions. Example: showRefund true with
        // showActions false yields false, and showRefund false yields false whatever showActions
        // is. The trailing false is never applied, because the refund button is set only when this
        // mask is nonzero.
        long refundActionDirty = dirtyFlags & 0x34L;
        // refund action is enabled only when both refund and actions are shown
        boolean showRefundShowActionsFalse = refundActionDirty != 0L ? (showRefund ? showActions : refundActionDisabled) : false;
        if ((dirtyFlags & 0x24L) != 0) {
            // Both main buttons follow showActions together.
            this.primaryAction.setEnabled(showActions);
            this.secondaryAction.setEnabled(showActions);
        }
        if (refundActionDirty != 0) {
            this.refundAction.setEnabled(showRefundShowActionsFalse);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.collectAmount, currencyAndroidStringFormatContextGetResourcesGetStringRstringCurrencyAmountCurrencyStrCurrency);
            TextViewBindingAdapter.setText(this.customerAddress, deliveryaddressV2StrDeliveryaddressV2FormattedAddress);
            TextViewBindingAdapter.setText(this.customerLandmark, deliveryaddressV2StrDeliveryaddressV2Landmark);
            TextViewBindingAdapter.setText(this.customerName, OrderCustomerName);
            TextViewBindingAdapter.setText(this.firstMile, orderFirstMileKms);
            TextViewBindingAdapter.setText(this.lastMile, orderLastMileKms);
            TextViewBindingAdapter.setText(this.payAmount, orderPayChefandroidStringFormatContextGetResourcesGetStringRstringCurrencyAmountOrderPay);
            TextViewBindingAdapter.setText(this.restaurantName, OrderRestaurantName);
            TextViewBindingAdapter.setText(this.restaurantAddress, orderRestaurantAddress);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.itemsRecycler.setVisibility(visibilityAViewVISIBLEViewGONE);
            this.itemsLabel.setVisibility(visibilityAViewVISIBLEViewGONE);
        }
        // Visibility is set on the included layout's root view, and the NameValuePair is handed to
        // it as the order price for its own pass.
        if ((dirtyFlags & 0x21L) != 0) {
            this.orderInstructions.getRoot().setVisibility(orderInstructionsVisibility);
            this.orderInstructions.setOrderPrice(orderPriceCallbacks);
        }
        // Runs the included binding's pending updates now, after setOrderPrice above, so the child
        // shows the new value in this same pass.
        executeBindingsOn(this.orderInstructions);
    }
    /**
     * Always false, since with 0 local fields no observable is ever registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
