/*
 * Draws one CNR status row from a CNRStatusItem. setStatus, or setVariable with id 15, stores the
 * item, sets bit 0x1 and requests a rebind; invalidateAll sets 0x2. executeBindings reads message,
 * name, reason, count and priority, then sets three texts, the icon and the divider. The divider's
 * colour and visibility both come from the priority.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.CNRStatusItem;

public class CnrStatusItemBinding extends CnrStatusBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only icon_view gets a fixed slot, 6, beyond the positions found through layout tags;
        // that slot is handed to the base class as its RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_view, 6);
    }
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final View dividerLine;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView detailText;

    /**
     * Replaced by 0x2 in the constructor's invalidateAll before any binding pass.
     */
    private long mDirtyFlags = -1L;

    public CnrStatusItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CnrStatusItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means nothing observable is tracked, so the row refreshes only through
        // setStatus or invalidateAll.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[6]

                , (android.widget.ImageView) bindings[2]
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.dividerLine = (android.view.View) bindings[1];
        this.dividerLine.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[4];
        this.subtitleText.setTag(null);
        this.detailText = (android.widget.TextView) bindings[5];
        this.detailText.setTag(null);

        // The icon was mapped at position 2 and stored by the base class, so its tag is cleared
        // here once super has returned.
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only id 15 is recognised; other ids return false, and a non-CNRStatusItem object makes
        // the cast throw.
        if (15 == variableId) {
            setStatus((CNRStatusItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(@Nullable CNRStatusItem status) {
        this.status = status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setStatus call during this pass leaves its
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusMessage = null;
        // These defaults apply when status is null: count 0 and priority 0. A null status
        // therefore draws a visible blue_line divider and clears all three texts.
        int statusCount = 0;
        java.lang.String statusReason = null;
        int dividerLineAndroidDrawableBlueLineStatusPriority1DividerLineAndroidDrawableConnectLineStatusPriority0 = 0;
        boolean statusPriority2 = false;
        int dividerLineVisible = 0;
        in.swiggy.delivery.data.pojo.CNRStatusItem status = this.status;
        java.lang.String statusName = null;
        boolean statusPriority1 = false;
        int statusPriority = 0;
        if ((dirtyFlags & 0x3L) != 0) {


            if (status != null) {
                // read status.message
                statusMessage = status.getMessage();
                // read status.count
                statusCount = status.getCount();
                // read status.reason
                statusReason = status.getReason();
                // read status.name
                statusName = status.getName();
                // read status.priority
                statusPriority = status.getPriority();
            }


                // read status.priority == 2
                statusPriority2 = (statusPriority) == (2);
            // read status.priority == 0
            statusPriority1 = (statusPriority) == (0);
            // Example: priority 2 sets 0x20 and, not being 0, also 0x4, so the divider is GONE
            // with connect_line colour. Priority 0 sets 0x10 and 0x8, giving a visible blue_line
            // divider. Any other value, such as 1, gives a visible connect_line divider. These
            // bits record the chosen branch in the local copy only.
            if((dirtyFlags & 0x3L) != 0) {
                if(statusPriority2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusPriority1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read status.priority == 2 ? View.GONE : View.VISIBLE
                dividerLineVisible = ((statusPriority2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read status.priority == 0 ? @color/blue_line : @color/connect_line
            dividerLineAndroidDrawableBlueLineStatusPriority1DividerLineAndroidDrawableConnectLineStatusPriority0 = statusPriority1 ? getColorFromResource(dividerLine, R.color.blue_line) : getColorFromResource(dividerLine, R.color.connect_line);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // the resolved line color becomes the divider's background
            ViewBindingAdapter.setBackground(this.dividerLine, Converters.convertColorToDrawable(dividerLineAndroidDrawableBlueLineStatusPriority1DividerLineAndroidDrawableConnectLineStatusPriority0));
            this.dividerLine.setVisibility(dividerLineVisible);
            // Message, name and reason go to the title, subtitle and detail views respectively; a
            // null value clears the view.
            TextViewBindingAdapter.setText(this.titleText, statusMessage);
            TextViewBindingAdapter.setText(this.subtitleText, statusName);
            TextViewBindingAdapter.setText(this.detailText, statusReason);

            this.icon.setImageResource(statusCount);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No observable fields are registered, so false is always returned.
        switch (localFieldId) {
        }
        return false;
    }
}
