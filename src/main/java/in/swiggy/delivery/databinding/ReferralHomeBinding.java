/*
 * Maps a referral home layout's views into the fields its superclass exposes, without binding any
 * expression to them. The layout's nine views with ids take slots 1 to 9 of a ten-slot bindings
 * array, and slot 0 is the root layout. The view model is only stored, and executeBindings merely
 * takes and clears the dirty mask, so invalidateAll and hasPendingBindings only track whether a
 * pass is due.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.referral.home.viewmodel.ReferralHomeViewModel;

public class ReferralHomeBinding extends ReferralHomeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.referral_home_detail_container, 1);
        viewsWithIds.put(R.id.as_modal, 2);
        viewsWithIds.put(R.id.invite_referral_message_tv, 3);
        viewsWithIds.put(R.id.invite_now_btn, 4);
        viewsWithIds.put(R.id.collapsing_view, 5);
        viewsWithIds.put(R.id.referral_list_container, 6);
        viewsWithIds.put(R.id.referral_count_tv, 7);
        viewsWithIds.put(R.id.recyclerview, 8);
        viewsWithIds.put(R.id.progressBar, 9);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public ReferralHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private ReferralHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are reserved. Arguments follow the superclass's parameter order, so
        // the slot numbers appear out of sequence.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (View) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (ProgressBar) bindings[9]
                , (RecyclerView) bindings[8]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is reset; the other views are located by id through viewsWithIds.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the only bit ever set here, and executeBindings clears it without
            // updating any view.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 35 is accepted. A value that is not a ReferralHomeViewModel fails the cast,
            // and any other id returns false.
            if (35 == variableId) {
                setViewModel((ReferralHomeViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ReferralHomeViewModel ViewModel) {
        // No dirty bit is set and no rebind is requested, since nothing in the binding pass reads
        // the view model.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
