/*
 * Fills the referral invite form's applicant-name and mobile-number fields from the view model's
 * observable form. It also toggles a loading indicator, a loading label and a form hint from a
 * nullable loading flag. The dirty mask uses 0x1 for a change inside the form observable, 0x2 for
 * a new view model, 0x4 for a new loading value and 0x8 for a full invalidation. executeBindings
 * takes and clears the mask. Bits in 0xb re-read the form and set both texts, and bits in 0xc
 * recompute the three visibilities. So a loading change never touches the text fields, and a form
 * change never touches the visibilities.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.referral.invite.model.InviteBody;
import in.swiggy.delivery.referral.invite.viewmodel.ReferralInviteViewModel;
import in.swiggy.uiwidget.view.CompoundDrawableEditText;

public class ReferralInviteBinding extends ReferralInviteBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.citySpinner, 6);
        // The spinner and the recycler view are found by id into slots 6 and 7 of the eight-slot
        // bindings array; slot 0 is the scroll view root.
        viewsWithIds.put(R.id.recycler_view, 7);
    }

    @NonNull
    private final NestedScrollView rootScrollView;
    private long dirtyFlags = -1;

    public ReferralInviteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ReferralInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, used for the view model's form field.
        super(bindingComponent, root, 1
                , (Spinner) bindings[6]
                , (CompoundDrawableEditText) bindings[1]
                , (TextView) bindings[3]
                , (EditText) bindings[2]
                , (ProgressBar) bindings[5]
                , (TextView) bindings[4]
                , (RecyclerView) bindings[7]
        );
        this.mobileNumberInput.setTag(null);
        this.formHintLabel.setTag(null);
        this.rootScrollView = (NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.applicantNameInput.setTag(null);
        this.loadingIndicator.setTag(null);
        this.loadingLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies in both 0xb and 0xc, so the first pass fills the text fields and sets all
            // three visibilities.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (50 == variableId) {
                setViewModel((ReferralInviteViewModel) variable);
            }
            else if (36 == variableId) {
                // A null here is allowed because the field is a Boolean; executeBindings unboxes
                // it to false.
                setLoading((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ReferralInviteViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 belongs only to mask 0xb, so a new view model re-reads and re-registers its form
            // without recomputing visibilities.
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setLoading(@Nullable Boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            // 0x4 belongs only to mask 0xc.
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked; executeBindings only ever registers slot 0 with the form
                // observable.
                return onChangeViewModelData((ObservableField<InviteBody>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(ObservableField<InviteBody> ViewModelData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock keeps any bit set during the pass for the next rebind.
            this.dirtyFlags = 0;
        }
        ObservableField<InviteBody> viewModelData = null;
        String bookingMobileNumber = null;
        ReferralInviteViewModel viewModel = this.viewModel;

        Boolean loading = this.loading;
        String bookingApplicantName = null;
        boolean loadingANDROIDDATABINDINGTRUEBooleanLoading = false;
        int bookingApplicantNameNULLAndroidVisibilityViewBookingApplicantNameNULLAndroidVisibilityGONE = 0;
        int loadingANDROIDDATABINDINGTRUEBooleanLoadingAndroidVisibilityVISIBLEANDROIDDATABINDINGTRUEBooleanLoadingAndroidVisibilityGONELoadingLOADINGPROCESS = 0;
        if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // The form field is read directly, not through a getter. With no view model,
                    // slot 0 is registered with null and both text values stay null.
                    viewModelData = viewModel.form;
                }
                // Points slot 0 at the current form observable, so its later changes reach
                // onChangeViewModelData through local id 0.
                updateRegistration(0, viewModelData);
                InviteBody bsinviteReferralRequest = viewModelData != null ? viewModelData.get() : null;
                // An unset form also leaves both strings null, so both inputs are given null.
                if (bsinviteReferralRequest != null) {
                    bookingApplicantName = bsinviteReferralRequest.getApplicantName();
                        bookingMobileNumber = bsinviteReferralRequest.getMobileNumber();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // safeUnbox turns a null loading value into false.
                loadingANDROIDDATABINDINGTRUEBooleanLoading = ViewDataBinding.safeUnbox(loading);
                if((dirtyFlags & 0xcL) != 0) {
                    if(loadingANDROIDDATABINDINGTRUEBooleanLoading) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
                // Example: loading true gives 0 (View.VISIBLE) for the indicator and the label and
                // 8 (View.GONE) for the hint; loading false or null gives the reverse.
                loadingANDROIDDATABINDINGTRUEBooleanLoadingAndroidVisibilityVISIBLEANDROIDDATABINDINGTRUEBooleanLoadingAndroidVisibilityGONELoadingLOADINGPROCESS = loadingANDROIDDATABINDINGTRUEBooleanLoading ? 0 : 8;
                bookingApplicantNameNULLAndroidVisibilityViewBookingApplicantNameNULLAndroidVisibilityGONE = loadingANDROIDDATABINDINGTRUEBooleanLoading ? 8 : 0;
        }
        if ((dirtyFlags & 0xbL) != 0) {
                TextViewBindingAdapter.setText(this.mobileNumberInput, bookingMobileNumber);
                TextViewBindingAdapter.setText(this.applicantNameInput, bookingApplicantName);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                this.formHintLabel.setVisibility(bookingApplicantNameNULLAndroidVisibilityViewBookingApplicantNameNULLAndroidVisibilityGONE);
                this.loadingIndicator.setVisibility(loadingANDROIDDATABINDINGTRUEBooleanLoadingAndroidVisibilityVISIBLEANDROIDDATABINDINGTRUEBooleanLoadingAndroidVisibilityGONELoadingLOADINGPROCESS);
                this.loadingLabel.setVisibility(loadingANDROIDDATABINDINGTRUEBooleanLoadingAndroidVisibilityVISIBLEANDROIDDATABINDINGTRUEBooleanLoadingAndroidVisibilityGONELoadingLOADINGPROCESS);
        }
    }
}
