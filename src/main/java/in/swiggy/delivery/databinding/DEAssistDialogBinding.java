/*
 * Abstract binding for the assist dialog layout: it exposes the icon, button, options list, title
 * and subtitle as public fields and holds a DEAssistDialogFragment.ActionHandler in mViewModel,
 * set through the subclass's setViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public abstract class DEAssistDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mIconView;
  @NonNull
  public final Button mButton;
  @NonNull
  public final ListView mOptionsList;
  @NonNull
  public final TextView mTitleView;
  @NonNull
  public final TextView mSubtitleView;

  protected in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler mViewModel;

  /**
   * The parameter order (icon, button, list, title, subtitle) must match the casts in the subclass
   * constructor, which passes bindings indexes 1, 4, 5, 2 and 3 in that order.
   */
  protected DEAssistDialogBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView iconView, Button button, ListView optionsList,
      TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mIconView = iconView;
    this.mButton = button;
    this.mOptionsList = optionsList;
    this.mTitleView = titleView;
    this.mSubtitleView = subtitleView;
  }

  public abstract void setViewModel(
      @Nullable in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler viewModel);
}
