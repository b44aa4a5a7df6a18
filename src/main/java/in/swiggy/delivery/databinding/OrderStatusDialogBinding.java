/*
 * Formats one status string into four texts of an order status dialog: the confirm button label, a
 * title, a subtitle and a warning message. Each comes from a format string resource. setStatus
 * stores the status, raises bit 0x1 and requests a rebind, while invalidateAll raises 0x2.
 * executeBindings recomputes and writes all four texts whenever either bit is set. The cancel
 * button and actions layout are only exposed through the base class.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;

public class OrderStatusDialogBinding extends AbstractStatusBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViews = new SparseIntArray();

    static {
        // These two untagged ids take slots 5 and 6; slots 1 to 4 are the tagged views bound by
        // expressions.
        sViews.put(R.id.warnings, 5);
        sViews.put(R.id.cancel_action, 6);
    }

    @NonNull
    private final RelativeLayout layout;
    // status bit field
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;

    public OrderStatusDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViews));
    }

    private OrderStatusDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 becomes the cancel button, 4 the confirm button, 1 the message view and 5 the
        // actions layout; slots 2 and 3 are kept here as title and subtitle.
        super(bindingComponent, root, 0, (Button) bindings[6], (Button) bindings[4], (TextView) bindings[1], (LinearLayout) bindings[5]);
        this.confirmButton.setTag(null);
        this.layout = (RelativeLayout) bindings[0];
        this.layout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-invalidation bit, which the 0x3 mask in executeBindings
            // includes.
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
        // Only variable id 33, the status, is accepted; its setter notifies with the same id.
        if (33 == variableId) {
            setStatus((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatus(@Nullable String status) {
        this.status = status;
        synchronized (this) {
            // Bit 0x1 marks the status dirty so the next pass reformats all four texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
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
        String status = this.status;
        // executes
        String confirmButtonResourcesGetStringMarkStatus = null;
        String messageViewResourcesGetStringCanNotUpdateStatus = null;
        String subtitleViewResourcesGetStringUpdateStatusToStatus = null;
        String titleViewResourcesGetStringIfYouConfirmStatus = null;
        // Both bits lead to the same work, because every text depends only on status; setting
        // either one rebuilds all four strings.
        boolean dirtyFlagsAny = (dirtyFlags & 0x3L) != 0;

        // if
        if (dirtyFlagsAny) {

            // String.format(confirmButton.resources.getString(R.string.mark_status), status)
            confirmButtonResourcesGetStringMarkStatus = String.format(confirmButton.getResources().getString(R.string.mark_status), status);
            // String.format(messageView.resources.getString(R.string.can_not_update_status), status)
            messageViewResourcesGetStringCanNotUpdateStatus = String.format(messageView.getResources().getString(R.string.can_not_update_status), status);
            // String.format(subtitleView.resources.getString(R.string.update_status_to), status)
            subtitleViewResourcesGetStringUpdateStatusToStatus = String.format(this.subtitleView.getResources().getString(R.string.update_status_to), status);
            // String.format(titleView.resources.getString(R.string.if_you_confirm), status)
            titleViewResourcesGetStringIfYouConfirmStatus = String.format(titleView.getResources().getString(R.string.if_you_confirm), status);
        }
        // batch finished
        if (dirtyFlagsAny) {
            // All four views are written together, so they never show texts built from different
            // status values; a null status is passed to String.format unchanged.
            TextViewBindingAdapter.setText(this.confirmButton, confirmButtonResourcesGetStringMarkStatus);
            TextViewBindingAdapter.setText(this.titleView, titleViewResourcesGetStringIfYouConfirmStatus);
            TextViewBindingAdapter.setText(this.subtitleView, subtitleViewResourcesGetStringUpdateStatusToStatus);
            TextViewBindingAdapter.setText(this.messageView, messageViewResourcesGetStringCanNotUpdateStatus);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
