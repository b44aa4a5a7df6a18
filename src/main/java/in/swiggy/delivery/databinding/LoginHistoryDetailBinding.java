/*
 * Shows one login session. setItem stores a LoginDetail (bit 0x1), setDetailViewModel stores a
 * LoginDetailFormatter (bit 0x2), and invalidateAll sets 0x4. On any of these, executeBindings
 * asks the formatter for a time-range string and a duration string, putting the duration in
 * dateView and the range in detailView. Both strings come from the formatter, so both views stay
 * empty until one is set; the item alone is not enough.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.loginhistory.detail.formatter.LoginDetailFormatter;
import in.swiggy.delivery.loginhistory.b.LoginDetail;

public class LoginHistoryDetailBinding extends LoginHistoryBaseBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView detailView;

    private long mDirtyFlags = -1L;

    public LoginHistoryDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Three views are located through layout tags; no id map is used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LoginHistoryDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
        );
        this.dateView.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.detailView = (android.widget.TextView) bindings[2];
        this.detailView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial all-ones value; 0x4 lies inside the 0x7 mask, so both views
            // refresh.
            mDirtyFlags = 0x4L;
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
        // Id 3 takes the item and id 26 the formatter; any other id returns false, and a wrong
        // object type makes the cast throw.
        if (3 == variableId) {
            setItem((LoginDetail) variable);
        } else if (26 == variableId) {
            setDetailViewModel((LoginDetailFormatter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable LoginDetail item) {
        this.loginItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setDetailViewModel(@Nullable LoginDetailFormatter detailViewModel) {
        this.detailViewModel = detailViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailViewModelDetailText = null;
        // The duration is held as a Long, so a missing item or duration stays null until safeUnbox
        // turns it into 0.
        java.lang.Long itemDuration = null;
        long itemDurationUnboxed = 0;
        java.lang.String detailViewModelDurationText = null;
        LoginDetail item = this.loginItem;
        LoginDetailFormatter detailViewModel = this.detailViewModel;
        if ((dirtyFlags & 0x7L) != 0) {


            // The item may be null; formatTimeRange is still called and receives null, so the
            // formatter must accept a null item.
            if (item != null) {
                // read item.duration
                itemDuration = item.getDuration();
            }
            if (detailViewModel != null) {
                // read detailViewModel.formatTimeRange(getContext(), item)
                detailViewModelDetailText = detailViewModel.formatTimeRange(getRoot().getContext(), item);
            }


            // read safeUnbox(item.duration)
            itemDurationUnboxed = ViewDataBinding.safeUnbox(itemDuration);
            // Example: a null item or null duration gives itemDurationUnboxed 0, so formatDuration
            // is asked to format 0 rather than being skipped.
            if (detailViewModel != null) {
                // read detailViewModel.formatDuration(getContext(), safeUnbox(item.duration))
                detailViewModelDurationText = detailViewModel.formatDuration(getRoot().getContext(), itemDurationUnboxed);
            }
        }
        // Both views are refreshed together on any change, since each string depends on both the
        // item and the formatter.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.dateView, detailViewModelDurationText);
            TextViewBindingAdapter.setText(this.detailView, detailViewModelDetailText);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No slot is handled here, so false is always returned.
        switch (localFieldId) {
        }
        return false;
    }
}
