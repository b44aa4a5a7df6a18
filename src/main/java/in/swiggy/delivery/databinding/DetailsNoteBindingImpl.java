package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.floatingcash.details.model.DetailsNote;

/**
 * Binding of the floating_cash_options_detail_note_info row, the numbered notes of a floating
 * cash channel (or the login history rules). The root TextView shows the notesData of the
 * DetailsNote set under variable id 70.
 */
public class DetailsNoteBindingImpl extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView mboundView0;
    // variables
    @Nullable
    private DetailsNote mNoteInfo;
    // 0x1 noteInfo, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public DetailsNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root TextView at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private DetailsNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 70 is the id the notes AdapterConfigs pass for the note row.
        if (70 == variableId) {
            setNoteInfo((DetailsNote) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNoteInfo(@Nullable DetailsNote NoteInfo) {
        this.mNoteInfo = NoteInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String noteInfoNotesData = null;
        DetailsNote noteInfo = mNoteInfo;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null row leaves the text null, which clears the view.
            if (noteInfo != null) {
                // read noteInfo.notesData
                noteInfoNotesData = noteInfo.getNotesData();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, noteInfoNotesData);
        }
    }
}
