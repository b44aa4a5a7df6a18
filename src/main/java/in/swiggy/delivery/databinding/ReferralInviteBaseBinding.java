/*
 * Declares the views of the referral form and the two values its concrete binding turns into view
 * state: the view model and a loading flag. The protected constructor stores each view, passed in
 * fixed order, in a public final field. Both values arrive later through abstract setters and are
 * kept in protected nullable fields.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import in.swiggy.delivery.referral.invite.viewmodel.ReferralInviteViewModel;
import in.swiggy.uiwidget.view.CompoundDrawableEditText;

/**
 * Base binding of the fragment_invite_referral layout, the referral form: applicant name, mobile
 * number and city, the loading state and the list of referral rules. ReferralInviteBinding binds it
 * to the ReferralInviteViewModel and the loading flag.
 */
public abstract class ReferralInviteBaseBinding extends ViewDataBinding {
    @NonNull
    public final Spinner citySpinner;
    /**
     * The mobile number input is a CompoundDrawableEditText, a widget type of its own rather than
     * a plain EditText like the applicant name input.
     */
    @NonNull
    public final CompoundDrawableEditText mobileNumberInput;
    @NonNull
    public final TextView formHintLabel;
    @NonNull
    public final EditText applicantNameInput;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    public final TextView loadingLabel;
    @NonNull
    public final RecyclerView rulesList;

    @Nullable
    protected ReferralInviteViewModel viewModel;
    /**
     * loading is a nullable Boolean, so it has three states: null before setLoading runs or after
     * a null is passed, then true or false. Code that unboxes it must handle null.
     */
    @Nullable
    protected Boolean loading;

    /**
     * The arguments are positional. Keep the subclass's call in this order, since swapping two
     * views of the same type compiles but binds the wrong fields.
     */
    protected ReferralInviteBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            Spinner citySpinner,
            CompoundDrawableEditText mobileNumberInput,
            TextView formHintLabel,
            EditText applicantNameInput,
            ProgressBar loadingIndicator,
            TextView loadingLabel,
            RecyclerView rulesList) {
        // super must be first. It records the root view and sizes the watched-field slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.citySpinner = citySpinner;
        this.mobileNumberInput = mobileNumberInput;
        this.formHintLabel = formHintLabel;
        this.applicantNameInput = applicantNameInput;
        this.loadingIndicator = loadingIndicator;
        this.loadingLabel = loadingLabel;
        this.rulesList = rulesList;
    }

    public abstract void setViewModel(@Nullable ReferralInviteViewModel viewModel);

    /**
     * Accepts null as well as true or false. The concrete binding decides how a null flag shows in
     * the views.
     */
    public abstract void setLoading(@Nullable Boolean loading);
}
