/*
 * Binds a confirmation layout to an AssistanceConfirmationViewModel and a loading flag: setters
 * and observable-field callbacks set bits in mDirtyFlags and request a rebind, and executeBindings
 * later reads those bits to write only the affected views. The view model supplies three
 * ObservableField<String> values (subtitleField, titleField, confirmLabel), which executeBindings
 * registers in local slots 0, 1 and 2 so that onFieldChange can map a later change back to its
 * dirty bit. The loading flag picks the middle text (a resource warning or the description), shows
 * or hides the action container and sets whether mboundView5 is enabled. Button clicks go through
 * two cached listener objects that forward to whichever view model was bound last.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;

public class AssistanceConfirmationBindingImpl extends AssistanceConfirmationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null: mapBindings finds all six views by their binding tags, which the constructor clears
     * afterwards, so no id lookup table is needed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Views with no public field in the base class: mboundView3 shows the description or warning
     * text, mboundView4 takes the confirm listener, and mboundView5 takes the cancel listener, the
     * action text and the enabled state.
     */
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final Button mboundView4;
    @NonNull
    private final Button mboundView5;
    /**
     * Listener objects are created on the first pass with a non-null view model and are reused and
     * re-pointed at each new view model after that, so a rebind does not allocate new listeners.
     */
    private AssistanceConfirmationBindingImpl.CancelClickListener mViewModelOnCancelClickAndroidViewViewOnClickListener;
    private AssistanceConfirmationBindingImpl.ConfirmClickListener mViewModelOnConfirmClickAndroidViewViewOnClickListener;
    // Bits 0x1-0x4: observed fields, 0x8: loading, 0x10: view model, 0x20: invalidate all;
    // higher bits record which branch of the loading flag was taken.
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated tree and returns a six-element array indexed by binding tag
     * number (0 is the root layout, 5 the second button), which the private constructor unpacks.
     */
    public AssistanceConfirmationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AssistanceConfirmationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local observable slots, matching the registration ids 0, 1 and 2
        // used in executeBindings and onFieldChange.
        super(bindingComponent, root, 3
        , (RelativeLayout) bindings[0]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[1]
        );
        // mapBindings has already read these tags, so each one is reset to null; setRootTag then
        // associates the root view with this binding.
        this.rootLayout.setTag(null);
        this.actionContainer.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (Button) bindings[5];
        this.mboundView5.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Sets the all-bits flag so that the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x20 by itself matches every mask tested in
                // executeBindings (0x39, 0x28, 0x30, 0x32, 0x34).
                mDirtyFlags = 0x20L;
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
        if (43 == variableId) {
            setLoading((boolean) variable);
        }
        else if (29 == variableId) {
            setViewModel((in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDescription((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelAction((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the field dirty; any other id returns false and triggers no rebind. The
     * title and action handlers below follow the same rule.
     */
    private boolean onChangeViewModelDescription(android.databinding.ObservableField<String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAction(android.databinding.ObservableField<String> ViewModelAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a setter or field change that
            // arrives during the pass sets new bits and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean Loading = this.loading;
        java.lang.String viewModelDescriptionGet = null;
        android.view.View.OnClickListener viewModelOnConfirmClickAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<java.lang.String> viewModelDescription = null;
        java.lang.String viewModelTitleGet = null;
        android.view.View.OnClickListener viewModelOnCancelClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelActionGet = null;
        in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel ViewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelAction = null;

        int viewModelCancelableViewVISIBLEViewGONE = 0;
        boolean viewModelCancelable = false;
        java.lang.String viewModelDescriptionViewModelCancelableTry = null;

        // Mask 0x39 combines invalidate-all, view model, loading and description, which are the
        // inputs that can change the middle text.
        if ((dirtyFlags & 0x39L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                if(Loading) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Bit 0x100 (not loading) is added only to the local copy and is what lets the
            // description block below run; while loading, 0x200 is set instead, so the description
            // is neither read nor registered in that pass.
            if ((dirtyFlags & 0x39L) != 0) {
                if(Loading) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                // the action container is only shown while loading; the cancel button is enabled otherwise
                viewModelCancelableViewVISIBLEViewGONE = ((Loading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelCancelable = !Loading;
            }
        }
        // With a null view model both listener locals stay null, so the setOnClickListener calls
        // further down remove the buttons' listeners.
        if ((dirtyFlags & 0x30L) != 0) {

                if (ViewModel != null) {
                    AssistanceConfirmationBindingImpl.ConfirmClickListener newValue;

                    if (mViewModelOnConfirmClickAndroidViewViewOnClickListener == null) {
                        newValue = new AssistanceConfirmationBindingImpl.ConfirmClickListener();
                        mViewModelOnConfirmClickAndroidViewViewOnClickListener = newValue;
                    } else {
                        newValue = mViewModelOnConfirmClickAndroidViewViewOnClickListener;
                    }

                    viewModelOnConfirmClickAndroidViewViewOnClickListener = newValue.setViewModel(ViewModel);

                    AssistanceConfirmationBindingImpl.CancelClickListener newValue2;
                    if (mViewModelOnCancelClickAndroidViewViewOnClickListener == null) {
                        newValue2 = new AssistanceConfirmationBindingImpl.CancelClickListener();
                        mViewModelOnCancelClickAndroidViewViewOnClickListener = newValue2;
                    } else {
                        newValue2 = mViewModelOnCancelClickAndroidViewViewOnClickListener;
                    }

                    viewModelOnCancelClickAndroidViewViewOnClickListener = newValue2.setViewModel(ViewModel);
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.title
                    viewModelTitle = ViewModel.titleField;
                }
                // Called even when viewModelTitle is null, so slot 1 drops the observer on any
                // previous field; a non-null field is observed and its later changes arrive
                // through onFieldChange.
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    // read observableField.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.action
                    viewModelAction = ViewModel.confirmLabel;
                }
                // Same pattern for the action label in slot 2.
                updateRegistration(2, viewModelAction);
                if (viewModelAction != null) {
                    // read observableField.get()
                    viewModelActionGet = viewModelAction.get();
                }
        }
        if ((dirtyFlags & 0x100L) != 0) {


                // Reached only when not loading, through bit 0x100.
                if (ViewModel != null) {
                    // read ViewModel.description
                    viewModelDescription = ViewModel.subtitleField;
                }
                updateRegistration(0, viewModelDescription);
                if (viewModelDescription != null) {
                    // read observableField.get()
                    viewModelDescriptionGet = viewModelDescription.get();
                }
        }
        // Example: with loading false and a description of "abc", the text is "abc"; with loading
        // true, the text is the cnr_try_warning resource whatever the description holds.
        if ((dirtyFlags & 0x39L) != 0) {

            if(Loading) {
                viewModelDescriptionViewModelCancelableTry = this.mboundView3.getResources().getString(R.string.cnr_try_warning);
                } else {
                viewModelDescriptionViewModelCancelableTry = viewModelDescriptionGet;
            }
        }

        // Every read above happens before any view is written, and each write uses the same mask
        // as the value it needs, so views whose inputs did not change are left alone.
        if ((dirtyFlags & 0x28L) != 0) {
                this.actionContainer.setVisibility(viewModelCancelableViewVISIBLEViewGONE);
            this.mboundView5.setEnabled(viewModelCancelable);
        }
        if ((dirtyFlags & 0x39L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelDescriptionViewModelCancelableTry);
        }
        if ((dirtyFlags & 0x30L) != 0) {

                this.mboundView4.setOnClickListener(viewModelOnConfirmClickAndroidViewViewOnClickListener);
                this.mboundView5.setOnClickListener(viewModelOnCancelClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelActionGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelTitleGet);
        }
    }
    /**
     * setViewModel returns this listener for a non-null model and null otherwise, so the caller
     * gets either a working listener or none; onClick passes the clicked view to onConfirmClick of
     * the model set last.
     */
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel value;
        public AssistanceConfirmationBindingImpl.ConfirmClickListener setViewModel(in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.value.onConfirmClick(arg0);
        }
    }
    /**
     * Same pattern as ConfirmClickListener, forwarding clicks to onCancelClick.
     */
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel value;
        public AssistanceConfirmationBindingImpl.CancelClickListener setViewModel(in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                this.value.onCancelClick(arg0);
        }
    }

}
