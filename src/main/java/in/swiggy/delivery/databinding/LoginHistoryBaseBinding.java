/*
 * Abstract base for a login-history layout with one recycler view, holding the view model and the
 * loading flag that subclass setters write.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.swiggy.delivery.loginhistory.viewmodel.LoginHistoryViewModel;

public abstract class LoginHistoryBaseBinding extends ViewDataBinding {

    protected LoginHistoryViewModel viewModel;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * LoginHistoryBinding turns this flag into the progress bar's visibility; it stores the view
     * model field but never reads it in its binding pass.
     */
    protected boolean isLoading;

    protected LoginHistoryBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
    public abstract void setViewModel(@Nullable LoginHistoryViewModel viewModel);
    public abstract void setLoading(boolean Loading);
}
