/*
 * Binds a ProfileViewModel to the profile screen and drives the included floating cash section
 * binding alongside it. The view model, invalidateAll and the five watched sources each set a bit
 * in mDirtyFlags. executeBindings takes those bits, re-reads only the matching values,
 * re-registers the observables it read, and writes the affected views. Loading swaps the profile
 * content for a progress bar. The profile data object fans out into work, bank and emergency
 * fields, whose nulls and empty strings decide which icons and texts show. Every pass ends by
 * running the included section's own pending bindings.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binds a ProfileViewModel to the profile screen, including the included floating cash section.
 * Dirty bits: 0x1 included section, 0x2 delivery areas, 0x4 loading, 0x8 joining date, 0x10 profile
 * data, 0x20 view model replaced, 0x40 full invalidation.
 */
public class ProfileBinding2 extends ProfileBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 42 is the size of the bindings array. Slot 1, containerLayout, holds an include of
        // view_floating_cash_section, whose binding goes into slot 27 and reaches the base class
        // as floatingCashSection.
        sIncludes = new ViewDataBinding.IncludedLayouts(42);
        sIncludes.setIncludes(1, 
            new String[] {"view_floating_cash_section"},
            new int[] {27},
            new int[] { in.swiggy.delivery.R.layout.view_floating_cash_section});
        // Slots 28 to 41 hold views found by id rather than by binding tag. None of them is
        // written by executeBindings, but several, such as bank_details in slot 41 and divider2 in
        // slot 38, are passed on to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(in.swiggy.delivery.R.id.profile_pic, 28);
        sViewsWithIds.put(in.swiggy.delivery.R.id.service_details_label, 29);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView43, 30);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView44, 31);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView37, 32);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView39, 33);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView46, 34);
        sViewsWithIds.put(in.swiggy.delivery.R.id.emergency_contact_label, 35);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView48, 36);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView51, 37);
        sViewsWithIds.put(in.swiggy.delivery.R.id.divider2, 38);
        sViewsWithIds.put(in.swiggy.delivery.R.id.textView52, 39);
        sViewsWithIds.put(in.swiggy.delivery.R.id.bank_details_label, 40);
        sViewsWithIds.put(in.swiggy.delivery.R.id.bank_details, 41);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final android.widget.TextView nameText;
    @NonNull
    private final android.widget.TextView phoneText;
    @NonNull
    private final android.widget.TextView emailText;
    @NonNull
    private final android.widget.TextView accountNameText;
    @NonNull
    private final android.widget.TextView statusText;
    @NonNull
    private final android.widget.TextView errorText;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    // variables
    private ProfileClickListener listener;
    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll replaces it with
     * 0x40.
     */
    private long mDirtyFlags = -1L;

    public ProfileBinding2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 42-slot array by walking root, using the tags of bound views, the
        // include table for slot 27 and the id table for slots 28 to 41.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private ProfileBinding2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of local fields this binding can watch, ids 0 to 4 in onFieldChange: the
        // included section, delivery areas, loading, joining date and profile data.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (android.view.View) bindings[38]
            , (android.widget.ImageView) bindings[8]
            , (android.support.constraint.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[35]
            , (in.swiggy.delivery.databinding.BaseProfileBinding) bindings[27]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[20]
            );
        // Base-class views get their binding tags cleared here, once they are in place.
        this.mobileIcon.setTag(null);
        this.altMobileIcon.setTag(null);
        this.mobileText.setTag(null);
        this.altMobileText.setTag(null);
        this.profileLayout.setTag(null);
        this.emailIcon.setTag(null);
        this.emergencyContactLayout.setTag(null);
        this.insuranceIcon.setTag(null);
        // The fields declared in this class are the bound views the base class does not receive;
        // each is pulled from its slot and its tag cleared.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[21];
        this.nameText.setTag(null);
        this.phoneText = (android.widget.TextView) bindings[22];
        this.phoneText.setTag(null);
        this.emailText = (android.widget.TextView) bindings[23];
        this.emailText.setTag(null);
        this.accountNameText = (android.widget.TextView) bindings[24];
        this.accountNameText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[25];
        this.statusText.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[26];
        this.progressBar.setTag(null);
        this.errorText = (android.widget.TextView) bindings[9];
        this.errorText.setTag(null);
        this.fleetNumberText.setTag(null);
        this.profileCard.setTag(null);
        this.deIdText.setTag(null);
        this.deStatusText.setTag(null);
        this.zoneText.setTag(null);
        this.joiningDateText.setTag(null);
        this.deNameText.setTag(null);
        this.emergencyNumberText.setTag(null);
        this.bloodGroupText.setTag(null);
        this.insuranceText.setTag(null);
        setRootTag(root);
        // Full invalidation makes the first pass fill every view, including those of the floating
        // cash section.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is inside every mask that executeBindings tests, so assigning it rather
                // than ORing loses no pending work.
                mDirtyFlags = 0x40L;
        }
        // The included binding keeps its own dirty bits, so it has to be invalidated separately.
        floatingCashSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the included section also counts, since executeBindings ends by
        // running it.
        if (floatingCashSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is this binding's id for viewModel; other ids return false and change nothing.
        if (29 == variableId) {
            setViewModel((in.swiggy.delivery.viewmodel.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.viewmodel.ProfileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // ORed so observable bits already pending survive. 0x20 matches every data mask, so
            // the next pass re-reads every value from the new view model. A null view model clears
            // the texts and click listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 1 to 4 are the observables registered with updateRegistration in executeBindings,
        // and 0 is the included section; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFloatingCashSection((in.swiggy.delivery.databinding.BaseProfileBinding) object, fieldId);
            case 1 :
                return onChangeViewModelStatusText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelJoiningDate((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelProfileData((android.databinding.ObservableField<in.swiggy.delivery.data.pojo.DeProfileData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFloatingCashSection(in.swiggy.delivery.databinding.BaseProfileBinding FloatingCashSection, int fieldId) {
        // Only fieldId 0, sent when a watched object reports a change to its whole value, sets a
        // bit; returning true has the base class schedule a rebind. The same holds for the four
        // handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 falls outside every mask in executeBindings. Its only effect is to leave
                    // work pending, so the rebind happens and executeBindingsOn refreshes the
                    // included section.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusText(android.databinding.ObservableField<java.lang.String> ViewModelStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelJoiningDate(android.databinding.ObservableField<java.lang.String> ViewModelJoiningDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfileData(android.databinding.ObservableField<in.swiggy.delivery.data.pojo.DeProfileData> ViewModelProfileData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so changes made while the views are written set new
        // bits and get another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so every branch of this pass uses the same one
        // even if setViewModel runs meanwhile.
        in.swiggy.delivery.viewmodel.ProfileViewModel viewModel = this.viewModel;
        // Declared outside the data block because the blood group text after it needs this result.
        boolean emergencyInfoBloodGroupNull = false;
        java.lang.String viewModelName = null;
        java.lang.String viewModelDeId = null;
        ProfileClickListener viewModelOnInsuranceCardClickAndroidViewViewViewModel = null;
        android.databinding.ObservableField<java.lang.String> viewModelStatusText = null;
        java.lang.String viewModelStatusTextGet = null;
        android.databinding.ObservableBoolean viewModelLoading = null;
        boolean viewModelLoadingGet = false;
        // Two opposite visibilities come from one loading value: the first is for the content
        // views, the second for the progress bar.
        int viewModelLoadingViewGONEViewVISIBLE = 0;
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewModelJoiningDate = null;
        java.lang.String viewModelJoiningDateGet = null;
        android.databinding.ObservableField<in.swiggy.delivery.data.pojo.DeProfileData> viewModelProfileData = null;
        in.swiggy.delivery.data.pojo.DeProfileData viewModelProfileDataGet = null;
        in.swiggy.delivery.data.pojo.DeWorkInfo workInfo = null;
        in.swiggy.delivery.data.pojo.DEBankDetails bankDetails = null;
        in.swiggy.delivery.data.pojo.EmergencyInfo emergencyInfo = null;
        java.lang.String workInfoMobile = null;
        java.lang.String workInfoEmail = null;
        java.lang.String workInfoAltMobile = null;
        java.lang.String workInfoFleetNumber = null;
        java.lang.String workInfoZone = null;
        java.lang.String bankDetailsIfscCode = null;
        java.lang.String bankDetailsAccountNumber = null;
        java.lang.String bankDetailsAccountName = null;
        java.lang.String bankDetailsBankName = null;
        java.lang.String bankDetailsBranchName = null;
        java.lang.String emergencyInfoBloodGroup = null;
        java.lang.String emergencyInfoContactNumber = null;
        int workInfoMobileViewGONEViewVISIBLE = 0;
        int workInfoEmailViewGONEViewVISIBLE = 0;
        int workInfoEmailEmptyViewGONEViewVISIBLE = 0;
        int workInfoAltMobileEmptyViewGONEViewVISIBLE = 0;

        // 0x7e covers every bit that reads the view model. A change only from the included section
        // (0x1) skips all of this and goes straight to the included binding at the end.
        if ((dirtyFlags & 0x7eL) != 0) {


            // Name, id and click listener come from plain getters, not observables, so they
            // refresh only when the view model is replaced (0x20) or on full invalidation (0x40).
            // One ProfileClickListener is made lazily and repointed at each view model. With no
            // view model the listener stays null, and both insurance click targets lose their
            // handler.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDisplayName()
                        viewModelName = viewModel.getDisplayName();
                        // read (viewModel) != null ? View.OnClickListener (viewModel::onInsuranceCardClick) : null
                        viewModelOnInsuranceCardClickAndroidViewViewViewModel = ((listener == null) ? (listener = new ProfileClickListener()) : listener).withViewModel(viewModel);
                        // read viewModel.getDeId()
                        viewModelDeId = viewModel.getDeId();
                    }
            }
            // Delivery areas: the observable from getDeliveryAreas is watched as local field 1,
            // and its value goes to deStatusText; a null observable or value sets the text to
            // null.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDeliveryAreas()
                        viewModelStatusText = viewModel.getDeliveryAreas();
                    }
                    // Re-registering on each matching pass moves the watch to the new view model's
                    // observable, or drops it when that observable is null.
                    updateRegistration(1, viewModelStatusText);


                    if (viewModelStatusText != null) {
                        // read viewModel.getDeliveryAreas().get()
                        viewModelStatusTextGet = viewModelStatusText.get();
                    }
            }
            // Example: if loading becomes true, dirtyFlags is 0x4 and mask 0x64 matches, so the
            // pass hides profileLayout, emergencyContactLayout and profileCard and shows
            // progressBar; false or a missing observable gives the reverse.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLoading()
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Watched as local field 2; a change sets 0x4 and reruns only the loading
                    // branch.
                    updateRegistration(2, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.getLoading().get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
            if ((dirtyFlags & 0x64L) != 0) {
                if(viewModelLoadingGet) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x80000L;
                }
            }


                    // read viewModel.getLoading().get() ? View.GONE : View.VISIBLE
                    viewModelLoadingViewGONEViewVISIBLE = ((viewModelLoadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                    // read viewModel.getLoading().get() ? View.VISIBLE : View.GONE
                    viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Joining date follows the same path as delivery areas, as local field 3, ending in
            // joiningDateText.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getJoiningDate()
                        viewModelJoiningDate = viewModel.getJoiningDate();
                    }
                    updateRegistration(3, viewModelJoiningDate);


                    if (viewModelJoiningDate != null) {
                        // read viewModel.getJoiningDate().get()
                        viewModelJoiningDateGet = viewModelJoiningDate.get();
                    }
            }
            // Profile data is watched as one object: any change to it refreshes every field drawn
            // from it, since the nested objects are not registered separately.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDeProfileData()
                        viewModelProfileData = viewModel.getDeProfileData();
                    }
                    // Local field 4; setting a new DeProfileData object triggers the whole 0x70
                    // branch.
                    updateRegistration(4, viewModelProfileData);


                    if (viewModelProfileData != null) {
                        // read viewModel.getDeProfileData().get()
                        viewModelProfileDataGet = viewModelProfileData.get();
                    }


                    // Each level guards the next: if the data, work info, bank details or
                    // emergency info is null, every string below it stays null, so those views get
                    // null text.
                    if (viewModelProfileDataGet != null) {
                        workInfo = viewModelProfileDataGet.getDeWorkInfo();
                        bankDetails = viewModelProfileDataGet.getBankDetails();
                        emergencyInfo = viewModelProfileDataGet.getEmergencyInfo();
                    }


                    if (workInfo != null) {
                        workInfoMobile = workInfo.getMobile();
                        workInfoEmail = workInfo.getEmail();
                        workInfoAltMobile = workInfo.getAltMobile();
                        workInfoFleetNumber = workInfo.getFleetNumber();
                        workInfoZone = workInfo.getReportingZone();
                    }


                    if (bankDetails != null) {
                        bankDetailsIfscCode = bankDetails.getIfscCode();
                        bankDetailsAccountNumber = bankDetails.getAccountNumber();
                        bankDetailsAccountName = bankDetails.getAccountName();
                        bankDetailsBankName = bankDetails.getBankName();
                        bankDetailsBranchName = bankDetails.getPanCardNo();
                    }


                    // Emergency info gives the contact number and blood group; a null blood group
                    // is replaced by the placeholder set after this block.
                    if (emergencyInfo != null) {
                        emergencyInfoBloodGroup = emergencyInfo.getBloodGroup();
                        emergencyInfoContactNumber = emergencyInfo.getEmergencyContact();
                    }

                    // Nulls and empty strings are checked separately and drive different views: a
                    // null mobile hides mobileIcon, a null email hides errorText, an empty email
                    // hides emailIcon, and an empty alternate mobile hides altMobileIcon.
                    boolean workInfoMobileNull = (workInfoMobile) == (null);
                    boolean workInfoEmailNull = (workInfoEmail) == (null);
                    boolean workInfoEmailEmpty = "".equals(workInfoEmail);
                    boolean workInfoAltMobileEmpty = "".equals(workInfoAltMobile);
                    emergencyInfoBloodGroupNull = (emergencyInfoBloodGroup) == (null);

                    if((dirtyFlags & 0x70L) != 0) {
                        if(workInfoMobileNull) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x70L) != 0) {
                        if(workInfoEmailNull) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                    if((dirtyFlags & 0x70L) != 0) {
                        if(workInfoEmailEmpty) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    if((dirtyFlags & 0x70L) != 0) {
                        if(workInfoAltMobileEmpty) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    if((dirtyFlags & 0x70L) != 0) {
                        if(emergencyInfoBloodGroupNull) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                    // Example: with profile data present but no work info, mobile and email are
                    // null, so mobileIcon and errorText get View.GONE. The empty-string tests are
                    // false for null, so emailIcon and altMobileIcon stay View.VISIBLE.
                    workInfoMobileViewGONEViewVISIBLE = ((workInfoMobileNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    workInfoEmailViewGONEViewVISIBLE = ((workInfoEmailNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    workInfoEmailEmptyViewGONEViewVISIBLE = ((workInfoEmailEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    workInfoAltMobileEmptyViewGONEViewVISIBLE = ((workInfoAltMobileEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // a missing blood group is shown as "--"
        java.lang.String emergencyInfoBloodGroupText = ((dirtyFlags & 0x70L) != 0) ? ((emergencyInfoBloodGroupNull) ? ("--") : (emergencyInfoBloodGroup)) : (null);
        // Every value here comes from profile data, so it refreshes only under 0x70. Bank details
        // go to nameText (account number), phoneText (account name), emailText (bank name),
        // accountNameText (IFSC code) and statusText (PAN card number). errorText shows the work
        // email.
        if ((dirtyFlags & 0x70L) != 0) {

            this.mobileIcon.setVisibility(workInfoMobileViewGONEViewVISIBLE);
            this.altMobileIcon.setVisibility(workInfoAltMobileEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobileText, workInfoMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.altMobileText, workInfoAltMobile);
            this.emailIcon.setVisibility(workInfoEmailEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, bankDetailsAccountNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, bankDetailsAccountName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, bankDetailsBankName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountNameText, bankDetailsIfscCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, bankDetailsBranchName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, workInfoEmail);
            this.errorText.setVisibility(workInfoEmailViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fleetNumberText, workInfoFleetNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.zoneText, workInfoZone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emergencyNumberText, emergencyInfoContactNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bloodGroupText, emergencyInfoBloodGroupText);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.profileLayout.setVisibility(viewModelLoadingViewGONEViewVISIBLE);
            this.emergencyContactLayout.setVisibility(viewModelLoadingViewGONEViewVISIBLE);
            // progressBar takes the opposite value, so it is shown exactly when the content views
            // are hidden.
            this.progressBar.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
            this.profileCard.setVisibility(viewModelLoadingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // The same listener object serves both the insurance icon and its text, so a tap on
            // either calls onInsuranceCardClick.
            this.insuranceIcon.setOnClickListener(viewModelOnInsuranceCardClickAndroidViewViewViewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deIdText, viewModelDeId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deNameText, viewModelName);
            // Cleared along with insuranceIcon when the view model is null.
            this.insuranceText.setOnClickListener(viewModelOnInsuranceCardClickAndroidViewViewViewModel);
        }
        // Delivery areas and joining date each have their own mask, so a change to one leaves the
        // other view untouched.
        if ((dirtyFlags & 0x62L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deStatusText, viewModelStatusTextGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.joiningDateText, viewModelJoiningDateGet);
        }
        // Runs after this binding's own writes on every pass, even when only bit 0x1 was set, so
        // the floating cash section is brought up to date with it.
        executeBindingsOn(floatingCashSection);
    }
    // Listener Stub Implementations
    public static class ProfileClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.ProfileViewModel viewModel;
        public ProfileClickListener withViewModel(in.swiggy.delivery.viewmodel.ProfileViewModel viewModel) {
            this.viewModel = viewModel;
            // Null for a null view model, so the result can go straight to setOnClickListener.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view on to the view model; it is attached only after withViewModel
            // received a non-null view model.
            this.viewModel.onInsuranceCardClick(arg0);
        }
    }
}
