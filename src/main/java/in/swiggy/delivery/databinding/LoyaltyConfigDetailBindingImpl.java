/*
 * Shows a ConfigMediaItem as a title and an icon: the item's name is the title text, and each view
 * is hidden when its source string is null or empty. The item's path is never displayed; it only
 * decides the icon's visibility. setConfigDetailViewModel sets bit 0x1 and invalidateAll sets 0x2,
 * and executeBindings rewrites the text and both visibilities when either bit is present.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.loyaltypoints.config.model.ConfigMediaItem;

public class LoyaltyConfigDetailBindingImpl extends LoyaltyConfigDetailBinding  {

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

  public LoyaltyConfigDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LoyaltyConfigDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The title and icon come from tag slots 1 and 2; no fields inside the item are observed, so
    // the local field count is 0.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ImageView) bindings[2]
        );
    this.titleText.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitleIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 passes the 0x3 mask, so the first rebind sets the text and both visibilities.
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
    // 37 is the only accepted variable id; any other returns false without touching the binding.
    if (37 == variableId) {
      setConfigDetailViewModel((ConfigMediaItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setConfigDetailViewModel(@Nullable ConfigMediaItem ConfigDetailViewModel) {
    this.configDetailViewModel = ConfigDetailViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(37);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so there is nothing to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking a snapshot of the bits and clearing them under the lock lets a setter call during
      // this pass request another rebind.
      mDirtyFlags = 0;
    }
    java.lang.String configDetailViewModelTitle = null;
    int titleVisibility = 0;
    ConfigMediaItem configDetailViewModel = this.configDetailViewModel;
    int subtitleIconVisibility = 0;
    boolean titleEmpty = false;
    boolean subtitleEmpty = false;
    java.lang.String configDetailViewModelSubtitle = null;

    if ((dirtyFlags & 0x3L) != 0) {


        if (configDetailViewModel != null) {
            configDetailViewModelTitle = configDetailViewModel.getName();
            configDetailViewModelSubtitle = configDetailViewModel.getPath();
        }


        // TextUtils.isEmpty treats null and "" alike, so a missing or empty name hides the title.
        // For example, name "Gold" with a null path shows the title but hides the icon.
        titleEmpty = TextUtils.isEmpty(configDetailViewModelTitle);
        subtitleEmpty = TextUtils.isEmpty(configDetailViewModelSubtitle);
        if((dirtyFlags & 0x3L) != 0) {
            if(titleEmpty) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(subtitleEmpty) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


            titleVisibility = ((titleEmpty) ? (View.GONE) : (View.VISIBLE));
            subtitleIconVisibility = ((subtitleEmpty) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, configDetailViewModelTitle);
        this.titleText.setVisibility(titleVisibility);
        this.subtitleIcon.setVisibility(subtitleIconVisibility);
    }
  }
  // dirty flags
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
