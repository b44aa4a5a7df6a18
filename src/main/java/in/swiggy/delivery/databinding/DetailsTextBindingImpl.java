package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.floatingcash.details.model.DetailsText;

/**
 * Binding of the floating_cash_options_detail_note_header row, the title above the notes of a
 * floating cash channel (or of the login history rules). The root TextView (id note_header_text)
 * shows the text of the DetailsText set under variable id 24.
 */
public class DetailsTextBindingImpl extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView mboundView0;
    // variables
    @Nullable
    private DetailsText mNoteHeader;
    // 0x1 noteHeader, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public DetailsTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root TextView at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private DetailsTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // 24 is the id the notes AdapterConfigs pass for the header row.
        if (24 == variableId) {
            setNoteHeader((DetailsText) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNoteHeader(@Nullable DetailsText NoteHeader) {
        this.mNoteHeader = NoteHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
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
        String noteHeaderText = null;
        DetailsText noteHeader = mNoteHeader;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null row leaves the text null, which clears the view.
            if (noteHeader != null) {
                // read noteHeader.text
                noteHeaderText = noteHeader.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, noteHeaderText);
        }
    }
}
