/*
 * Declares the binding for a floating-cash channel list. It exposes the list view and keeps two
 * bindable inputs, a view model and a loading flag, in protected fields that the concrete subclass
 * fills and reads when it refreshes.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.swiggy.delivery.floatingcash.channels.viewmodel.FloatingCashChannelsViewModel;

public abstract class FloatingCashChannelsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    protected FloatingCashChannelsViewModel viewModel;

    /**
     * Boxed so it can be null; the subclass treats null as not loading.
     */
    protected Boolean loading;

    protected FloatingCashChannelsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable FloatingCashChannelsViewModel viewModel);
    public abstract void setLoading(@Nullable Boolean loading);
}
