/*
 * Abstract base for a layout holding one recycler view, giving subclasses a view-model field and a
 * setter they must implement.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.swiggy.delivery.viewmodel.DEIncentivesViewModel;

public abstract class DeIncentivesRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * DeIncentivesCardBinding's setter writes this field and its executeBindings reads it.
     */
    protected DEIncentivesViewModel viewModel;

    protected DeIncentivesRecyclerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        // The recycler view comes from the subclass's mapped bindings array.
        this.recyclerView = recyclerView;
    }
    public abstract void setViewModel(@Nullable DEIncentivesViewModel viewModel);

}
