/*
 * Exposes the title, points, details and next-arrow views of a voucher row, and keeps the Voucher
 * being shown. The subclass fills the text views from that voucher; the arrow is a plain view with
 * no bound value.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.swiggy.delivery.loyaltypoints.voucher.model.Voucher;

public abstract class VoucherItemBinding extends ViewDataBinding {
  
  @NonNull
  public final TextView detailsText;
  
  @NonNull
  public final TextView titleText;
  
  @NonNull
  public final ImageView nextIcon;
  
  @NonNull
  public final TextView pointsText;
  
  /**
   * May stay null; the subclass then clears the texts and shows the points as zero.
   */
  protected Voucher voucherItem;
  
  protected VoucherItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , TextView detailsText
    , TextView titleText
    , ImageView nextIcon
    , TextView pointsText
  ) {
    super(bindingComponent, root_, localFieldCount);
    this.detailsText = detailsText;
    this.titleText = titleText;
    this.nextIcon = nextIcon;
    this.pointsText = pointsText;
  }
}
