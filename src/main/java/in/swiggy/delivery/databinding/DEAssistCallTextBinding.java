/*
 * Abstract binding for a layout with a call button and a text view: it exposes both views as
 * public fields and keeps a DEAssistCallTextFragment.ActionButton in mViewModel, set by the
 * subclass's setViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class DEAssistCallTextBinding extends ViewDataBinding {
  @NonNull
  public final Button mCallButton;
  @NonNull
  public final TextView mCallTextView;

  protected in.swiggy.delivery.view.fragments.DEAssistCallTextFragment.ActionButton mViewModel;

  /**
   * The views are stored exactly as passed; the subclass takes them from its mapped bindings
   * array.
   */
  protected DEAssistCallTextBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button callButton, TextView callTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mCallButton = callButton;
    this.mCallTextView = callTextView;
  }

  public abstract void setViewModel(
      @Nullable in.swiggy.delivery.view.fragments.DEAssistCallTextFragment.ActionButton viewModel);
}
