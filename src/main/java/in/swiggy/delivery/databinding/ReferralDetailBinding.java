/*
 * Declares the progress bar and view model shared by referral detail layout bindings. Subclasses
 * fill these fields and implement setViewModel to store the model and schedule a rebind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import in.swiggy.delivery.referral.detail.viewmodel.ReferralDetailViewModel;

public abstract class ReferralDetailBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Read by subclass bindings when they execute.
     */
    protected ReferralDetailViewModel viewModel;

    protected ReferralDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(@Nullable ReferralDetailViewModel referralDetailViewModel);
}
