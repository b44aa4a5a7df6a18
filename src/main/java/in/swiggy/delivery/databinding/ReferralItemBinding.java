/*
 * Binds one ReferralDetail to a referral row. setReferralDetail stores the object, sets a dirty
 * bit and requests a rebind, and executeBindings copies invitedAt, status and applicantName into
 * the title, amount and subtitle texts. The object is read through plain getters and nothing
 * inside it is observed. Changes made to it after binding therefore appear only when it is set
 * again or the binding is invalidated.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.referral.detail.model.ReferralDetail;

public class ReferralItemBinding extends ReferralDetailBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // nextIV is found by id and placed in slot 4 as nextIcon. Slots 0 to 3 are the root layout
        // and the three bound text views.
        sViewsWithIds.put(R.id.nextIV, 4);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView amountText;
    // bit 0x1: referral detail, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public ReferralItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ReferralItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable slots are registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (ImageView) bindings[4]
        );
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3, the amount text, is kept here because the superclass does not expose it.
        this.amountText = (TextView) bindings[3];
        this.amountText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough, since the only mask tested in executeBindings, 0x3, includes
            // it.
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
        // 63 is the id of this layout's referralDetail variable. Any other id returns false.
        if (63 == variableId) {
            setReferralDetail((ReferralDetail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setReferralDetail(@Nullable ReferralDetail ReferralDetail) {
        this.referralDetail = ReferralDetail;
        synchronized (this) {
            // Bit 0x1 triggers the same refresh as a full invalidation, because the pass tests
            // only the combined mask.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 63 changed; the text update itself waits
        // for the scheduled pass.
        notifyPropertyChanged(63);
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
            // The flags are read and cleared in one locked step, so a set arriving during the pass
            // leaves a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String referralDetailApplicantName = null;
        java.lang.String referralDetailInvitedAt = null;
        in.swiggy.delivery.referral.detail.model.ReferralDetail referralDetail = this.referralDetail;
        java.lang.String referralDetailStatus = null;
        // 0x3 covers both the referral bit and invalidate-all, so either one refreshes all three
        // texts together.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null referral all three strings stay null, and null is written into each
                // text view.
                if (referralDetail != null) {
                    // read referralDetail.applicantName
                    referralDetailApplicantName = referralDetail.getApplicantName();
                    // read referralDetail.invitedAt
                    referralDetailInvitedAt = referralDetail.getInvitedAt();
                    // read referralDetail.status
                    referralDetailStatus = referralDetail.getStatus();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title shows invitedAt, the amount view shows status and the subtitle shows
            // applicantName.
            TextViewBindingAdapter.setText(this.titleText, referralDetailInvitedAt);
            TextViewBindingAdapter.setText(this.amountText, referralDetailStatus);
            TextViewBindingAdapter.setText(this.subtitleText, referralDetailApplicantName);
        }
    }
}
