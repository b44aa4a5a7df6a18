/*
 * Shows one ConfigFlag as a row with an icon and a label: the flag's name becomes the text, and
 * its enabled state decides whether the icon is shown. Nothing observable is watched, so the only
 * triggers are setConfigViewModel, which sets bit 0x1, and invalidateAll, which sets 0x2.
 * executeBindings clears the bits and rewrites both views whenever either bit is present.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.loyaltypoints.config.model.ConfigFlag;

public class LoyaltyConfigBindingImpl extends LoyaltyConfigBinding  {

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
  private final LinearLayout rootLayout;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;

  public LoyaltyConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LoyaltyConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means no observable inside ConfigFlag is watched, so later edits to the
    // flag appear only after the setter is called again or the binding is invalidated.
    super(bindingComponent, root, 0
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only 0x2 still satisfies the 0x3 mask, so the first rebind fills both views.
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
    // 23 is the only id accepted for the flag; other ids return false.
    if (23 == variableId) {
      setConfigViewModel((ConfigFlag) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setConfigViewModel(@Nullable ConfigFlag ConfigViewModel) {
    this.configViewModel = ConfigViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because this binding registers no observables.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The bits are read and cleared together under the lock, so a setter call during the pass
      // schedules a fresh rebind.
      mDirtyFlags = 0;
    }
    java.lang.String configViewModelText = null;
    int configViewModelIconVisibility = 0;
    ConfigFlag configViewModel = this.configViewModel;
    boolean configViewModelIconVisible = false;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null flag the text is cleared and the icon is hidden, because the name stays null
        // and enabled stays false.
        if (configViewModel != null) {
            configViewModelText = configViewModel.getName();
            configViewModelIconVisible = configViewModel.getEnabled();
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(configViewModelIconVisible) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


            configViewModelIconVisibility = ((configViewModelIconVisible) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.mboundView1.setVisibility(configViewModelIconVisibility);
        TextViewBindingAdapter.setText(this.mboundView2, configViewModelText);
    }
  }
  // dirty flags
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
