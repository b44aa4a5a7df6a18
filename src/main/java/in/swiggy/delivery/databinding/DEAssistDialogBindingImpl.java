/*
 * Binds the assist dialog layout to an ActionHandler. setViewModel sets bit 0x1 and requests a
 * rebind, and executeBindings then sets the title and subtitle from getOrderLabel and
 * getReasonText and attaches two cached listeners, one sending icon clicks to onCloseClick and one
 * sending button clicks to onSubmitClick. The options list is only located, never written. With no
 * observable slots, the texts are read again only after setViewModel or invalidateAll.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;

public class DEAssistDialogBindingImpl extends DEAssistDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The options list has no binding tag, so it is found by id and placed at index 5; the other
    // five views come from tags 0 to 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.options_list, 5);
  }

  @NonNull
  private final RelativeLayout mRoot;

  /**
   * Both listeners are created on the first pass with a non-null model and re-pointed at each
   * later model instead of being recreated.
   */
  private DEAssistDialogBindingImpl.PrimaryClickListener mPrimaryListener;
  private DEAssistDialogBindingImpl.SecondaryClickListener mSecondaryListener;
  private long mDirtyFlags = -1L;

  public DEAssistDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DEAssistDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (Button) bindings[4]
        , (ListView) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
    );
    // mOptionsList is not reset here because it was located by id and carries no binding tag.
    this.mIconView.setTag(null);
    this.mRoot = (RelativeLayout) bindings[0];
    this.mRoot.setTag(null);
    this.mButton.setTag(null);
    this.mTitleView.setTag(null);
    this.mSubtitleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 means invalidate all; with the view model bit 0x1 it forms the mask 0x3 tested in
      // executeBindings.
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
      setViewModel(
          (in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(
      @Nullable in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler ViewModel) {
    // Example: after setViewModel(h) the flags are 0x1, which matches mask 0x3, so the next pass
    // rebinds both listeners and both texts from h.
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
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
    java.lang.String viewModelOrderLabelGet = null;
    in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler ViewModel
        = this.mViewModel;
    java.lang.String viewModelReasonTextGet = null;
    android.view.View.OnClickListener viewModelOnCloseClickAndroidViewViewOnClickListener
        = null;
    android.view.View.OnClickListener viewModelOnSubmitClickAndroidViewViewOnClickListener
        = null;

    if ((dirtyFlags & 0x3L) != 0) {

      // With a null model all four locals stay null, so both click listeners are removed and the
      // title and subtitle are cleared.
      if (ViewModel != null) {
        SecondaryClickListener newValue2;
        if (mSecondaryListener == null) {
          newValue2 = new SecondaryClickListener();
          mSecondaryListener = newValue2;
        } else {
          newValue2 = mSecondaryListener;
        }
        viewModelOnSubmitClickAndroidViewViewOnClickListener = newValue2.setViewModel(ViewModel);

        PrimaryClickListener newValue5;
        if (mPrimaryListener == null) {
          newValue5 = new PrimaryClickListener();
          mPrimaryListener = newValue5;
        } else {
          newValue5 = mPrimaryListener;
        }
        viewModelOnCloseClickAndroidViewViewOnClickListener = newValue5.setViewModel(ViewModel);

        // read ViewModel.orderLabel
        viewModelOrderLabelGet = ViewModel.getOrderLabel();
        // read ViewModel.reasonText
        viewModelReasonTextGet = ViewModel.getReasonText();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.mIconView.setOnClickListener(viewModelOnCloseClickAndroidViewViewOnClickListener);
      this.mButton.setOnClickListener(viewModelOnSubmitClickAndroidViewViewOnClickListener);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleView, viewModelOrderLabelGet);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitleView, viewModelReasonTextGet);
    }
  }

  /**
   * Attached to the icon view: setViewModel returns null for a null model, and onClick passes the
   * clicked view to onCloseClick.
   */
  public static class PrimaryClickListener implements android.view.View.OnClickListener {

    private in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler value;

    public DEAssistDialogBindingImpl.PrimaryClickListener setViewModel(
        in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.value.onCloseClick(arg0);
    }
  }

  /**
   * Attached to the button: setViewModel returns null for a null model, and onClick passes the
   * clicked view to onSubmitClick.
   */
  public static class SecondaryClickListener implements android.view.View.OnClickListener {


    private in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler value;

    public DEAssistDialogBindingImpl.SecondaryClickListener setViewModel(
        in.swiggy.delivery.view.fragments.DEAssistDialogFragment.ActionHandler value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.value.onSubmitClick(arg0);
    }
  }
}
