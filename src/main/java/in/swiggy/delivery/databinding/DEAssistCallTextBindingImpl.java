/*
 * Binds the call-text layout to an ActionButton: setViewModel sets bit 0x1 and requests a rebind,
 * and executeBindings then copies the model's label onto the button and its text onto the text
 * view and installs a cached listener that sends button clicks to onDismissClick. No observable
 * slots are registered, so the screen changes only after setViewModel or invalidateAll.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DEAssistCallTextBindingImpl extends DEAssistCallTextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final RelativeLayout mRoot;

  /**
   * A single listener instance, created on the first pass with a non-null model and re-pointed at
   * each later model.
   */
  private DEAssistCallTextBindingImpl.DEAssistCallTextClickListener mCallListener;
  private long mDirtyFlags = -1L;

  public DEAssistCallTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three views indexed by binding tag: 0 root layout, 1 text view, 2 button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DEAssistCallTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[2]
        , (TextView) bindings[1]
    );
    // The tags were already read by mapBindings and are reset here; setRootTag then ties the root
    // to this binding.
    this.mCallButton.setTag(null);
    this.mRoot = (RelativeLayout) bindings[0];
    this.mRoot.setTag(null);
    this.mCallTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 means invalidate all; together with the view model bit 0x1 it forms the mask 0x3
      // tested in executeBindings.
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
          (in.swiggy.delivery.view.fragments.DEAssistCallTextFragment.ActionButton) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(
      @Nullable in.swiggy.delivery.view.fragments.DEAssistCallTextFragment.ActionButton ViewModel) {
    // Example: setViewModel(m) leaves flags at 0x1, 0x1 & 0x3 is non-zero, so the next pass
    // rewrites both texts and the listener from m.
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
    java.lang.String viewModelTextCallButtonGet = null;
    in.swiggy.delivery.view.fragments.DEAssistCallTextFragment.ActionButton ViewModel
        = this.mViewModel;
    java.lang.String viewModelTextGet = null;
    android.view.View.OnClickListener viewModelOnDismissClickAndroidViewViewOnClickListener
        = null;

    // With a null model the three locals stay null, so the button text, the text view and the
    // click listener are all cleared.
    if ((dirtyFlags & 0x3L) != 0) {

      if (ViewModel != null) {
        // read ViewModel.label
        viewModelTextCallButtonGet = ViewModel.label;
        // read ViewModel.text
        viewModelTextGet = ViewModel.text;

        DEAssistCallTextClickListener newValue2;
        if (mCallListener == null) {
          newValue2 = new DEAssistCallTextBindingImpl.DEAssistCallTextClickListener();
          mCallListener = newValue2;
        } else {
          newValue2 = mCallListener;
        }
        viewModelOnDismissClickAndroidViewViewOnClickListener = newValue2.setViewModel(ViewModel);
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.mCallButton.setOnClickListener(viewModelOnDismissClickAndroidViewViewOnClickListener);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mCallButton, viewModelTextCallButtonGet);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mCallTextView, viewModelTextGet);
    }
  }

  /**
   * setViewModel returns this listener for a non-null model and null otherwise; onClick passes the
   * clicked view to onDismissClick of the model set last.
   */
  public static class DEAssistCallTextClickListener implements android.view.View.OnClickListener {

    private in.swiggy.delivery.view.fragments.DEAssistCallTextFragment.ActionButton value;

    public DEAssistCallTextBindingImpl.DEAssistCallTextClickListener setViewModel(
        in.swiggy.delivery.view.fragments.DEAssistCallTextFragment.ActionButton value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.value.onDismissClick(arg0);
    }
  }
}
