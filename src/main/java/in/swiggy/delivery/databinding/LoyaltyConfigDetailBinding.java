/*
 * Holds the title text and subtitle icon of a loyalty config detail row, plus the ConfigMediaItem
 * shown in it. The implementing subclass decides what each view displays.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.swiggy.delivery.loyaltypoints.config.model.ConfigMediaItem;

public abstract class LoyaltyConfigDetailBinding extends ViewDataBinding {
  
  @NonNull
  public final TextView titleText;
  
  @NonNull
  public final ImageView subtitleIcon;
  
  /**
   * The subclass reads this on each rebind; a null item hides both views there.
   */
  protected ConfigMediaItem configDetailViewModel;
  
  protected LoyaltyConfigDetailBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , TextView titleText
    , ImageView subtitleIcon
  ) {
    super(bindingComponent, root_, localFieldCount);
    this.titleText = titleText;
    this.subtitleIcon = subtitleIcon;
  }
}
