/*
 * Binds the orders screen's views to an OrdersViewModel through the Android data binding library.
 * Setting the view model, or a change in any of its ten observed fields, only ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and re-reads only the model fields whose bits are set, re-pointing its listener
 * registrations at them. It then writes the values into view visibilities, texts and two click
 * handlers. FirstClickListener and SecondClickListener are kept across passes and forward clicks
 * to whatever model they were last given.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.OrdersViewModel;

public class OrdersActivityBinding2 extends OrdersActivityBinding {

    /**
     * No included layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry no binding expression are located by id and placed in slots 12 to 22 of the
     * bindings array. The bound views fill slots 0 to 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.drawer, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.reject_time, 14);
        sViewsWithIds.put(R.id.notification_bottom_container, 15);
        sViewsWithIds.put(R.id.top_no_order_view, 16);
        sViewsWithIds.put(R.id.fm_notification, 17);
        sViewsWithIds.put(R.id.notification_text, 18);
        sViewsWithIds.put(R.id.notification_ok, 19);
        sViewsWithIds.put(R.id.notificationContainer, 20);
        sViewsWithIds.put(R.id.icon, 21);
        sViewsWithIds.put(R.id.navigation_view, 22);
    }

    // views
    @NonNull
    private final LinearLayout mHeaderLayout;
    @NonNull
    private final TextView mTitleText;
    @NonNull
    private final RelativeLayout mFooterLayout;
    // variables
    private OrdersActivityBinding2.SecondClickListener mSecondListener;
    private OrdersActivityBinding2.FirstClickListener mFirstListener;
    // bits 0x1-0x200: view model observables, 0x400: view model, 0x800: invalidate all
    private long mDirtyFlags = -1L;

    /**
     * Collects 23 views from root into one array and hands it to the private constructor. Each
     * cast there must agree with the view type found at that slot.
     */
    public OrdersActivityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private OrdersActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observable slots, which matches ids 0 to 9 in onFieldChange and
        // updateRegistration. For example, slot 12 is the DrawerLayout and slot 1 is the
        // RecyclerView.
        super(bindingComponent, root, 10
                , (DrawerLayout) bindings[12]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[2]
                , (ImageView) bindings[21]
                , (TextView) bindings[7]
                , (NavigationView) bindings[22]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (RelativeLayout) bindings[3]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[20]
                , (TextView) bindings[19]
                , (TextView) bindings[18]
                , (CardView) bindings[8]
                , (TextView) bindings[14]
                , (Button) bindings[5]
                , (RecyclerView) bindings[1]
                , (TextView) bindings[10]
                , (Toolbar) bindings[13]
                , (LinearLayout) bindings[16]
        );
        // Each captured bound view has its tag reset to null.
        this.statusLayout.setTag(null);
        this.statusText.setTag(null);
        // Three bound views are not exposed by the superclass and are kept privately here: slot 0
        // is the header layout, slot 11 the title text and slot 9 the footer.
        this.mHeaderLayout = (LinearLayout) bindings[0];
        this.mHeaderLayout.setTag(null);
        this.mTitleText = (TextView) bindings[11];
        this.mTitleText.setTag(null);
        this.mFooterLayout = (RelativeLayout) bindings[9];
        this.mFooterLayout.setTag(null);
        this.messageText.setTag(null);
        this.noticeText.setTag(null);
        this.orderInfoLayout.setTag(null);
        this.orderCard.setTag(null);
        this.actionButton.setTag(null);
        this.ordersRecycler.setTag(null);
        this.headerText.setTag(null);
        // Associates this binding with the root view, so the binding can be looked up from that
        // view.
        setRootTag(root);
        // Marks everything dirty, so the first pass writes every view even before any view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment rather than an OR, because 0x800 alone matches every mask
            // tested in executeBindings.
            mDirtyFlags = 0x800L;
        }
        // requestRebind schedules executeBindings rather than running it on the spot, so several
        // changes before the next pass merge into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means a change has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 25 is the id of this layout's viewModel variable. Any other id leaves the binding
        // unchanged and returns false.
        if (25 == variableId) {
            setViewModel((OrdersViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrdersViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x400 is in every view-model mask. The next pass therefore re-reads all ten
            // fields, moves each registration onto the new model's fields and rebuilds both click
            // listeners.
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that the viewModel property (id 25) changed.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 bannerVisibility, 1
        // dutyOnVisibility, 2 mainVisibility, 3 startDutyVisibility, 4 ordersVisibility, 5
        // dutyOffVisibility, 6 noticeTitle, 7 lastUpdatedText, 8 offlineVisibility and 9
        // noticeDescription. Returning true makes the library schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelObservable0((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModelObservable1((ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModelObservable2((ObservableInt) object, fieldId);
            case 3:
                return onChangeViewModelObservable3((ObservableInt) object, fieldId);
            case 4:
                return onChangeViewModelObservable4((ObservableInt) object, fieldId);
            case 5:
                return onChangeViewModelObservable5((ObservableInt) object, fieldId);
            case 6:
                return onChangeViewModelObservable6((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeViewModelObservable7((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeViewModelObservable8((ObservableInt) object, fieldId);
            case 9:
                return onChangeViewModelObservable9((ObservableField<String>) object, fieldId);
        }
        // An unknown slot sets no bit and schedules no rebind.
        return false;
    }

    /**
     * Slot n sets bit 1<<n, so slot 0 sets 0x1, and so on up to slot 9, which sets 0x200.
     */
    private boolean onChangeViewModelObservable0(ObservableInt ViewModelObservable, int fieldId) {
        // Only fieldId 0 counts; that is the id ObservableInt and ObservableField use when set
        // notifies a change. Other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelObservable1(ObservableInt ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelObservable2(ObservableInt ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelObservable3(ObservableInt ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelObservable4(ObservableInt ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelObservable5(ObservableInt ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelObservable6(ObservableField<String> ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelObservable7(ObservableField<String> ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelObservable8(ObservableInt ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 is tested only by the 0xe00 mask, which feeds noticeDescription into mTitleText.
     */
    private boolean onChangeViewModelObservable9(ObservableField<String> ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step. A change that arrives while views are
        // being written then sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the model into a local once means a concurrent setViewModel cannot switch models
        // partway through the pass.
        OrdersViewModel ViewModel = this.viewModel;
        // These are the defaults used when the model or one of its fields is null. For the
        // visibility ints 0 is View.VISIBLE, and null text is written to the text views.
        int viewModelCardVisibility = 0;
        OrdersActivityBinding2.SecondClickListener viewModelOnFooterClickListener = null;
        OrdersActivityBinding2.FirstClickListener viewModelOnActionClickListener = null;
        int viewModelMessageVisibility = 0;
        int viewModelStatusVisibility = 0;
        int viewModelOrderInfoVisibility = 0;
        int viewModelOrdersVisibility = 0;
        int viewModelActionButtonVisibility = 0;
        String viewModelHeaderText = null;
        String viewModelStatusText = null;
        int viewModelNoticeVisibility = 0;
        String viewModelTitleText = null;

        // 0xfff is the union of all twelve bits, so the reads are skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0xfffL) != 0) {

            // 0xc01 is invalidate-all 0x800, view model 0x400 and bannerVisibility 0x1. For
            // example, a new model sets 0x400; 0x400 & 0xc01 is nonzero, so the banner value is
            // read again.
            if ((dirtyFlags & 0xc01L) != 0) {
                // read ViewModel.bannerVisibility.get()
                ObservableInt cardVisibilityField = ViewModel != null ? ViewModel.bannerVisibility : null;
                // Re-points slot 0's listener at the current model's field, which drops any
                // listener on a previous model's field. A null field unregisters the slot.
                updateRegistration(0, cardVisibilityField);
                if (cardVisibilityField != null) {
                    viewModelCardVisibility = cardVisibilityField.get();
                }
            }
            // The click listeners depend only on the model itself, so they are rebuilt only for
            // bits 0x400 or 0x800. With a null model both stay null, and the footer and action
            // button get their click handlers removed below.
            if ((dirtyFlags & 0xc00L) != 0 && ViewModel != null) {
                if (mSecondListener == null) {
                    // The same listener objects are reused on every pass; init only swaps the
                    // model they forward to.
                    mSecondListener = new SecondClickListener();
                }
                viewModelOnFooterClickListener = mSecondListener.init(ViewModel);
                if (mFirstListener == null) {
                    mFirstListener = new FirstClickListener();
                }
                viewModelOnActionClickListener = mFirstListener.init(ViewModel);
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                // read ViewModel.dutyOnVisibility.get()
                ObservableInt messageVisibilityField = ViewModel != null ? ViewModel.dutyOnVisibility : null;
                updateRegistration(1, messageVisibilityField);
                if (messageVisibilityField != null) {
                    viewModelMessageVisibility = messageVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                // read ViewModel.mainVisibility.get()
                ObservableInt statusVisibilityField = ViewModel != null ? ViewModel.mainVisibility : null;
                updateRegistration(2, statusVisibilityField);
                if (statusVisibilityField != null) {
                    viewModelStatusVisibility = statusVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                // read ViewModel.startDutyVisibility.get()
                ObservableInt orderInfoVisibilityField = ViewModel != null ? ViewModel.startDutyVisibility : null;
                updateRegistration(3, orderInfoVisibilityField);
                if (orderInfoVisibilityField != null) {
                    viewModelOrderInfoVisibility = orderInfoVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                // read ViewModel.ordersVisibility.get()
                ObservableInt ordersVisibilityField = ViewModel != null ? ViewModel.ordersVisibility : null;
                updateRegistration(4, ordersVisibilityField);
                if (ordersVisibilityField != null) {
                    viewModelOrdersVisibility = ordersVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                // read ViewModel.dutyOffVisibility.get()
                ObservableInt actionButtonVisibilityField = ViewModel != null ? ViewModel.dutyOffVisibility : null;
                updateRegistration(5, actionButtonVisibilityField);
                if (actionButtonVisibilityField != null) {
                    viewModelActionButtonVisibility = actionButtonVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                // read ViewModel.noticeTitle.get()
                ObservableField<String> headerTextField = ViewModel != null ? ViewModel.noticeTitle : null;
                updateRegistration(6, headerTextField);
                if (headerTextField != null) {
                    viewModelHeaderText = headerTextField.get();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                // read ViewModel.lastUpdatedText.get()
                ObservableField<String> statusTextField = ViewModel != null ? ViewModel.lastUpdatedText : null;
                updateRegistration(7, statusTextField);
                if (statusTextField != null) {
                    viewModelStatusText = statusTextField.get();
                }
            }
            // 0xd00 is 0x800, 0x400 and bit 0x100. offlineVisibility (slot 8) drives noticeText's
            // visibility.
            if ((dirtyFlags & 0xd00L) != 0) {
                // read ViewModel.offlineVisibility.get()
                ObservableInt noticeVisibilityField = ViewModel != null ? ViewModel.offlineVisibility : null;
                updateRegistration(8, noticeVisibilityField);
                if (noticeVisibilityField != null) {
                    viewModelNoticeVisibility = noticeVisibilityField.get();
                }
            }
            // 0xe00 adds bit 0x200. noticeDescription (slot 9) feeds mTitleText, while noticeTitle
            // (slot 6) feeds headerText.
            if ((dirtyFlags & 0xe00L) != 0) {
                // read ViewModel.noticeDescription.get()
                ObservableField<String> titleTextField = ViewModel != null ? ViewModel.noticeDescription : null;
                updateRegistration(9, titleTextField);
                if (titleTextField != null) {
                    viewModelTitleText = titleTextField.get();
                }
            }
        }
        // Each view is written only under the same mask as the read that produced its value. An
        // untouched view therefore keeps what it shows instead of receiving the 0 or null default.
        if ((dirtyFlags & 0xc04L) != 0) {
            this.statusLayout.setVisibility(viewModelStatusVisibility);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // The adapter's setText skips the write when the new text has the same content as the
            // current text.
            TextViewBindingAdapter.setText(this.statusText, viewModelStatusText);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleText, viewModelTitleText);
        }
        // The footer forwards to onNoticeClicked and the action button forwards to onDutyClick.
        // Both handlers are null when there is no model.
        if ((dirtyFlags & 0xc00L) != 0) {
            this.mFooterLayout.setOnClickListener(viewModelOnFooterClickListener);
            this.actionButton.setOnClickListener(viewModelOnActionClickListener);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            this.messageText.setVisibility(viewModelMessageVisibility);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            this.noticeText.setVisibility(viewModelNoticeVisibility);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            this.orderInfoLayout.setVisibility(viewModelOrderInfoVisibility);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // orderCard's visibility comes from bannerVisibility (slot 0).
            this.orderCard.setVisibility(viewModelCardVisibility);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            // actionButton gets its visibility from dutyOffVisibility, and messageText, above,
            // gets its visibility from dutyOnVisibility.
            this.actionButton.setVisibility(viewModelActionButtonVisibility);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.ordersRecycler.setVisibility(viewModelOrdersVisibility);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.headerText, viewModelHeaderText);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener {
        /**
         * Holds the model that clicks are forwarded to; each init replaces it.
         */
        private OrdersViewModel value;
        public FirstClickListener init(OrdersViewModel value) {
            this.value = value;
            // Returns null for a null model, so setOnClickListener removes the handler instead of
            // installing one that has no model to call.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Installed on actionButton; hands the clicked view to onDutyClick.
            this.value.onDutyClick(arg0);
        }
    }
    /**
     * Same contract as FirstClickListener, but it forwards to onNoticeClicked.
     */
    public static class SecondClickListener implements android.view.View.OnClickListener {
        private OrdersViewModel value;
        /**
         * Same null-to-null rule as FirstClickListener.init, so a missing model clears the
         * footer's handler.
         */
        public SecondClickListener init(OrdersViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Installed on the footer layout.
            this.value.onNoticeClicked(arg0);
        }
    }
}
