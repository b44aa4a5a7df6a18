/*
 * Binds a ticket metadata form to its view model: the edit field's hint, a label with the ticket
 * node's name, and two buttons whose clicks go back to the view model. Setting the view model, or
 * a change in either of two observable strings, sets a dirty bit and requests a rebind.
 * executeBindings then re-reads only the parts whose bits are set and pushes them into the views.
 * The two observables are watched as local fields 0 and 1, so their changes arrive through
 * onFieldChange. Two reusable listener objects forward clicks to the view model seen at the last
 * rebind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.viewmodel.TicketMetaDataViewModel;

public class TicketMetaDataBindingImpl extends TicketMetaDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the text input layout is found by id, into slot 5; the root, hint label, edit field
        // and two buttons in slots 0 to 4 are found from their tags, which the constructor clears.
        sViewsWithIds.put(R.id.input, 5);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final Button mboundView3;
    @NonNull
    private final Button mboundView4;
    // listeners
    private PrimaryClickListener mViewModelOnPrimaryClickAndroidViewViewOnClickListener;
    /**
     * Each listener object here and above is created the first time a non-null view model is bound
     * and then reused, with only its view-model reference updated on later rebinds.
     */
    private SecondaryClickListener mViewModelOnSecondaryClickAndroidViewViewOnClickListener;

    /**
     * Bit 0x1 marks changed primary button text, 0x2 changed prefilled text, 0x4 a replaced view
     * model and 0x8 a full refresh; all bits stay set until the constructor's invalidateAll sets
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public TicketMetaDataBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TicketMetaDataBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields, matching slots 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (TextInputLayout) bindings[5]
            , (TextInputEditText) bindings[2]
            , (TextView) bindings[1]
            );
        this.inputEdit.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the bits, since 0x8 alone already passes every mask in
                // executeBindings.
                mDirtyFlags = 0x8L;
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
        // Only id 29 is accepted, the same id setViewModel reports through notifyPropertyChanged.
        if (29 == variableId) {
            setViewModel((TicketMetaDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TicketMetaDataViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the primary button text observable and slot 1 the prefilled text observable,
        // as registered in executeBindings; other slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPrimaryButtonText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPrefilledText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryButtonText(ObservableField<String> ViewModelPrimaryButtonText, int fieldId) {
        // An ObservableField reports fieldId 0 when its value is set; returning true lets the base
        // class schedule a rebind for the bit just set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrefilledText(ObservableField<String> ViewModelPrefilledText, int fieldId) {
        // Same rule, but bit 0x2 limits the refresh to the hint.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits together under the lock means a change during this pass
        // sets a new bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPrimaryButtonTextGet = null;
        java.lang.String viewModelPrefilledTextGet = null;
        java.lang.String viewModelTicketNodeName = null;
        SecondaryClickListener viewModelOnSecondaryClickAndroidViewViewOnClickListener = null;
        ObservableField<java.lang.String> viewModelPrimaryButtonText = null;
        // Read once so every step of this pass uses the same view model even if setViewModel runs
        // meanwhile.
        TicketMetaDataViewModel viewModel = this.viewModel;
        PrimaryClickListener viewModelOnPrimaryClickAndroidViewViewOnClickListener = null;
        TicketNode viewModelTicketNode = null;
        ObservableField<java.lang.String> viewModelPrefilledText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xc means a replaced view model or a full refresh; only then are the listeners
            // and node name read again, since neither observable affects them.
            if ((dirtyFlags & 0xcL) != 0) {

                    // With a null view model the listener locals stay null, so the buttons are
                    // left without a click listener.
                    if (viewModel != null) {
                        // read viewmodel::onPrimaryClick(android.view.View)
                        viewModelOnPrimaryClickAndroidViewViewOnClickListener = (((mViewModelOnPrimaryClickAndroidViewViewOnClickListener == null) ? (mViewModelOnPrimaryClickAndroidViewViewOnClickListener = new PrimaryClickListener()) : mViewModelOnPrimaryClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel.ticketNode
                        viewModelTicketNode = viewModel.ticketNode;
                        // read viewmodel::onSecondaryClick(android.view.View)
                        viewModelOnSecondaryClickAndroidViewViewOnClickListener = (((mViewModelOnSecondaryClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSecondaryClickAndroidViewViewOnClickListener = new SecondaryClickListener()) : mViewModelOnSecondaryClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                    }


                    if (viewModelTicketNode != null) {
                        // read viewModel.ticketNode.name
                        viewModelTicketNodeName = viewModelTicketNode.getName();
                    }
            }
            // Mask 0xd adds the primary text bit to 0xc; a lone 0x1 gives 0x1 & 0xd = 1, so this
            // block runs, while 0x1 & 0xc = 0 leaves listeners and label untouched.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.primaryButtonText
                        viewModelPrimaryButtonText = viewModel.primaryButtonText;
                    }
                    // Called even with null, so the observable of a replaced or missing view model
                    // stops being watched in slot 0 and the current one, if any, is watched
                    // instead.
                    updateRegistration(0, viewModelPrimaryButtonText);


                    if (viewModelPrimaryButtonText != null) {
                        // read viewModel.primaryButtonText.get()
                        viewModelPrimaryButtonTextGet = viewModelPrimaryButtonText.get();
                    }
            }
            // Mask 0xe pairs the prefilled text bit 0x2 with 0xc; a change to that observable
            // alone re-reads it and resets only the hint.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.prefilledText
                        viewModelPrefilledText = viewModel.prefilledText;
                    }
                    // Same swap of the watched observable, in slot 1.
                    updateRegistration(1, viewModelPrefilledText);


                    if (viewModelPrefilledText != null) {
                        // read viewModel.prefilledText.get()
                        viewModelPrefilledTextGet = viewModelPrefilledText.get();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The prefilled text becomes the hint, not the field's content, so a null value leaves
            // no hint.
            this.inputEdit.setHint(viewModelPrefilledTextGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView3.setOnClickListener(viewModelOnPrimaryClickAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(viewModelOnSecondaryClickAndroidViewViewOnClickListener);
            // A null view model or ticket node passes a null name to the label.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintView, viewModelTicketNodeName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelPrimaryButtonTextGet);
        }
    }
    // Listener Stub Implementations
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.TicketMetaDataViewModel value;
        /**
         * Returns this listener, or null for a null model, so the caller attaches nothing in that
         * case.
         */
        public PrimaryClickListener setViewModel(in.swiggy.delivery.viewmodel.TicketMetaDataViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the view model stored at the last bind; the listener is attached only when
            // that model was non-null.
            this.value.onPrimaryClick(arg0); 
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.TicketMetaDataViewModel value;
        public SecondaryClickListener setViewModel(in.swiggy.delivery.viewmodel.TicketMetaDataViewModel value) {
            this.value = value;
            // Same contract as PrimaryClickListener: null in, null out.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the stored view model's secondary handler.
            this.value.onSecondaryClick(arg0); 
        }
    }
}
