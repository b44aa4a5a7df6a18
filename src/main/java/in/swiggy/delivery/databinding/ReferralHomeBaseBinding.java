/*
 * Declares the views of the referral home screen and its view-model slot, leaving the binding
 * logic to a concrete subclass. The protected constructor takes the root view, the watched-field
 * count and the views in a fixed order, and stores each in a public final field. The model arrives
 * only through the abstract setViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.swiggy.delivery.referral.home.viewmodel.ReferralHomeViewModel;

/**
 * Base binding of the fragment_invite_referral_home layout: the collapsible invite header with its
 * message and invite button, the referral count and the list of referrals. ReferralHomeBinding
 * binds it to the ReferralHomeViewModel set through setViewModel.
 */
public abstract class ReferralHomeBaseBinding extends ViewDataBinding {
    /**
     * asModal is an ImageView, and collapsibleHeader below is typed as a plain View. Only View
     * methods apply to the header without a cast.
     */
    @NonNull
    public final ImageView asModal;
    @NonNull
    public final View collapsibleHeader;
    @NonNull
    public final TextView inviteButton;
    @NonNull
    public final TextView inviteMessage;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * referralList is a RecyclerView whose rows come from its attached adapter, not from this
     * class.
     */
    @NonNull
    public final RecyclerView referralList;
    @NonNull
    public final TextView referralCount;
    @NonNull
    public final LinearLayout referralHomeDetailContainer;
    @NonNull
    public final LinearLayout referralListContainer;

    @Nullable
    protected ReferralHomeViewModel viewModel;

    /**
     * Positional parameters, several of them TextViews and LinearLayouts. Keep the subclass's call
     * in exactly this order, or views end up in the wrong fields without a compile error.
     */
    protected ReferralHomeBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView asModal,
            View collapsibleHeader,
            TextView inviteButton,
            TextView inviteMessage,
            ProgressBar progressBar,
            RecyclerView referralList,
            TextView referralCount,
            LinearLayout referralHomeDetailContainer,
            LinearLayout referralListContainer) {
        // super must be first. It records the root view and creates the observer slots for watched
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.asModal = asModal;
        this.collapsibleHeader = collapsibleHeader;
        this.inviteButton = inviteButton;
        this.inviteMessage = inviteMessage;
        this.progressBar = progressBar;
        this.referralList = referralList;
        this.referralCount = referralCount;
        this.referralHomeDetailContainer = referralHomeDetailContainer;
        this.referralListContainer = referralListContainer;
    }

    /**
     * Abstract: the concrete binding stores the model and schedules a rebind. The model may be
     * null.
     */
    public abstract void setViewModel(@Nullable ReferralHomeViewModel viewModel);
}
