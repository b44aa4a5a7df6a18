/*
 * Abstract binding for the floating cash details layout: it exposes its RecyclerView and holds a
 * FloatingCashDetailsViewModel and a loader flag, each set through an abstract setter that the
 * subclass implements.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FloatingCashDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView mRecyclerView;

  protected in.swiggy.delivery.floatingcash.details.viewmodel.FloatingCashDetailsViewModel mViewModel;
  /**
   * Boxed, so null is a legal value; the subclass reads null as false.
   */
  protected Boolean mShowLoader;

  protected FloatingCashDetailsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mRecyclerView = recyclerView;
  }

  public abstract void setViewModel(
      @Nullable in.swiggy.delivery.floatingcash.details.viewmodel.FloatingCashDetailsViewModel viewModel);

  public abstract void setShowLoader(@Nullable Boolean showLoader);
}
