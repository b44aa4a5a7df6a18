/*
 * Keeps references to the six views of the profile's floating cash block and one nullable view
 * model, with setProfile left abstract for a subclass to bind. The views arrive resolved in the
 * constructor and stay fixed from then on.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.ProfileViewModel;

/**
 * Base binding of the view_floating_cash_section layout, the floating cash block of the profile
 * screen. ProfileBinding fills the cash labels from the ProfileViewModel set through setProfile.
 */
public abstract class BaseProfileBinding extends ViewDataBinding {
    @NonNull
    public final TextView floatingCashBalanceLabel;
    @NonNull
    public final TextView balanceLabel;
    @NonNull
    public final TextView floatingCashTitle;
    @NonNull
    public final ConstraintLayout floatingCashDetailContainer;
    @NonNull
    public final TextView cashLabel;
    @NonNull
    public final TextView cashDetail;

    /**
     * profile stays null until setProfile runs, so whatever binds it must handle a null model.
     */
    @Nullable
    protected ProfileViewModel profile;

    /**
     * Five TextViews and a ConstraintLayout are matched by position, so the argument order must
     * follow the assignments exactly.
     */
    protected BaseProfileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView floatingCashBalanceLabel,
            TextView balanceLabel,
            TextView floatingCashTitle,
            ConstraintLayout floatingCashDetailContainer,
            TextView cashLabel,
            TextView cashDetail) {
        // _localFieldCount is passed to ViewDataBinding, which sizes its observed-field storage
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.floatingCashBalanceLabel = floatingCashBalanceLabel;
        this.balanceLabel = balanceLabel;
        this.floatingCashTitle = floatingCashTitle;
        this.floatingCashDetailContainer = floatingCashDetailContainer;
        this.cashLabel = cashLabel;
        this.cashDetail = cashDetail;
    }

    public abstract void setProfile(@Nullable ProfileViewModel profile);
}
