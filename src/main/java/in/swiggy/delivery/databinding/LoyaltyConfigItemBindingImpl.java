/*
 * Shows one ConfigTenure in a single DoubleTextView that is the layout root: the tenure string
 * goes to the first text and the value to the second. setConfigItemViewModel sets bit 0x1 and
 * invalidateAll sets 0x2. executeBindings clears the bits and rewrites both texts whenever either
 * is set.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.config.model.ConfigTenure;
import in.swiggy.uiwidget.view.DoubleTextView;

public class LoyaltyConfigItemBindingImpl extends LoyaltyConfigItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final DoubleTextView mboundView0;

  public LoyaltyConfigItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The layout has exactly one bound view, the root, so the binding array has a single slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private LoyaltyConfigItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (DoubleTextView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 satisfies the 0x3 mask, so the first rebind writes both texts even before any tenure
        // is set, leaving them null.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 66 is the only accepted id; others return false.
    if (66 == variableId) {
      setConfigItemViewModel((ConfigTenure) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setConfigItemViewModel(@Nullable ConfigTenure ConfigItemViewModel) {
    this.configItemViewModel = ConfigItemViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(66);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Tenure fields are not observed, so updates to a bound tenure appear only after it is set
    // again or the binding is invalidated.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The bits are read and cleared under the lock, so a concurrent setter call triggers a new
      // rebind.
      mDirtyFlags = 0;
    }
    ConfigTenure configItemViewModel = this.configItemViewModel;
    java.lang.String configItemViewModelTitle = null;
    java.lang.String configItemViewModelValue = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null tenure clears both texts.
        if (configItemViewModel != null) {
            configItemViewModelTitle = configItemViewModel.getTenure();
            configItemViewModelValue = configItemViewModel.getValue();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.mboundView0.setFirstText(configItemViewModelTitle);
        this.mboundView0.setSecondText(configItemViewModelValue);
    }
  }
  // dirty flags
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
