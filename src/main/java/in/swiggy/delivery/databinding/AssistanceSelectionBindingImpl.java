/*
 * Binds the options-list layout with no expression-driven values: the constructor locates the root
 * FrameLayout and the list, setViewModel only stores the model, and executeBindings only clears
 * the dirty flags, so this class never writes to a view.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import in.swiggy.delivery.R;

public class AssistanceSelectionBindingImpl extends AssistanceSelectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The list has no binding tag, so mapBindings finds it by id and puts it at index 1 of the
    // two-element array; the root comes from tag 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.options_list, 1);
  }

  @NonNull
  private final FrameLayout mRoot;

  private long mDirtyFlags = -1L;

  public AssistanceSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private AssistanceSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable slots, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0, (ListView) bindings[1]);
    this.mRoot = (FrameLayout) bindings[0];
    this.mRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Apart from the initial -1, 0x2 is the only value ever stored in mDirtyFlags.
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
    // Only id 29 is accepted; any other id returns false.
    if (29 == variableId) {
      setViewModel((in.swiggy.delivery.viewmodel.AssistanceSelectionVModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(
      @Nullable in.swiggy.delivery.viewmodel.AssistanceSelectionVModel ViewModel) {
    // Stores the model without setting a dirty bit or requesting a rebind, so hasPendingBindings
    // is unaffected.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Resetting the flags is all that happens, after which hasPendingBindings returns false.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
