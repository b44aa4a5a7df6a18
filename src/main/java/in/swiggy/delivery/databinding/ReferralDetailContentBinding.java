/*
 * Shows one referral's details in seven two-part text views and a title, reading them from an
 * observable field exposed by the view model. Setting the view model marks bit 2 dirty, and a
 * change to the observed field marks bit 1 through onFieldChange. executeBindings reads both,
 * re-registers the field listener and writes every text at once. Because any dirty bit triggers
 * the full update, the view model and its field are always read together.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.referral.detail.model.ReferralDetail;
import in.swiggy.delivery.referral.detail.viewmodel.ReferralDetailViewModel;
import in.swiggy.uiwidget.view.DoubleTextView;

public class ReferralDetailContentBinding extends ReferralDetailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final DoubleTextView detailFiveText;
    @NonNull
    private final DoubleTextView detailFourText;
    @NonNull
    private final DoubleTextView detailOneText;
    @NonNull
    private final DoubleTextView detailSevenText;
    @NonNull
    private final DoubleTextView detailSixText;
    @NonNull
    private final DoubleTextView detailThreeText;
    @NonNull
    private final DoubleTextView detailTwoText;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleText;
    // 1: referral detail field, 2: view model, 4: invalidate all
    private long mDirtyFlags;

    static {
        // There are no included layouts; only the progress bar is found by id, in slot 9, and it
        // is handed to the base class.
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 9);
    }

    public ReferralDetailContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0, the eight tagged views at 1 to 8 and the progress bar at 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ReferralDetailContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed-field slot, slot 0, which is used for the referral info
        // field.
        super(bindingComponent, root, 1, (ProgressBar) bindings[9]);
        // All bits stay set until invalidateAll narrows them to 4.
        this.mDirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailOneText = (DoubleTextView) bindings[1];
        this.detailOneText.setTag(null);
        this.detailTwoText = (DoubleTextView) bindings[2];
        this.detailTwoText.setTag(null);
        this.detailThreeText = (DoubleTextView) bindings[3];
        this.detailThreeText.setTag(null);
        this.detailFourText = (DoubleTextView) bindings[4];
        this.detailFourText.setTag(null);
        this.detailFiveText = (DoubleTextView) bindings[5];
        this.detailFiveText.setTag(null);
        this.detailSixText = (DoubleTextView) bindings[6];
        this.detailSixText.setTag(null);
        this.detailSevenText = (DoubleTextView) bindings[7];
        this.detailSevenText.setTag(null);
        this.titleText = (TextView) bindings[8];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the invalidate-all bit, covered by the mask 7 in executeBindings.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 52, the view model, belongs to this layout. A null value is accepted
        // and clears the texts on the next pass.
        if (52 != variableId) {
            return false;
        }
        setViewModel((ReferralDetailViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable ReferralDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeDetails((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeDetails(ObservableField<ReferralDetail> LObservableReferralDetail, int fieldId) {
        // Only a whole-field change, id 0, marks the details dirty. Returning true tells the base
        // class to schedule a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so changes arriving during this pass set
        // bits for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ReferralDetailViewModel viewModel = this.viewModel;
        // 7 covers all three bits, so any change rebinds every text view. For example, a field
        // change alone gives 1, and 1 & 7 is 1.
        long detailDirty = dirtyFlags & 7;
        String applicantName = null;
        String message = null;
        String source;
        String updatedAt;
        String mobileNumber;
        String invitedAt;
        String statusString;
        String idString;
        if (detailDirty != 0) {
            ObservableField<ReferralDetail> referralDetailField;
            if (viewModel != null) {
                referralDetailField = viewModel.getReferralInfo();
            } else {
                referralDetailField = null;
            }
            // Moves the slot 0 listener to the current field, or drops it when there is none, so
            // the old field of a replaced view model no longer triggers rebinds.
            updateRegistration(0, referralDetailField);
            ReferralDetail referralDetail;
            if (referralDetailField != null) {
                referralDetail = referralDetailField.get();
            } else {
                referralDetail = null;
            }
            Integer id;
            if (referralDetail != null) {
                message = referralDetail.getMessage();
                source = referralDetail.getSource();
                applicantName = referralDetail.getApplicantName();
                updatedAt = referralDetail.getUpdatedAt();
                mobileNumber = referralDetail.getMobileNumber();
                invitedAt = referralDetail.getInvitedAt();
                statusString = referralDetail.getStatus();
                id = referralDetail.getReferralId();
            } else {
                id = null;
                source = null;
                updatedAt = null;
                mobileNumber = null;
                invitedAt = null;
                statusString = null;
            }
            // safeUnbox turns a null id into 0, so a missing detail shows "0" here while the other
            // texts are cleared to null.
            idString = String.valueOf(ViewDataBinding.safeUnbox(id));
        } else {
            idString = null;
            source = null;
            updatedAt = null;
            mobileNumber = null;
            invitedAt = null;
            statusString = null;
        }
        // Each DoubleTextView receives only its second text here, and the title receives the
        // message.
        if (detailDirty != 0) {
            this.detailOneText.setSecondText(applicantName);
            this.detailTwoText.setSecondText(idString);
            this.detailThreeText.setSecondText(mobileNumber);
            this.detailFourText.setSecondText(source);
            this.detailFiveText.setSecondText(invitedAt);
            this.detailSixText.setSecondText(updatedAt);
            this.detailSevenText.setSecondText(statusString);
            TextViewBindingAdapter.setText(this.titleText, message);
        }
    }
}
