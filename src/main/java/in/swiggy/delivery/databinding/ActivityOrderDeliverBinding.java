/*
 * Binds an OrderDeliverViewModel, order actions, a collect flag and an offline flag onto the order
 * delivery screen and its two included layouts. Setters and change callbacks only set bits in
 * mDirtyFlags and schedule a rebind. Later, executeBindings takes those bits, recomputes only the
 * values they cover, writes them to the views and then flushes the includes. The view model's
 * valueText observable is watched so the title follows its content, and the collect flag switches
 * which include is shown.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.delivery.viewmodel.OrderDeliverViewModel;

public class ActivityOrderDeliverBinding extends ActivityOrderDeliverBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root layout includes the reach details layout at binding slot 3 and the order
        // deliver layout at slot 4, and slots 5 to 10 hold views found by id, so mapBindings fills
        // an 11-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
                new String[]{"fragment_reach_details", "fragment_order_deliver"},
                new int[]{3, 4},
                new int[]{R.layout.fragment_reach_details, R.layout.fragment_order_deliver});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_toolbar, 5);
        sViewsWithIds.put(R.id.toolbar_layout, 6);
        sViewsWithIds.put(R.id.back_button, 7);
        sViewsWithIds.put(R.id.textView4, 8);
        sViewsWithIds.put(R.id.order_help, 9);
        sViewsWithIds.put(R.id.map_view, 10);
    }

    @NonNull
    private final CoordinatorLayout coordinatorRoot;
    @NonNull
    private final ImageView orderImage;
    /**
     * Bits: 0x1 reach details include, 0x2 order deliver include, 0x4 valueText content, 0x8 view
     * model, 0x10 order actions, 0x20 collect flag, 0x40 offline, 0x80 everything. It starts at
     * -1, and the constructor's invalidateAll narrows it to 0x80.
     */
    private long mDirtyFlags = -1;

    public ActivityOrderDeliverBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityOrderDeliverBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, ids 0 to 2, as dispatched in onFieldChange.
        super(bindingComponent, root, 3
                , (ImageView) bindings[7]
                , (FragmentOrderDeliverBinding) bindings[4]
                , (ConstraintLayout) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[1]
                , (AppBarLayout) bindings[5]
                , (FragmentReachDetailsBinding) bindings[3]
                , (TextView) bindings[8]
                , (ConstraintLayout) bindings[6]
        );
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        // Views at slots 0 to 2 were located by their binding tags; each tag is cleared once the
        // view is captured.
        this.coordinatorRoot.setTag(null);
        this.orderImage = (ImageView) bindings[2];
        this.orderImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x80L;
        }
        // The includes are invalidated too, so a full rebind also refreshes their own bindings.
        this.fragmentReachDetails.invalidateAll();
        this.fragmentOrderDeliver.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.fragmentReachDetails.hasPendingBindings()) {
            return true;
        }
        if (this.fragmentOrderDeliver.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false so the caller can tell the variable is not declared on this
        // layout; id 56 arrives boxed and is unboxed for setOffline.
        switch (variableId) {
            case 17:
                setCollectEnabled((Boolean) variable);
                return true;
            case 40:
                setViewModel((OrderDeliverViewModel) variable);
                return true;
            case 67:
                setOrderActions((NameValuePair) variable);
                return true;
            case 56:
                setOffline((Boolean) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable OrderDeliverViewModel viewModel) {
        // The value is stored, its bit is set under the lock, listeners are notified with the same
        // id that setVariable uses, and a rebind is scheduled; the other three setters follow this
        // pattern with their own bit.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setOrderActions(@Nullable NameValuePair orderActions) {
        this.orderActions = orderActions;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setCollectEnabled(@Nullable Boolean collectEnabled) {
        this.collectEnabled = collectEnabled;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setOffline(boolean offline) {
        this.offline = offline;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits and gets its own rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderDeliverViewModel viewModel = this.viewModel;
        NameValuePair orderActions = this.orderActions;
        SpannableStringBuilder valueTextGet = null;
        Boolean collectEnabled = this.collectEnabled;
        int collectPostion = 0;
        boolean offline = this.offline;
        ObservableField<SpannableStringBuilder> valueTextJavaLangObjectNull = null;
        int collectVisibility = 0;

        // 0x8c covers a new view model, a change inside valueText, or a full rebind. Registering
        // at id 2 moves the listener to the current model's valueText, or drops it when the model
        // is null, which leaves the title text null.
        if ((dirtyFlags & 0x8cL) != 0) {
            if (viewModel != null) {
                // read viewModel.valueText
                valueTextJavaLangObjectNull = viewModel.valueText;
            }
            updateRegistration(2, valueTextJavaLangObjectNull);


            if (valueTextJavaLangObjectNull != null) {
                // read viewModel.valueText.get()
                valueTextGet = valueTextJavaLangObjectNull.get();
            }
        }
        if ((dirtyFlags & 0xa0L) != 0) {


            // unbox collectEnabled
            boolean collectEnabledUnboxed = ViewDataBinding.safeUnbox(collectEnabled);
            if ((dirtyFlags & 0xa0L) != 0) {
                if (collectEnabledUnboxed) {
                    dirtyFlags |= 0x200L | 0x800L;
                } else {
                    dirtyFlags |= 0x100L | 0x400L;
                }
            }


            // Example: collectEnabled true gives 8 (View.GONE) to the order image and the reach
            // details include and 0 (View.VISIBLE) to the order deliver include. False or null
            // gives the reverse.
            collectPostion = collectEnabledUnboxed ? 8 : 0;
            collectVisibility = collectEnabledUnboxed ? 0 : 8;
        }

        if ((dirtyFlags & 0xa0L) != 0) {
            this.fragmentOrderDeliver.getRoot().setVisibility(collectVisibility);
            this.orderImage.setVisibility(collectPostion);
            this.fragmentReachDetails.getRoot().setVisibility(collectPostion);
        }
        // The offline value feeds both includes, as the order deliver binding's offline flag and
        // as the reach details binding's enabled flag.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.fragmentOrderDeliver.setOffline(offline);
            this.fragmentReachDetails.setEnabledFlag(offline);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.fragmentOrderDeliver.setOrderActions(orderActions);
            this.fragmentReachDetails.setInstructionsViewModel(orderActions);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, valueTextGet);
        }
        // Runs the includes' own pending bindings in this same pass, after their variables were
        // set above.
        executeBindingsOn(fragmentReachDetails);
        executeBindingsOn(fragmentOrderDeliver);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onReachDetailsChanged((FragmentReachDetailsBinding) object, fieldId);
            case 1:
                return onOrderDeliverChanged((FragmentOrderDeliverBinding) object, fieldId);
            case 2:
                return onBuilderChanged((ObservableField<SpannableStringBuilder>) object, fieldId);
        }
        return false;
    }

    /**
     * Sets 0x1. No mask in executeBindings covers this bit, so it makes hasPendingBindings true
     * and brings a pass that flushes the includes.
     */
    private boolean onReachDetailsChanged(FragmentReachDetailsBinding ReachDetails, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onOrderDeliverChanged(FragmentOrderDeliverBinding OrderDeliver, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A change inside valueText sets 0x4, which matches mask 0x8c, so in the next pass only the
     * title is re-read and reset.
     */
    private boolean onBuilderChanged(ObservableField<SpannableStringBuilder> Builder, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
}
