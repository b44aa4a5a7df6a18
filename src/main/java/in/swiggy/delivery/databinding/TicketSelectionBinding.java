/*
 * Abstract binding for the ticket-selection layout. It exposes the ListView as a public final
 * field and holds a protected TicketSelectionViewModel, which subclasses store through
 * setViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import in.swiggy.delivery.viewmodel.TicketSelectionViewModel;

public abstract class TicketSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ListView selectionList;

  protected TicketSelectionViewModel viewModel;

  protected TicketSelectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ListView selectionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionList = selectionList;
  }

  public abstract void setViewModel(@Nullable TicketSelectionViewModel viewModel);
}
