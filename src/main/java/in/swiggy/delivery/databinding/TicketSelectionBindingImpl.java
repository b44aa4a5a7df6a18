/*
 * Concrete binding for the ticket-selection layout. mapBindings fills two slots: the LinearLayout
 * container at 0, whose tag is cleared, and the ListView at 1, placed through the selection_list
 * entry in sViewsWithIds. Variable id 29 is routed to setViewModel, which only stores the view
 * model and sets no dirty bit. executeBindings only clears the flags, so this class updates no
 * view from the model.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.TicketSelectionViewModel;

public class TicketSelectionBindingImpl extends TicketSelectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.selection_list, 1);
  }

  // views
  @NonNull
  private final LinearLayout container;

  // status
  private long mDirtyFlags = -1L;


  public TicketSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private TicketSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local observable slots, so onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (ListView) bindings[1]);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the only dirty bit. Assigning it replaces the initial -1, and hasPendingBindings
      // stays true until the first executeBindings clears it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any id other than 29 returns false and leaves the stored view model unchanged.
    if (29 == variableId) {
      setViewModel((TicketSelectionViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable TicketSelectionViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
