/*
 * Abstract binding for an order-history layout. It exposes the FrameLayout container to callers
 * and holds the view-model reference that subclasses fill in through setViewModel and read when
 * they bind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import in.swiggy.delivery.viewmodel.OrderHistoryViewModel;

public abstract class OrderHistoryBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected OrderHistoryBinding(DataBindingComponent bindings, View root, int localFieldCount,
        FrameLayout container) {
        super(bindings, root, localFieldCount);
        this.container = container;
    }

    public abstract void setViewModel(@Nullable OrderHistoryViewModel viewModel);
    /**
     * Written by the subclass setter and read on each bind pass; it may be null.
     */
    protected OrderHistoryViewModel viewModel;
}
