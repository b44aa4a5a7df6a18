/*
 * Binds a ticket comment into a two-text layout. The comment text goes to the base class's comment
 * view, and the formatted creation time goes to a view kept here. setComment raises bit 0x1 and
 * requests a rebind, while invalidateAll raises 0x2. executeBindings reads both values once either
 * bit is set, and writes both views together.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.TicketStatus;

public class TicketCommentBinding extends BaseTicketCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No untagged ids are looked up; all three mapped views carry binding tags.
     */
    @Nullable
    private static final SparseIntArray sViews = null;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView authorView;
    // status bit field
    private long mDirtyFlags = -1L;

    public TicketCommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: 0 the root container, 1 the comment view passed to the base, 2
        // the view kept here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViews));
    }

    private TicketCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to the base class as the comment view; slots 0 and 2 are held as private
        // fields.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.authorView = (TextView) bindings[2];
        this.authorView.setTag(null);
        this.commentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidation bit, matched by the 0x3 mask together with the comment bit.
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
        // Only variable id 15, the comment, is accepted; the setter notifies with the same id.
        if (15 == variableId) {
            setComment((TicketStatus.TicketComment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setComment(@Nullable TicketStatus.TicketComment comment) {
        this.comment = comment;
        synchronized (this) {
            // Bit 0x1 marks the comment dirty so both texts are re-read on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        TicketStatus.TicketComment comment = this.comment;
        // executes
        String commentCommentText = null;
        String commentFormattedCreatedAt = null;
        // Both bits trigger the same full rewrite, because both texts come from one comment
        // object.
        boolean dirtyFlagsAny = (dirtyFlags & 0x3L) != 0;

        // if
        if (dirtyFlagsAny) {
            // comment.commentText and comment.formattedCreatedAt
            if (comment != null) {
                // With a null comment both strings stay null, so both views are cleared rather
                // than left with old text.
                commentCommentText = comment.getCommentText();
                commentFormattedCreatedAt = comment.getFormattedCreatedAt();
            }
        }
        // expression part inlines
        if (dirtyFlagsAny) {
            // The view named authorView receives the formatted creation time, not an author value.
            TextViewBindingAdapter.setText(this.authorView, commentFormattedCreatedAt);
            TextViewBindingAdapter.setText(this.commentView, commentCommentText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The comment is a plain object with no observable fields, so only setComment or
        // invalidateAll cause a rebind.
        return false;
    }
}
