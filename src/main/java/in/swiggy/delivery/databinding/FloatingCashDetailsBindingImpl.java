/*
 * Binds the floating cash details layout, where the only value written is the visibility of a
 * horizontal progress bar driven by the showLoader flag. setShowLoader sets bit 0x2 and requests a
 * rebind, and executeBindings shows the bar for true and sets it to GONE for false or null. The
 * RecyclerView is only located by id, and the view model is stored without any view update.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import in.swiggy.delivery.R;
import in.swiggy.uiwidget.view.HorizontalProgressBar;

public class FloatingCashDetailsBindingImpl extends FloatingCashDetailsBinding {

  @NonNull
  private final HorizontalProgressBar mboundView1;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The RecyclerView has no binding tag, so it is found by id at index 2; the root (tag 0) and
    // the progress bar (tag 1) come from tags.
    sViewsWithIds.put(R.id.recycler_view, 2);
  }

  @NonNull
  private final RelativeLayout mRoot;

  private long mDirtyFlags = -1L;

  public FloatingCashDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FloatingCashDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
    );
    this.mRoot = (RelativeLayout) bindings[0];
    this.mRoot.setTag(null);
    this.mboundView1 = (HorizontalProgressBar) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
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
    // Id 51 sets the view model and id 36 the loader flag; the cast to Boolean accepts null for id
    // 36, and any other id returns false.
    if (51 == variableId) {
      setViewModel(
          (in.swiggy.delivery.floatingcash.details.viewmodel.FloatingCashDetailsViewModel) variable);
    } else if (36 == variableId) {
      setShowLoader((Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(
      @Nullable in.swiggy.delivery.floatingcash.details.viewmodel.FloatingCashDetailsViewModel ViewModel) {
    // Stores the model without setting a dirty bit or requesting a rebind, so no view changes
    // because of this call.
    this.mViewModel = ViewModel;
  }

  @Override
  public void setShowLoader(@Nullable Boolean ShowLoader) {
    // Example: setShowLoader(true) leaves flags at 0x2, which matches mask 0x6 in executeBindings,
    // so the bar becomes VISIBLE on the next pass.
    this.mShowLoader = ShowLoader;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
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
    int showLoaderViewVISIBLEViewGONE = 0;
    boolean showLoader = false;
    java.lang.Boolean showLoader1 = this.mShowLoader;

    // Mask 0x6 is the loader bit 0x2 or the invalidate-all bit 0x4. ViewDataBinding.safeUnbox
    // turns null into false, so a null flag gives GONE just as false does.
    if ((dirtyFlags & 0x6L) != 0) {


      showLoader = ViewDataBinding.safeUnbox(showLoader1);
      if ((dirtyFlags & 0x6L) != 0) {
        if (showLoader) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 0x8L;
        }
      }
      showLoaderViewVISIBLEViewGONE = showLoader ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // Only the progress bar is written; the RecyclerView and the root are never changed here.
      this.mboundView1.setVisibility(showLoaderViewVISIBLEViewGONE);
    }
  }
}
