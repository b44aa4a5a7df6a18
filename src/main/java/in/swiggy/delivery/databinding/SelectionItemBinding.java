/*
 * Fills a selection row from a SelectionItem. The code, name, detail and summary go into four text
 * views, and the name colour turns red when the item is selected. setItem stores the item, sets
 * the dirty bit and schedules a rebind. executeBindings reads all the fields in one pass and
 * writes them together. The arrow image is located by its id only and is never written.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.SelectionItem;

public class SelectionItemBinding extends ItemSelectionListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The arrow carries no binding tag, so its id places it at index 5 of the six mapped
        // views.
        sViewsWithIds.put(R.id.arrow, 5);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Bit 0x1 means a new item and 0x2 a full invalidation. A bind pass runs when either is set,
     * because the mask is 0x3.
     */
    private long mDirtyFlags = -1L;

    public SelectionItemBinding(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 6, sIncludes, sViewsWithIds));
    }

    private SelectionItemBinding(DataBindingComponent bindings, View root, Object[] objs) {
        // Indices 1 to 4 are the tagged text views and 5 is the arrow. All five are handed to the
        // parent's fields.
        super(bindings, root, 0,
                (ImageView) objs[5],
                (TextView) objs[3],
                (TextView) objs[4],
                (TextView) objs[1],
                (TextView) objs[2]);
        // Index 0 is the root RelativeLayout, which this class keeps in its own private field.
        this.rootLayout = (RelativeLayout) objs[0];
        this.rootLayout.setTag(null);
        this.codeText.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        this.summaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false. A value of the wrong type for this id fails the cast with
        // ClassCastException.
        if (21 == variableId) {
            setItem((SelectionItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable SelectionItem item) {
        this.item = item;
        // Bit 0x1 makes the next pass re-read every item field and rewrite every text view.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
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
        java.lang.String itemCode = null;
        java.lang.String itemSummary = null;
        boolean itemSelected = false;
        int nameTextRedNameTextListStatusColor = 0;
        java.lang.String itemName = null;
        java.lang.String itemDetail = null;
        in.swiggy.delivery.data.pojo.SelectionItem item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all the strings stay null and itemSelected stays false. The
                // texts are then cleared and the name gets list_status_color.
                if (item != null) {
                    // read item.code
                    itemCode = item.getCode();
                    // read item.summary
                    itemSummary = item.getSummary();
                    // read item.selected
                    itemSelected = item.isSelected();
                    // read item.name
                    itemName = item.getName();
                    // read item.detail
                    itemDetail = item.getDetail();
                }
                // The chosen branch is recorded only in the local flag copy: 0x8 when selected,
                // 0x4 otherwise.
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemSelected) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read item.selected ? @color/red : @color/list_status_color
                nameTextRedNameTextListStatusColor = getColorFromResource(nameText, itemSelected ? R.color.red : R.color.list_status_color);
        }
        // Every view is written on each pass. TextViewBindingAdapter.setText skips the update when
        // the new text equals the current one.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.codeText, itemCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
            // The colour int was resolved earlier in this pass through nameText's context, using
            // getColorFromResource.
            this.nameText.setTextColor(nameTextRedNameTextListStatusColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, itemDetail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, itemSummary);
        }
    }
}
