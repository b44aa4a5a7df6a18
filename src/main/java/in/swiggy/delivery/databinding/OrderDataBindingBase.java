/*
 * Declares the typed view references and the view-model slot for the order screen's binding, and
 * leaves turning model values into view state to a concrete subclass. That subclass calls the
 * protected constructor with the root view, its count of watched observable fields and each view
 * in a fixed order. The constructor stores every view in a public final field, so outside code can
 * reach any view directly but can never swap one after construction. After construction, the view
 * model reaches the binding only through the abstract setViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import in.swiggy.delivery.viewmodel.OrderFragmentViewModel;

/**
 * Base binding of the order_fragment layout, the screen of one live order: restaurant and customer
 * details, navigation, payment, the action buttons and the order item list. OrderFragmentBinding
 * binds it to the OrderFragmentViewModel set through setViewModel.
 */
public abstract class OrderDataBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout customerButtons;
    @NonNull
    public final LinearLayout secondMileLayout;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final Button rejectButton;
    @NonNull
    public final LinearLayout arrivedButton;
    @NonNull
    public final TextView billAmountTxt;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final ImageButton callCustomerButton;
    @NonNull
    public final TextView restaurantNameText;
    @NonNull
    public final TextView collectFromCustomerLabel;
    @NonNull
    public final RelativeLayout detailsContainer;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final RelativeLayout customerAddressText;
    @NonNull
    public final TextView placeOrderContainer;
    @NonNull
    public final LinearLayout deliveredContainer;
    @NonNull
    public final TextView customerLandmarkText;
    @NonNull
    public final TextView customerNoteText;
    @NonNull
    public final TextView customerNoteContainer;
    @NonNull
    public final TextView customerNameText;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final ImageView image1;
    @NonNull
    public final TextView remainingDistanceText;
    @NonNull
    public final LinearLayout orderDetailsContainer;
    @NonNull
    public final LinearLayout navigationContainer;
    @NonNull
    public final CardView actionContainer;
    @NonNull
    public final ImageButton navigateButton;
    @NonNull
    public final LinearLayout navigateBackButton;
    @NonNull
    public final LinearLayout navigationLayout;
    @NonNull
    public final TextView navigateRestaurantButton;
    @NonNull
    public final TextView primaryAddressText;
    @NonNull
    public final TextView customerLabelText;
    @NonNull
    public final TextView prepaidContainer;
    @NonNull
    public final TextView itemCountText;
    /**
     * The declared type, not the name, says what this view is: placeOrderButton holds a ListView,
     * so list calls apply to it.
     */
    @NonNull
    public final ListView placeOrderButton;
    @NonNull
    public final LinearLayout arrivedContainer;
    @NonNull
    public final LinearLayout assignedContainer;
    @NonNull
    public final TextView photoContainer;
    @NonNull
    public final TextView paymentAmountText;
    @NonNull
    public final TextView paymentLabelText;
    @NonNull
    public final TextView timeValueText;
    @NonNull
    public final TextView timeLabelText;
    @NonNull
    public final TextView restaurantAddressText;
    @NonNull
    public final TextView lastMileText;
    @NonNull
    public final TextView secondMileLabel;
    @NonNull
    public final TextView collectionContainer;
    @NonNull
    public final LinearLayout distanceValueText;
    /**
     * From here on, several types differ from what the names suggest. timerBgProgressbar and
     * navigateToCustomerButton are ProgressBars, timerContainer and progressBar are ImageButtons,
     * and loadingBar is a ViewFlipper. Work with each one by its type.
     */
    @NonNull
    public final ProgressBar timerBgProgressbar;
    @NonNull
    public final ProgressBar navigateToCustomerButton;
    @NonNull
    public final TextView navigateToRestaurantButton;
    @NonNull
    public final ImageButton timerContainer;
    @NonNull
    public final ImageButton progressBar;
    @NonNull
    public final ViewFlipper loadingBar;

    /**
     * Protected so the concrete binding can store and read it. It stays null until a model is set,
     * so any reading code must handle null.
     */
    @Nullable
    protected OrderFragmentViewModel viewModel;

    /**
     * The arguments are positional, and many share a type: there are over twenty TextViews and a
     * dozen LinearLayouts. Swapping two arguments of the same type still compiles but wires the
     * wrong view into a field, so the subclass's call must follow this exact order.
     */
    protected OrderDataBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            LinearLayout customerButtons,
            LinearLayout secondMileLayout,
            Button actionButton,
            Button rejectButton,
            LinearLayout arrivedButton,
            TextView billAmountTxt,
            LinearLayout buttonLayout,
            ImageButton callCustomerButton,
            TextView restaurantNameText,
            TextView collectFromCustomerLabel,
            RelativeLayout detailsContainer,
            TextView messageText,
            RelativeLayout customerAddressText,
            TextView placeOrderContainer,
            LinearLayout deliveredContainer,
            TextView customerLandmarkText,
            TextView customerNoteText,
            TextView customerNoteContainer,
            TextView customerNameText,
            TextView distanceText,
            ImageView image1,
            TextView remainingDistanceText,
            LinearLayout orderDetailsContainer,
            LinearLayout navigationContainer,
            CardView actionContainer,
            ImageButton navigateButton,
            LinearLayout navigateBackButton,
            LinearLayout navigationLayout,
            TextView navigateRestaurantButton,
            TextView primaryAddressText,
            TextView customerLabelText,
            TextView prepaidContainer,
            TextView itemCountText,
            ListView placeOrderButton,
            LinearLayout arrivedContainer,
            LinearLayout assignedContainer,
            TextView photoContainer,
            TextView paymentAmountText,
            TextView paymentLabelText,
            TextView timeValueText,
            TextView timeLabelText,
            TextView restaurantAddressText,
            TextView lastMileText,
            TextView secondMileLabel,
            TextView collectionContainer,
            LinearLayout distanceValueText,
            ProgressBar timerBgProgressbar,
            ProgressBar navigateToCustomerButton,
            TextView navigateToRestaurantButton,
            ImageButton timerContainer,
            ImageButton progressBar,
            ViewFlipper loadingBar) {
        // The call to super must come first. It hands the root view and the watched-field count to
        // ViewDataBinding, which sets up one observer slot per watched field. A count of 0 means
        // no observable field is tracked.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies one argument into the field of the same name, and the parameter
        // list and the assignments run in the same order. Adding a view takes three matching
        // edits: a field, a parameter in the right place, and an assignment here.
        this.customerButtons = customerButtons;
        this.secondMileLayout = secondMileLayout;
        this.actionButton = actionButton;
        this.rejectButton = rejectButton;
        this.arrivedButton = arrivedButton;
        this.billAmountTxt = billAmountTxt;
        this.buttonLayout = buttonLayout;
        this.callCustomerButton = callCustomerButton;
        this.restaurantNameText = restaurantNameText;
        this.collectFromCustomerLabel = collectFromCustomerLabel;
        this.detailsContainer = detailsContainer;
        this.messageText = messageText;
        this.customerAddressText = customerAddressText;
        this.placeOrderContainer = placeOrderContainer;
        this.deliveredContainer = deliveredContainer;
        this.customerLandmarkText = customerLandmarkText;
        this.customerNoteText = customerNoteText;
        this.customerNoteContainer = customerNoteContainer;
        this.customerNameText = customerNameText;
        this.distanceText = distanceText;
        this.image1 = image1;
        this.remainingDistanceText = remainingDistanceText;
        this.orderDetailsContainer = orderDetailsContainer;
        this.navigationContainer = navigationContainer;
        this.actionContainer = actionContainer;
        this.navigateButton = navigateButton;
        this.navigateBackButton = navigateBackButton;
        this.navigationLayout = navigationLayout;
        this.navigateRestaurantButton = navigateRestaurantButton;
        this.primaryAddressText = primaryAddressText;
        this.customerLabelText = customerLabelText;
        this.prepaidContainer = prepaidContainer;
        this.itemCountText = itemCountText;
        this.placeOrderButton = placeOrderButton;
        this.arrivedContainer = arrivedContainer;
        this.assignedContainer = assignedContainer;
        this.photoContainer = photoContainer;
        this.paymentAmountText = paymentAmountText;
        this.paymentLabelText = paymentLabelText;
        this.timeValueText = timeValueText;
        this.timeLabelText = timeLabelText;
        this.restaurantAddressText = restaurantAddressText;
        this.lastMileText = lastMileText;
        this.secondMileLabel = secondMileLabel;
        this.collectionContainer = collectionContainer;
        this.distanceValueText = distanceValueText;
        this.timerBgProgressbar = timerBgProgressbar;
        this.navigateToCustomerButton = navigateToCustomerButton;
        this.navigateToRestaurantButton = navigateToRestaurantButton;
        this.timerContainer = timerContainer;
        this.progressBar = progressBar;
        this.loadingBar = loadingBar;
    }

    /**
     * Abstract, so each concrete binding decides how storing the model marks views for rebinding.
     * The argument may be null.
     */
    public abstract void setViewModel(@Nullable OrderFragmentViewModel viewModel);
}
