/*
 * Binds a BatchOrderViewModel to the batch-order screen. It caches the layout's views and
 * subscribes to nine observable fields of the view model. On each rebind it copies their current
 * values into view visibilities and texts, and attaches two click listeners that forward to the
 * view model. A single long, mDirtyFlags, records what changed: bits 0x1 to 0x100 stand for the
 * nine observables in local-id order, 0x200 for a new view model and 0x400 for invalidateAll.
 * Setters and change callbacks only set bits and request a rebind; executeBindings later takes and
 * clears the bits and updates just the views whose mask matches.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.R;

/**
 * The view fields passed to the superclass constructor, and the mViewModel field assigned in
 * setViewModel, are declared in ActivityBatchOrderBinding.
 */
public class BatchOrderBindingImpl extends ActivityBatchOrderBinding  {

    /**
     * Null because this layout has no included layouts whose bindings would need resolving.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 11 to 21 of the array that mapBindings fills; these views are
        // referenced but never bound. Slots 0 to 10 hold the bound views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_drawer, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.reject_time, 13);
        sViewsWithIds.put(R.id.notification_bottom_container, 14);
        sViewsWithIds.put(R.id.top_no_order_view, 15);
        sViewsWithIds.put(R.id.fm_notification, 16);
        sViewsWithIds.put(R.id.notification_text, 17);
        sViewsWithIds.put(R.id.notification_ok, 18);
        sViewsWithIds.put(R.id.notificationContainer, 19);
        sViewsWithIds.put(R.id.icon, 20);
        sViewsWithIds.put(R.id.menu_navigation_view, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Views without ids that still carry bindings: slot 10 shows the assistanceTitle text, and
     * slot 8 receives the assistance click listener.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // listeners
    private OnClickListenerImpl1 mViewModelOnOfflineClickListener;
    private OnClickListenerImpl mViewModelOnDutyButtonClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before any binding has run.
     * The constructor's invalidateAll then replaces it with 0x400, which every mask in
     * executeBindings includes.
     */
    private long mDirtyFlags = -1L;

    public BatchOrderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 22-slot array is sized to cover index 21, the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private BatchOrderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine is the count of local observable ids, 0 to 8, used by updateRegistration and
        // onFieldChange. Each slot is cast to the type the superclass expects, so moving a view to
        // another slot in the layout breaks these casts.
        super(bindingComponent, root, 9
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.support.v4.widget.DrawerLayout) bindings[11]
            , (android.support.design.widget.NavigationView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.support.v7.widget.CardView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.support.v7.widget.Toolbar) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            );
        // Clears the binding tags on all eleven bound views and associates this binding with root.
        // Only then does invalidateAll schedule the first full pass, once every view field is
        // assigned.
        this.offlineTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.dutyText.setTag(null);
        this.offlineInfoText.setTag(null);
        this.noBatchLayout.setTag(null);
        this.offlineCard.setTag(null);
        this.dutyButton.setTag(null);
        this.batchList.setTag(null);
        this.noBatchTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use; any nonzero bit, including the all-ones start
        // value, means a pass is still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (25 == variableId) {
            setViewModel((in.swiggy.delivery.viewmodel.BatchOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.viewmodel.BatchOrderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInt0((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeInt1((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeInt2((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeInt3((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeInt4((android.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeString5((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeString6((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeInt7((android.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeString8((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the observable's value changed; only then is bit 0x1 set, which the 0x601
     * blocks use to refresh offlineCard from assistanceVisibility. Other field ids return false
     * and mark nothing.
     */
    private boolean onChangeInt0(android.databinding.ObservableInt ViewModelOfflineVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives the dutyText visibility refresh from dutyOnVisibility.
     */
    private boolean onChangeInt1(android.databinding.ObservableInt ViewModelViewDutyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives the noBatchLayout visibility refresh from noBatchVisibility.
     */
    private boolean onChangeInt2(android.databinding.ObservableInt ViewModelViewNoBatchVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 3 is registered with emptyStateVisibility; its bit 0x8 drives the batchList
     * visibility refresh.
     */
    private boolean onChangeInt3(android.databinding.ObservableInt ViewModelViewMapVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInt4(android.databinding.ObservableInt ViewModelViewEmptyStateVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 5 holds showNoBatchView; bit 0x20 resets the text of noBatchTitle.
     */
    private boolean onChangeString5(android.databinding.ObservableField<java.lang.String> ViewModelViewNoBatchTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 6 holds lastUpdatedText; bit 0x40 resets the text of offlineTitle.
     */
    private boolean onChangeString6(android.databinding.ObservableField<java.lang.String> ViewModelViewOfflineTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 7 holds offlineVisibility; bit 0x80 drives the offlineInfoText visibility refresh.
     */
    private boolean onChangeInt7(android.databinding.ObservableInt ViewModelViewOfflineTextVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 8 holds assistanceTitle; bit 0x100 resets the text of the slot-10 TextView.
     */
    private boolean onChangeString8(android.databinding.ObservableField<java.lang.String> ViewModelViewOfflineText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives while views are
        // updating sets fresh bits and triggers another pass, instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views when the view model or an observable is null: 0 for
        // visibilities and null for texts and listeners.
        java.lang.String viewModelViewOfflineTitleGet = null;
        android.databinding.ObservableInt viewModelViewNoBatchVisibility = null;
        int viewModelViewMapVisibilityGet = 0;
        int viewModelViewDutyVisibilityGet = 0;
        int viewModelViewNoBatchVisibilityGet = 0;
        int viewModelViewEmptyStateVisibilityGet = 0;
        int viewModelViewOfflineVisibilityGet = 0;
        android.databinding.ObservableField<java.lang.String> viewModelViewNoBatchTitle = null;
        android.databinding.ObservableInt viewModelViewMapVisibility = null;
        int viewModelViewOfflineTextVisibilityGet = 0;
        android.databinding.ObservableInt viewModelViewOfflineTextVisibility = null;
        android.databinding.ObservableField<java.lang.String> viewModelViewOfflineText = null;
        android.databinding.ObservableInt viewModelViewDutyVisibility = null;
        in.swiggy.delivery.viewmodel.BatchOrderViewModel viewModel = mViewModel;
        android.databinding.ObservableInt viewModelViewEmptyStateVisibility = null;
        java.lang.String viewModelViewOfflineTextGet = null;
        android.databinding.ObservableInt viewModelViewOfflineVisibility = null;
        android.databinding.ObservableField<java.lang.String> viewModelViewOfflineTitle = null;
        java.lang.String viewModelViewNoBatchTitleGet = null;
        OnClickListenerImpl1 viewModelOnOfflineClickListener = null;
        OnClickListenerImpl viewModelOnDutyButtonClickListener = null;

        // The listeners depend only on the view model, so they change only on bits 0x200 or 0x400.
        if ((dirtyFlags & 0x600L) != 0) {

            if (viewModel != null) {
                // reuse the cached listeners, rebinding them to the current view model
                if (mViewModelOnOfflineClickListener == null) {
                    mViewModelOnOfflineClickListener = new OnClickListenerImpl1();
                }
                viewModelOnOfflineClickListener = mViewModelOnOfflineClickListener.setValue(viewModel);
                if (mViewModelOnDutyButtonClickListener == null) {
                    mViewModelOnDutyButtonClickListener = new OnClickListenerImpl();
                }
                viewModelOnDutyButtonClickListener = mViewModelOnDutyButtonClickListener.setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x601L) != 0) {

                if (viewModel != null) {
                    // read viewModel.assistanceVisibility
                    viewModelViewOfflineVisibility = viewModel.assistanceVisibility;
                }
                // Registration runs even when the observable is null, so switching view models
                // moves the subscription with it. Later changes of the new observable come back
                // through onFieldChange as local id 0.
                updateRegistration(0, viewModelViewOfflineVisibility);


                // A null observable leaves the value at 0, which the view later receives as
                // View.VISIBLE.
                if (viewModelViewOfflineVisibility != null) {
                    // read viewModel.assistanceVisibility.get()
                    viewModelViewOfflineVisibilityGet = viewModelViewOfflineVisibility.get();
                }
        }
        if ((dirtyFlags & 0x602L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dutyOnVisibility
                    viewModelViewDutyVisibility = viewModel.dutyOnVisibility;
                }
                updateRegistration(1, viewModelViewDutyVisibility);


                if (viewModelViewDutyVisibility != null) {
                    // read viewModel.dutyOnVisibility.get()
                    viewModelViewDutyVisibilityGet = viewModelViewDutyVisibility.get();
                }
        }
        if ((dirtyFlags & 0x604L) != 0) {

                if (viewModel != null) {
                    // read viewModel.noBatchVisibility
                    viewModelViewNoBatchVisibility = viewModel.noBatchVisibility;
                }
                updateRegistration(2, viewModelViewNoBatchVisibility);


                if (viewModelViewNoBatchVisibility != null) {
                    // read viewModel.noBatchVisibility.get()
                    viewModelViewNoBatchVisibilityGet = viewModelViewNoBatchVisibility.get();
                }
        }
        if ((dirtyFlags & 0x608L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emptyStateVisibility
                    viewModelViewEmptyStateVisibility = viewModel.emptyStateVisibility;
                }
                updateRegistration(3, viewModelViewEmptyStateVisibility);


                if (viewModelViewEmptyStateVisibility != null) {
                    // read viewModel.emptyStateVisibility.get()
                    viewModelViewEmptyStateVisibilityGet = viewModelViewEmptyStateVisibility.get();
                }
        }
        if ((dirtyFlags & 0x610L) != 0) {

                if (viewModel != null) {
                    // read viewModel.batchVisibility
                    viewModelViewMapVisibility = viewModel.batchVisibility;
                }
                // Local id 4 is the batch visibility. Its changes set bit 0x10, which drives
                // dutyButton visibility, not dutyText.
                updateRegistration(4, viewModelViewMapVisibility);


                if (viewModelViewMapVisibility != null) {
                    // read viewModel.batchVisibility.get()
                    viewModelViewMapVisibilityGet = viewModelViewMapVisibility.get();
                }
        }
        if ((dirtyFlags & 0x620L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showNoBatchView
                    viewModelViewNoBatchTitle = viewModel.showNoBatchView;
                }
                updateRegistration(5, viewModelViewNoBatchTitle);


                if (viewModelViewNoBatchTitle != null) {
                    // read viewModel.showNoBatchView.get()
                    viewModelViewNoBatchTitleGet = viewModelViewNoBatchTitle.get();
                }
        }
        if ((dirtyFlags & 0x640L) != 0) {

                if (viewModel != null) {
                    // read viewModel.lastUpdatedText
                    viewModelViewOfflineTitle = viewModel.lastUpdatedText;
                }
                updateRegistration(6, viewModelViewOfflineTitle);


                if (viewModelViewOfflineTitle != null) {
                    // read viewModel.lastUpdatedText.get()
                    viewModelViewOfflineTitleGet = viewModelViewOfflineTitle.get();
                }
        }
        if ((dirtyFlags & 0x680L) != 0) {

                if (viewModel != null) {
                    // read viewModel.offlineVisibility
                    viewModelViewOfflineTextVisibility = viewModel.offlineVisibility;
                }
                updateRegistration(7, viewModelViewOfflineTextVisibility);


                if (viewModelViewOfflineTextVisibility != null) {
                    // read viewModel.offlineVisibility.get()
                    viewModelViewOfflineTextVisibilityGet = viewModelViewOfflineTextVisibility.get();
                }
        }
        if ((dirtyFlags & 0x700L) != 0) {

                if (viewModel != null) {
                    // read viewModel.assistanceTitle
                    viewModelViewOfflineText = viewModel.assistanceTitle;
                }
                updateRegistration(8, viewModelViewOfflineText);


                if (viewModelViewOfflineText != null) {
                    // read viewModel.assistanceTitle.get()
                    viewModelViewOfflineTextGet = viewModelViewOfflineText.get();
                }
        }
        // View writes come after all reads and reuse the read masks, so a view is touched only
        // when the value it shows was re-read in this pass.
        if ((dirtyFlags & 0x640L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.offlineTitle, viewModelViewOfflineTitleGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelViewOfflineTextGet);
        }
        if ((dirtyFlags & 0x600L) != 0) {

            // Both listeners are set together; with a null view model both arguments stay null,
            // which clears the click handlers on slot 8 and dutyButton.
            this.mboundView8.setOnClickListener(viewModelOnOfflineClickListener);
            this.dutyButton.setOnClickListener(viewModelOnDutyButtonClickListener);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.dutyText.setVisibility(viewModelViewDutyVisibilityGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            this.offlineInfoText.setVisibility(viewModelViewOfflineTextVisibilityGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.noBatchLayout.setVisibility(viewModelViewNoBatchVisibilityGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.offlineCard.setVisibility(viewModelViewOfflineVisibilityGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            this.dutyButton.setVisibility(viewModelViewMapVisibilityGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // batchList follows emptyStateVisibility, registered under local id 3.
            this.batchList.setVisibility(viewModelViewEmptyStateVisibilityGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.noBatchTitle, viewModelViewNoBatchTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model this listener forwards to; it is replaced on each rebind through
         * setValue.
         */
        private in.swiggy.delivery.viewmodel.BatchOrderViewModel value;
        /**
         * Retargets the cached instance and returns it, or returns null for a null view model, so
         * a view is never given a listener whose onClick would dereference null.
         */
        public OnClickListenerImpl setValue(in.swiggy.delivery.viewmodel.BatchOrderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs the view model's duty-button handler; value was set by executeBindings before
            // this listener was attached.
            this.value.onDutyButtonClick(arg0); 
        }
    }
    /**
     * Same retargeting pattern as OnClickListenerImpl, but forwards clicks on the slot-8 layout to
     * onAssistanceActionClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.BatchOrderViewModel value;
        public OnClickListenerImpl1 setValue(in.swiggy.delivery.viewmodel.BatchOrderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAssistanceActionClick(arg0); 
        }
    }
}
