/*
 * Binds a ProfileViewModel to a profile layout: a balance label, a floating cash label, a floating
 * cash detail view and the container visibility. Each of the model's four observables is
 * registered under its own local field slot. Their changes arrive in onFieldChange, set one dirty
 * bit each and trigger a rebind. executeBindings re-reads only the observables whose bits, or the
 * profile bit 0x10 or invalidation bit 0x20, are set. It writes only the views that depend on
 * them.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.ProfileViewModel;

public class ProfileBinding extends BaseProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViews = new SparseIntArray();

    static {
        // Untagged detail views take slots 4 to 6; slots 1 to 3 are the tagged views whose text,
        // visibility or click handler is bound.
        sViews.put(R.id.floating_cash_detail, 4);
        sViews.put(R.id.floating_cash_detail_container, 5);
        sViews.put(R.id.floating_cash_balance_label, 6);
    }

    @NonNull
    private final ConstraintLayout container;
    /**
     * Created on first use in executeBindings and then reused, with its model replaced on each
     * rebind that sets the profile or invalidation bit.
     */
    private ProfileClickListener clickListener;
    // status bit field
    private long mDirtyFlags = -1L;

    public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are mapped, indexes 0 through 6: the root container plus six child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViews));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves one listener slot per observable read from the
        // profile: floating cash enabled, limit, currency amount and loading.
        super(bindingComponent, root, 4, (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[4], (ConstraintLayout) bindings[5], (TextView) bindings[2], (TextView) bindings[3]);
        this.balanceLabel.setTag(null);
        this.cashLabel.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.cashDetail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the highest of the six dirty bits; each mask used in executeBindings
            // includes it, so a full invalidation recomputes everything.
            mDirtyFlags = 0x20L;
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
        // Only variable id 29, the profile, is accepted; the setter notifies with the same id.
        if (29 == variableId) {
            setProfile((ProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProfile(@Nullable ProfileViewModel profile) {
        this.profile = profile;
        synchronized (this) {
            // Bit 0x10 means the profile itself changed, and every mask in executeBindings
            // includes it, so each observable is re-read from the new model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the slot passed to updateRegistration: 0 enabled, 1 limit, 2 amount,
        // 3 loading; other slots are reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeProfileFloatingCashEnabled((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeProfileFloatingCashLimit((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeProfileCurrencyAmount((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeProfileLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeProfileFloatingCashEnabled(ObservableBoolean ProfileFloatingCashEnabled, int fieldId) {
        // Only field id 0 counts as a change; any other id returns false and sets no dirty bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProfileFloatingCashLimit(ObservableField<String> ProfileFloatingCashLimit, int fieldId) {
        // Sets 0x2, which the 0x32 checks match, so only the floating cash limit label is
        // refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProfileCurrencyAmount(ObservableField<String> ProfileCurrencyAmount, int fieldId) {
        // Sets 0x4, matched by 0x34, so only the balance label is rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProfileLoading(ObservableBoolean ProfileLoading, int fieldId) {
        // Sets 0x8, matched by 0x38, so only the container visibility is recomputed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        ProfileViewModel profile = this.profile;
        ObservableBoolean profileFloatingCashEnabled = null;
        ObservableField<String> profileFloatingCashLimit = null;
        ObservableField<String> profileCurrencyAmount = null;
        ObservableBoolean profileLoading = null;
        // executes
        ProfileClickListener profileProfileBindingProfileClickListenerAndroidViewViewOnClickProfile = null;
        int cashDetailVisibility = 0;
        String profileFormattedFloatingCashLimitFormatted = null;
        String profileCurrencyAmountGet = null;
        int containerVisibility = 0;
        // 0x3f covers all six bits, 0x1 through 0x20, so the block below runs when anything is
        // dirty.
        boolean dirtyFlagsAny = (dirtyFlags & 0x3fL) != 0;

        // if
        if (dirtyFlagsAny) {

            // 0x31 combines the enabled observable bit with the profile and invalidation bits; any
            // of them forces a fresh read.
            if ((dirtyFlags & 0x31L) != 0) {
                // profile != null ? profile.floatingCashEnabled : null
                profileFloatingCashEnabled = ((profile != null) ? profile.getFloatingCashEnabled() : null);
                // Registering slot 0 with the current observable makes its later changes reach
                // onFieldChange case 0; with a null profile a null is registered.
                updateRegistration(0, profileFloatingCashEnabled);
                // profile.floatingCashEnabled.get
                boolean profileFloatingCashEnabledGet = false;
                if (profileFloatingCashEnabled != null) {
                    profileFloatingCashEnabledGet = profileFloatingCashEnabled.get();
                }
                // profile.floatingCashEnabled.get ? View.VISIBLE : View.GONE
                int profileFloatingCashEnabledGetViewVisibleViewGone = 0;
                if ((dirtyFlags & 0x31L) != 0) {
                    if (profileFloatingCashEnabledGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // Example: enabled true gives View.VISIBLE for the cash detail view; false, or a
                // null profile or observable, gives View.GONE.
                profileFloatingCashEnabledGetViewVisibleViewGone = (profileFloatingCashEnabledGet) ? View.VISIBLE : View.GONE;

                cashDetailVisibility = profileFloatingCashEnabledGetViewVisibleViewGone;
            }
            // 0x32 covers the limit bit; the raw string from the limit observable becomes the cash
            // label text, or null if missing.
            if ((dirtyFlags & 0x32L) != 0) {
                // profile != null ? profile.floatingCashLimit : null
                profileFloatingCashLimit = ((profile != null) ? profile.getFloatingCashLimit() : null);
                updateRegistration(1, profileFloatingCashLimit);
                // profile.floatingCashLimit.get
                if (profileFloatingCashLimit != null) {
                    profileFormattedFloatingCashLimitFormatted = profileFloatingCashLimit.get();
                }
            }
            // 0x34 covers the amount bit; its string is shown in the balance label.
            if ((dirtyFlags & 0x34L) != 0) {
                // profile != null ? profile.currencyAmount : null
                profileCurrencyAmount = ((profile != null) ? profile.getCurrencyAmount() : null);
                updateRegistration(2, profileCurrencyAmount);
                // profile.currencyAmount.get
                if (profileCurrencyAmount != null) {
                    profileCurrencyAmountGet = profileCurrencyAmount.get();
                }
            }
            // 0x38 covers the loading bit; this drives the container's visibility.
            if ((dirtyFlags & 0x38L) != 0) {
                // profile != null ? profile.loading : null
                profileLoading = ((profile != null) ? profile.getLoading() : null);
                updateRegistration(3, profileLoading);
                // profile.loading.get
                boolean profileLoadingGet = false;
                if (profileLoading != null) {
                    profileLoadingGet = profileLoading.get();
                }
                // profile.loading.get ? View.GONE : View.VISIBLE
                int profileLoadingGetViewGoneViewVisible = 0;
                if ((dirtyFlags & 0x38L) != 0) {
                    if (profileLoadingGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // The mapping is inverted: loading true hides the container with View.GONE, and
                // false or a missing value shows it.
                profileLoadingGetViewGoneViewVisible = (profileLoadingGet) ? View.GONE : View.VISIBLE;

                containerVisibility = profileLoadingGetViewGoneViewVisible;
            }
            // the click listener is reused once created
            profileProfileBindingProfileClickListenerAndroidViewViewOnClickProfile = (((dirtyFlags & 0x30L) != 0) && (profile != null)) ? (((clickListener == null) ? (clickListener = new ProfileClickListener()) : clickListener).setViewModel(profile)) : (null);
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {
            // Each write below is guarded by the same mask used to compute its value, so a view is
            // written only when it was recomputed.
            TextViewBindingAdapter.setText(this.balanceLabel, profileCurrencyAmountGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.cashLabel, profileFormattedFloatingCashLimitFormatted);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // With a null profile the loading value reads as false, so the container stays
            // visible.
            this.container.setVisibility(containerVisibility);
        }
        // When the profile is null the listener value is null, which removes any click handler
        // from the cash detail view.
        if ((dirtyFlags & 0x30L) != 0) {
            this.cashDetail.setOnClickListener(profileProfileBindingProfileClickListenerAndroidViewViewOnClickProfile);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Written only under 0x31, the mask under which cashDetailVisibility was computed, so
            // the default 0 is never applied on its own.
            this.cashDetail.setVisibility(cashDetailVisibility);
        }
    }
    // Listener Stub Implementations

    public static class ProfileClickListener implements View.OnClickListener {
        /**
         * The model whose floating cash click handler receives taps; it is replaced on each rebind
         * rather than creating a new listener.
         */
        private ProfileViewModel viewModel;

        /**
         * Returning null for a null model lets the caller clear the click handler in the same
         * expression that updates the listener.
         */
        public ProfileClickListener setViewModel(ProfileViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the model; executeBindings only attaches this listener
            // when a non-null model was set.
            this.viewModel.onFloatingCashClick(arg0);
        }
    }
}
