/*
 * Abstract base for a layout with one recycler view, declaring a LoginHistoryViewModel field and a
 * loading flag that implementations set through the two abstract setters.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.swiggy.delivery.loginhistory.viewmodel.LoginHistoryViewModel;

public abstract class LoginHistoryListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    protected LoginHistoryViewModel viewModel;

    protected boolean isLoading;

    protected LoginHistoryListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        ) {
        // localFieldCount tells the binding base how many observable slots to reserve.
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
    public abstract void setViewModel(@Nullable LoginHistoryViewModel viewModel);
    /**
     * The setter takes a primitive boolean, so implementations never receive null here.
     */
    public abstract void setLoading(boolean Loading);
}
