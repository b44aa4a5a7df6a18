/*
 * Binds TicketingViewModel to a layout with left and right icons, a content LinearLayout and a
 * fragment container, all fields of TicketingBinding. The model's progressVisibility value sets
 * the content layout's visibility, and the icons forward clicks to onNoClicked and onYesClicked.
 * setViewModel and progressVisibility changes set bits in mDirtyFlags. executeBindings swaps those
 * bits out under the lock, re-registers the observable and applies only the parts whose bits are
 * set.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.TicketingViewModel;

public class TicketingBinding2 extends TicketingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // mapBindings puts fragment_container in slot 4 of the five-slot array; slots 0 to 3 hold
        // the root, content layout and the two icons.
        sViewsWithIds.put(R.id.fragment_container, 4);
    }

    // views
    @NonNull
    private final RelativeLayout mRootLayout;
    // click listeners
    private TicketingAcceptListener mAcceptListener;
    /**
     * Both holders are created on the first pass that has a model and reused afterwards, with only
     * their model replaced.
     */
    private TicketingDismissListener mDismissListener;
    /**
     * Bits: 0x1 progressVisibility changed, 0x2 new view model, 0x4 full rebind. The constructor's
     * invalidateAll replaces this all-ones start value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public TicketingBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TicketingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, for progressVisibility. Views go in by position as fragment
        // container, left icon, right icon, then content layout.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[1]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // 29 matches the id that setViewModel sends through notifyPropertyChanged; other ids
        // return false.
        if (29 == variableId) {
            setViewModel((in.swiggy.delivery.viewmodel.TicketingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.viewmodel.TicketingViewModel ViewModel) {
        // Stores into the viewModel field of TicketingBinding, which executeBindings reads back on
        // the next pass.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelField((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelField(ObservableInt viewModelField, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is reported when set is called on the ObservableInt; returning true makes
            // the base class schedule a rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapping the flags out under the lock lets a change made during this pass set new
            // bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        in.swiggy.delivery.viewmodel.TicketingViewModel viewModel = this.viewModel;
        int viewModelProgressVisibilityGetValue = 0;
        TicketingDismissListener viewModelOnNoClicked = null;
        TicketingAcceptListener viewModelOnYesClicked = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableInt viewModelProgressVisibility = null;
            if (viewModel != null) {
                // read viewModel.progressVisibility
                viewModelProgressVisibility = viewModel.progressVisibility;
            }
            // Registering again on each relevant pass follows a replaced model; with a null model
            // or field the old listener is dropped and the value stays 0.
            updateRegistration(0, viewModelProgressVisibility);

            if (viewModelProgressVisibility != null) {
                viewModelProgressVisibilityGetValue = viewModelProgressVisibility.get();
            }

            // Listeners depend only on the model, so they update on bit 0x2 or 0x4 but not on a
            // progressVisibility change. With no model both stay null and the icons lose their
            // click handlers.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                if (mAcceptListener == null) {
                    mAcceptListener = new TicketingAcceptListener();
                }
                viewModelOnYesClicked = mAcceptListener.setValue(viewModel);
                if (mDismissListener == null) {
                    mDismissListener = new TicketingDismissListener();
                }
                viewModelOnNoClicked = mDismissListener.setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.leftIcon.setOnClickListener(viewModelOnNoClicked);
            this.rightIcon.setOnClickListener(viewModelOnYesClicked);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The int is used directly as a View visibility constant. With no model it is 0, which
            // equals View.VISIBLE, so the content layout is shown.
            this.contentLayout.setVisibility(viewModelProgressVisibilityGetValue);
        }
    }

    // Listener Stub Implementations
    public static class TicketingDismissListener implements View.OnClickListener {
        /**
         * Non-null whenever this holder is attached, because executeBindings calls setValue only
         * when a model exists.
         */
        private TicketingViewModel viewModel;

        public TicketingDismissListener setValue(TicketingViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields null, so the view's click listener is cleared.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onNoClicked(arg0);
        }
    }

    public static class TicketingAcceptListener implements View.OnClickListener {
        private TicketingViewModel viewModel;

        public TicketingAcceptListener setValue(TicketingViewModel viewModel) {
            this.viewModel = viewModel;
            // Same null rule as TicketingDismissListener.setValue, so the right icon's listener is
            // cleared for a null model.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onYesClicked(arg0);
        }
    }
}
