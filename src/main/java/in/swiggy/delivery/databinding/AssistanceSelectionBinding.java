/*
 * Abstract binding for a layout holding an options ListView: subclasses pass the list in through
 * the constructor and implement setViewModel to hold an AssistanceSelectionVModel in mViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

public abstract class AssistanceSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ListView mOptionsList;

  protected in.swiggy.delivery.viewmodel.AssistanceSelectionVModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable slots the
   * subclass may register.
   */
  protected AssistanceSelectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ListView optionsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mOptionsList = optionsList;
  }

  public abstract void setViewModel(
      @Nullable in.swiggy.delivery.viewmodel.AssistanceSelectionVModel viewModel);
}
