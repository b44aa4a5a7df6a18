/*
 * Declares the profile screen's views, one nested binding for an included section, and the
 * view-model slot. The protected constructor stores each view in a public final field. It also
 * registers the nested binding with this one, so the included section is driven together with its
 * parent. The model is set through the abstract setViewModel, and getViewModel reads back whatever
 * the subclass stored.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.ProfileViewModel;

/**
 * Base binding of the activity_profile layout: the profile card, contact, work, emergency and bank
 * details, and the included floating cash section (view_floating_cash_section). ProfileBinding2
 * binds it to the ProfileViewModel set through setViewModel; the activity loads the profile image.
 */
public abstract class ProfileBaseBinding extends ViewDataBinding {
    /**
     * View fields are final, assigned once from the constructor's arguments, and not null-checked
     * on assignment.
     */
    @NonNull
    public final LinearLayout bankDetails;
    @NonNull
    public final TextView bankDetailsLabel;
    @NonNull
    public final ImageView mobileIcon;
    @NonNull
    public final ImageView altMobileIcon;
    @NonNull
    public final TextView mobileText;
    @NonNull
    public final TextView altMobileText;
    @NonNull
    public final ConstraintLayout profileLayout;
    @NonNull
    public final View divider2;
    @NonNull
    public final ImageView emailIcon;
    @NonNull
    public final ConstraintLayout emergencyContactLayout;
    @NonNull
    public final TextView emergencyContactLabel;
    /**
     * floatingCashSection is a whole binding of type BaseProfileBinding, not a single view. Its
     * own views are reached through its fields, for example floatingCashSection.someView.
     */
    @NonNull
    public final BaseProfileBinding floatingCashSection;
    @NonNull
    public final ImageView insuranceIcon;
    @NonNull
    public final TextView fleetNumberText;
    @NonNull
    public final CardView profileCard;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final TextView serviceDetailsLabel;
    @NonNull
    public final TextView deIdText;
    /**
     * The numbered names such as textView37 carry no meaning of their own. Each is a TextView, and
     * its role follows from where the layout places it.
     */
    @NonNull
    public final TextView textView37;
    @NonNull
    public final TextView deStatusText;
    @NonNull
    public final TextView textView39;
    @NonNull
    public final TextView zoneText;
    @NonNull
    public final TextView textView43;
    @NonNull
    public final TextView textView44;
    @NonNull
    public final TextView joiningDateText;
    @NonNull
    public final TextView textView46;
    @NonNull
    public final TextView deNameText;
    @NonNull
    public final TextView textView48;
    @NonNull
    public final TextView emergencyNumberText;
    @NonNull
    public final TextView bloodGroupText;
    @NonNull
    public final TextView textView51;
    @NonNull
    public final TextView textView52;
    @NonNull
    public final TextView insuranceText;

    /**
     * Protected and nullable. It holds the model the subclass stored, or null before one is set.
     */
    @Nullable
    protected ProfileViewModel viewModel;

    /**
     * Arguments are positional, and most are TextViews or ImageViews. The nested binding sits in
     * twelfth place, so passing a view or binding out of order either fails to compile or silently
     * binds the wrong view.
     */
    protected ProfileBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            LinearLayout bankDetails,
            TextView bankDetailsLabel,
            ImageView mobileIcon,
            ImageView altMobileIcon,
            TextView mobileText,
            TextView altMobileText,
            ConstraintLayout profileLayout,
            View divider2,
            ImageView emailIcon,
            ConstraintLayout emergencyContactLayout,
            TextView emergencyContactLabel,
            BaseProfileBinding floatingCashSection,
            ImageView insuranceIcon,
            TextView fleetNumberText,
            CardView profileCard,
            ImageView profileImage,
            TextView serviceDetailsLabel,
            TextView deIdText,
            TextView textView37,
            TextView deStatusText,
            TextView textView39,
            TextView zoneText,
            TextView textView43,
            TextView textView44,
            TextView joiningDateText,
            TextView textView46,
            TextView deNameText,
            TextView textView48,
            TextView emergencyNumberText,
            TextView bloodGroupText,
            TextView textView51,
            TextView textView52,
            TextView insuranceText) {
        // super runs first. It records the root view and sizes the watched-field slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.bankDetails = bankDetails;
        this.bankDetailsLabel = bankDetailsLabel;
        this.mobileIcon = mobileIcon;
        this.altMobileIcon = altMobileIcon;
        this.mobileText = mobileText;
        this.altMobileText = altMobileText;
        this.profileLayout = profileLayout;
        this.divider2 = divider2;
        this.emailIcon = emailIcon;
        this.emergencyContactLayout = emergencyContactLayout;
        this.emergencyContactLabel = emergencyContactLabel;
        this.floatingCashSection = floatingCashSection;
        // Must follow the assignment above, since it passes the field. setContainedBinding links
        // the included binding to this parent, so the parent runs the included binding's pending
        // rebinds along with its own.
        setContainedBinding(this.floatingCashSection);
        this.insuranceIcon = insuranceIcon;
        this.fleetNumberText = fleetNumberText;
        this.profileCard = profileCard;
        this.profileImage = profileImage;
        this.serviceDetailsLabel = serviceDetailsLabel;
        this.deIdText = deIdText;
        this.textView37 = textView37;
        this.deStatusText = deStatusText;
        this.textView39 = textView39;
        this.zoneText = zoneText;
        this.textView43 = textView43;
        this.textView44 = textView44;
        this.joiningDateText = joiningDateText;
        this.textView46 = textView46;
        this.deNameText = deNameText;
        this.textView48 = textView48;
        this.emergencyNumberText = emergencyNumberText;
        this.bloodGroupText = bloodGroupText;
        this.textView51 = textView51;
        this.textView52 = textView52;
        this.insuranceText = insuranceText;
    }

    /**
     * Abstract: the concrete binding stores the model and schedules the rebind. Null is accepted.
     */
    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

    @Nullable
    public ProfileViewModel getViewModel() {
        return viewModel;
    }
}
