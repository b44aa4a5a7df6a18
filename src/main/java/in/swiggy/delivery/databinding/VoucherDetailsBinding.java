/*
 * Declares the RecyclerView reference and the bound model and loading values for the voucher
 * details list, with setters implemented by a subclass.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.voucher.viewmodel.VoucherDetailsViewModel;

public abstract class VoucherDetailsBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  protected VoucherDetailsViewModel mViewModel;
  /**
   * Boxed and nullable; VoucherDetailsBindingImpl treats null as false.
   */
  protected Boolean mLoading;

  protected VoucherDetailsBinding(android.databinding.DataBindingComponent bindingComponent,
      View root_, int localFieldCount, RecyclerView recyclerView) {
    super(bindingComponent, root_, localFieldCount);
    this.recyclerView = recyclerView;
  }
  public abstract void setViewModel(@Nullable VoucherDetailsViewModel ViewModel);
  public abstract void setLoading(@Nullable Boolean Loading);
}
