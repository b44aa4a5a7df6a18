/*
 * Binds an AlertDialogInfo to the dialog layout's title, subtitle, detail and button-text views.
 * The constructor maps the inflated views into a seven-slot array, keeps the ones it needs and
 * marks everything dirty. setInfo sets bit 1 of mDirtyFlags and asks for a rebind. executeBindings
 * takes a snapshot of the flags and clears them under the lock. When bit 1 or bit 2 is set, it
 * copies each string into its view and hides any view whose string is null.
 */
package in.swiggy.uiwidget.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.uiwidget.BR;
import in.swiggy.uiwidget.R;
import in.swiggy.uiwidget.dialog.model.AlertDialogInfo;

public class DialogMainBindingImpl extends DialogMainBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final TextView detailText;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView titleText;

    static {
        sViewsWithIds.put(R.id.dialog_closeIV, 5);
        sViewsWithIds.put(R.id.dialog_message_icon, 6);
    }

    public DialogMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills seven slots: 0 is the root layout, 1 to 4 are the text views, and 5
        // and 6 are the icons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[6], (TextView) bindings[4]);
        // The value -1 sets every bit, so bindings count as pending from the start; invalidateAll
        // below narrows this to bit 2.
        this.mDirtyFlags = -1;
        this.messageText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.detailText = (TextView) bindings[3];
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means rebind everything. It is assigned rather than OR-ed, and it still
            // satisfies the (dirtyFlags & 3) checks in executeBindings.
            this.mDirtyFlags = 2;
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
        boolean variableSet = true;
        // Only the info variable is recognised; any other id returns false, which tells the caller
        // the variable was not set here.
        if (BR.info != variableId) {
            variableSet = false;
        } else {
            // A value of any other type makes this cast throw ClassCastException.
            setInfo((AlertDialogInfo) variable);
        }
        return variableSet;
    }

    @Override
    public void setInfo(@Nullable AlertDialogInfo Info) {
        // The field is written before the flag, so the rebind that the flag triggers reads the new
        // info.
        this.mInfo = Info;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String mInfoButtonText = null;
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a setInfo call that arrives
        // mid-execution leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AlertDialogInfo mInfo = this.mInfo;
        CharSequence mInfoMessageText = null;
        CharSequence infoTitleText = null;
        CharSequence infoSubtitleText = null;
        // Bit 1 marks a changed info variable, bit 2 a full rebind
        if (!((dirtyFlags & 3) == 0 || mInfo == null)) {
            mInfoMessageText = mInfo.getMessage();
            infoSubtitleText = mInfo.getSubtitle();
            mInfoButtonText = mInfo.getButtonText();
            infoTitleText = mInfo.getTitle();
        }
        boolean mInfoMessageTextBoolean = mInfoMessageText != null;
        boolean mInfoSubtitleTextBoolean = infoSubtitleText != null;
        boolean mInfoButtonTextBoolean = mInfoButtonText != null;
        boolean mInfoTitleTextBoolean = infoTitleText != null;
        int mInfoSubtitleTextInt = 0;
        int mInfoMessageTextInt = 0;
        int mInfoButtonTextInt = 0;
        int mInfoTitleTextInt = 0;
        if ((dirtyFlags & 3) != 0) {
            if (mInfoMessageTextBoolean) {
                dirtyFlags |= 8;
            } else {
                dirtyFlags |= 4;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            if (mInfoSubtitleTextBoolean) {
                dirtyFlags |= 512;
            } else {
                dirtyFlags |= 256;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            if (mInfoButtonTextBoolean) {
                dirtyFlags |= 32;
            } else {
                dirtyFlags |= 16;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            if (mInfoTitleTextBoolean) {
                dirtyFlags |= 128;
            } else {
                dirtyFlags |= 64;
            }
        }
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so a null string removes its view from
        // the layout instead of leaving blank space.
        if (mInfoMessageTextBoolean) {
            mInfoMessageTextInt = 0;
        } else {
            mInfoMessageTextInt = 8;
        }
        if (mInfoSubtitleTextBoolean) {
            mInfoSubtitleTextInt = 0;
        } else {
            mInfoSubtitleTextInt = 8;
        }
        if (mInfoButtonTextBoolean) {
            mInfoButtonTextInt = 0;
        } else {
            mInfoButtonTextInt = 8;
        }
        // The title keeps its initial visibility of 0 whenever a title is present.
        if (!mInfoTitleTextBoolean) {
            mInfoTitleTextInt = 8;
        }
        // Views are only touched when bit 1 or bit 2 was set; a pass with flags 0 leaves them as
        // they are.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.detailText, mInfoMessageText);
            this.detailText.setVisibility(mInfoMessageTextInt);
            TextViewBindingAdapter.setText(this.subtitleText, infoSubtitleText);
            this.subtitleText.setVisibility(mInfoSubtitleTextInt);
            TextViewBindingAdapter.setText(this.titleText, infoTitleText);
            this.titleText.setVisibility(mInfoTitleTextInt);
            // The button text goes into messageText, while the info's message goes into detailText
            // above.
            TextViewBindingAdapter.setText(this.messageText, mInfoButtonText);
            this.messageText.setVisibility(mInfoButtonTextInt);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (the local field count is 0), so field changes never
        // trigger a rebind.
        return false;
    }
}
