/*
 * Binds a ticket details screen to a TicketDetailsViewModel. Twelve observable fields drive the
 * text and visibility of labels, layouts, the comment list and a progress bar, a closed flag picks
 * the status text and its color, and one click listener forwards to onRefreshClick. Each
 * observable is registered under a local id 0 to 11, and its change sets the matching bit 0x1 to
 * 0x800 in mDirtyFlags. executeBindings later reads and clears those bits and updates only the
 * views whose masks match. Bit 0x1000 stands for a new view model and 0x2000 for a full
 * invalidation; both are part of every mask, so either one refreshes the whole screen.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.TicketDetailsViewModel;

/**
 * Every view part in executeBindings is guarded by 0x3000 plus the bit of the observable it reads.
 * For example, description uses 0x3002 = 0x2 | 0x1000 | 0x2000, while the refresh listener uses
 * 0x3000 alone.
 */
public class TicketDetailsBindingImpl extends TicketDetailsBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 15 to 18 of the bindings array receive views found by resource id. Slots 0 to 14 are
     * tagged views, so mapBindings is given 19 slots to cover both ranges.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.issue_details_view, 15);
        sViewsWithIds.put(R.id.details_label, 16);
        sViewsWithIds.put(R.id.divider, 17);
        sViewsWithIds.put(R.id.status_label, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    @NonNull
    private final android.widget.TextView viewDetailsText;
    @NonNull
    private final android.widget.TextView ticketNumberText;
    // variables
    private TicketDetailsBindingImpl.ViewModelClickListener mViewModelClickListener;

    public TicketDetailsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 19-slot array from the view tree under root, and the private
        // constructor unpacks it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private TicketDetailsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable registrations, matching local ids 0 to 11 in
        // onFieldChange. The views go to the base class in its parameter order, which differs from
        // slot order, and each cast must fit the view found at that slot.
        super(bindingComponent, root, 12
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.support.v7.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            );
        // Tags of the tagged views are reset after lookup; the id-only views at slots 15 to 18 are
        // not touched.
        this.metaLabel.setTag(null);
        this.metaDivider.setTag(null);
        this.titleText.setTag(null);
        // Views the base class does not hold are kept here: the root at slot 0, the progress bar
        // at 14, the view-details text at 3 and the ticket number text at 7.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[14];
        this.progressBar.setTag(null);
        this.viewDetailsText = (android.widget.TextView) bindings[3];
        this.viewDetailsText.setTag(null);
        this.ticketNumberText = (android.widget.TextView) bindings[7];
        this.ticketNumberText.setTag(null);
        this.orderDateText.setTag(null);
        this.descriptionText.setTag(null);
        this.orderLayout.setTag(null);
        this.detailsLayout.setTag(null);
        this.commentsLayout.setTag(null);
        this.commentsList.setTag(null);
        this.statusText.setTag(null);
        this.raisedOnText.setTag(null);
        // Attaches the binding to the root view and requests the first full bind, so the screen
        // reflects the view model before any observable changes.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the 0x2000 bit. Because every mask includes it, the next pass re-reads all twelve
     * observables and rebuilds the status text, its color and the refresh listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * True from any change or invalidation until executeBindings zeroes mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 29, the id setViewModel announces, is accepted. Other ids return false, and
     * a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((TicketDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null view model is allowed. The next pass unregisters all twelve observables, leaves every
     * visibility at 0 (View.VISIBLE), sets null texts except the ticket number ("#null") and the
     * status (the open string in black), and removes the refresh listener.
     */
    @Override
    public void setViewModel(@Nullable TicketDetailsViewModel ViewModel) {
        this.viewModel = ViewModel;
        // Bit 0x1000 is in every mask, so a new view model refreshes all parts and moves every
        // registration to its observables.
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    /**
     * Dispatches by the local id given to updateRegistration in executeBindings: 0
     * commentsVisibility, 1 description, 2 title, 3 isClosed, 4 orderVisibility, 5 orderIdText, 6
     * metaVisibility, 7 loadingVisibility, 8 detailsVisibility, 9 raisedOn, 10 metaText, 11
     * orderDate. Each handler sets bit 1 << id; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCommentsVisibility((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelDescription((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelClosed((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelOrderVisibility((android.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelTicketNumber((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelMetaVisibility((android.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeViewModelProgressVisibility((android.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeViewModelDetailsVisibility((android.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeViewModelRaisedOn((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelMetaText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelOrderDate((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change an observable reports when set. Other ids leave the
     * flags alone and return false, so the base class does not schedule a rebind.
     */
    private boolean onChangeViewModelCommentsVisibility(android.databinding.ObservableInt ViewModelCommentsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(android.databinding.ObservableField<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 re-runs both the status text and its color, since both come from the same boolean.
     */
    private boolean onChangeViewModelClosed(android.databinding.ObservableBoolean ViewModelClosed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOrderVisibility(android.databinding.ObservableInt ViewModelOrderVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 rebuilds the '#'-prefixed ticket number text from orderIdText.
     */
    private boolean onChangeViewModelTicketNumber(android.databinding.ObservableField<java.lang.String> ViewModelTicketNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMetaVisibility(android.databinding.ObservableInt ViewModelMetaVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 re-reads loadingVisibility for progressBar.
     */
    private boolean onChangeViewModelProgressVisibility(android.databinding.ObservableInt ViewModelProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetailsVisibility(android.databinding.ObservableInt ViewModelDetailsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRaisedOn(android.databinding.ObservableField<java.lang.String> ViewModelRaisedOn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMetaText(android.databinding.ObservableField<java.lang.String> ViewModelMetaText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOrderDate(android.databinding.ObservableField<java.lang.String> ViewModelOrderDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags inside the lock, so changes arriving during the view updates
     * set fresh bits and lead to another pass. Example: isClosed is set to true, leaving 0x8. 0x8
     * & 0x3fff is nonzero and only mask 0x3008 matches, so statusText becomes the closed string in
     * green and every other view is left as is.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the view model or an observable is null: 0 for visibilities
        // (View.VISIBLE), null for texts, false for the closed flag and no refresh listener.
        in.swiggy.delivery.viewmodel.TicketDetailsViewModel viewModel = this.viewModel;
        java.lang.String viewModelDescriptionGet = null;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelClosedText = null;
        int viewModelOrderVisibilityGet = 0;
        java.lang.String viewModelTicketNumberText = null;
        int viewModelMetaVisibilityGet = 0;
        int viewModelProgressVisibilityGet = 0;
        java.lang.String viewModelMetaTextGet = null;
        java.lang.String viewModelOrderDateGet = null;
        java.lang.String viewModelRaisedOnGet = null;
        int viewModelCommentsVisibilityGet = 0;
        int viewModelDetailsVisibilityGet = 0;
        TicketDetailsBindingImpl.ViewModelClickListener viewModelOnRefreshClickInViewModelClickListener = null;
        int viewModelClosedColor = 0;

        // 0x3fff covers bits 0x1 to 0x2000, so this read phase is skipped only when no pending bit
        // calls for a value.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // commentsVisibility, under local id 0, later drives both commentsLayout and
            // commentsList.
            if ((dirtyFlags & 0x3001L) != 0) {
                    android.databinding.ObservableInt viewModelCommentsVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.commentsVisibility
                        viewModelCommentsVisibility = viewModel.commentsVisibility;
                    }
                    // Registers under local id 0 so later changes reach onFieldChange case 0. A
                    // null observable, as with no view model, drops the earlier registration.
                    updateRegistration(0, viewModelCommentsVisibility);


                    if (viewModelCommentsVisibility != null) {
                        // read viewModel.commentsVisibility.get()
                        viewModelCommentsVisibilityGet = viewModelCommentsVisibility.get();
                    }
            }


            // description, under local id 1, becomes descriptionText's text.
            if ((dirtyFlags & 0x3002L) != 0) {
                    android.databinding.ObservableField<java.lang.String> viewModelDescription = null;

                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.description;
                    }
                    updateRegistration(1, viewModelDescription);


                    if (viewModelDescription != null) {
                        // read viewModel.description.get()
                        viewModelDescriptionGet = viewModelDescription.get();
                    }
            }


            // title, under local id 2, becomes titleText's text.
            if ((dirtyFlags & 0x3004L) != 0) {
                    android.databinding.ObservableField<java.lang.String> viewModelTitle = null;

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    updateRegistration(2, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }


            // The boolean picks both outputs. True gives R.string.closed in R.color.green, and
            // false gives R.string.open in R.color.black, which is also the result when the view
            // model or isClosed is null. Both resources are resolved through statusText.
            if ((dirtyFlags & 0x3008L) != 0) {
                    android.databinding.ObservableBoolean viewModelClosed = null;
                    boolean viewModelClosedGet = false;

                    if (viewModel != null) {
                        // read viewModel.isClosed
                        viewModelClosed = viewModel.isClosed;
                    }
                    // Registered under local id 3, so a change to isClosed reaches
                    // onChangeViewModelClosed.
                    updateRegistration(3, viewModelClosed);


                    if (viewModelClosed != null) {
                        // read viewModel.closed.get()
                        viewModelClosedGet = viewModelClosed.get();
                    }
                if((dirtyFlags & 0x3008L) != 0) {
                    if(viewModelClosedGet) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.closed.get() ? R.color.green : R.color.black
                    viewModelClosedColor = getColorFromResource(this.statusText, (viewModelClosedGet) ? (R.color.green) : (R.color.black));

                    // read viewModel.closed.get() ? @string/closed : @string/open
                    viewModelClosedText = this.statusText.getResources().getString((viewModelClosedGet) ? (R.string.closed) : (R.string.open));
            }


            // orderVisibility, under local id 4, drives orderLayout.
            if ((dirtyFlags & 0x3010L) != 0) {
                    android.databinding.ObservableInt viewModelOrderVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.orderVisibility
                        viewModelOrderVisibility = viewModel.orderVisibility;
                    }
                    updateRegistration(4, viewModelOrderVisibility);


                    if (viewModelOrderVisibility != null) {
                        // read viewModel.orderVisibility.get()
                        viewModelOrderVisibilityGet = viewModelOrderVisibility.get();
                    }
            }


            // Reads orderIdText and prefixes '#': a value of 12345 becomes "#12345", and a null
            // value, as with no view model, becomes "#null" by string concatenation.
            if ((dirtyFlags & 0x3020L) != 0) {
                    android.databinding.ObservableField<java.lang.String> viewModelTicketNumber = null;
                    java.lang.String viewModelTicketNumberGet = null;

                    if (viewModel != null) {
                        // read viewModel.orderIdText
                        viewModelTicketNumber = viewModel.orderIdText;
                    }
                    updateRegistration(5, viewModelTicketNumber);


                    if (viewModelTicketNumber != null) {
                        // read viewModel.ticketNumber.get()
                        viewModelTicketNumberGet = viewModelTicketNumber.get();
                    }


                    // read ("#") + (viewModel.ticketNumber.get())
                    viewModelTicketNumberText = "#" + viewModelTicketNumberGet;
            }


            // metaVisibility, under local id 6, is shared by metaLabel and metaDivider.
            if ((dirtyFlags & 0x3040L) != 0) {
                    android.databinding.ObservableInt viewModelMetaVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.metaVisibility
                        viewModelMetaVisibility = viewModel.metaVisibility;
                    }
                    updateRegistration(6, viewModelMetaVisibility);


                    if (viewModelMetaVisibility != null) {
                        // read viewModel.metaVisibility.get()
                        viewModelMetaVisibilityGet = viewModelMetaVisibility.get();
                    }
            }


            // loadingVisibility, under local id 7, drives progressBar.
            if ((dirtyFlags & 0x3080L) != 0) {
                    android.databinding.ObservableInt viewModelProgressVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.loadingVisibility
                        viewModelProgressVisibility = viewModel.loadingVisibility;
                    }
                    updateRegistration(7, viewModelProgressVisibility);


                    if (viewModelProgressVisibility != null) {
                        // read viewModel.progressVisibility.get()
                        viewModelProgressVisibilityGet = viewModelProgressVisibility.get();
                    }
            }


            // detailsVisibility, under local id 8, drives detailsLayout.
            if ((dirtyFlags & 0x3100L) != 0) {
                    android.databinding.ObservableInt viewModelDetailsVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.detailsVisibility
                        viewModelDetailsVisibility = viewModel.detailsVisibility;
                    }
                    updateRegistration(8, viewModelDetailsVisibility);


                    if (viewModelDetailsVisibility != null) {
                        // read viewModel.detailsVisibility.get()
                        viewModelDetailsVisibilityGet = viewModelDetailsVisibility.get();
                    }
            }
        // The refresh listener depends only on which view model is bound, so only bits 0x1000 and
        // 0x2000 rebuild it. The listener object is created once and retargeted with setValue, and
        // it stays null when there is no view model.
        if ((dirtyFlags & 0x3000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onRefreshClick
                        viewModelOnRefreshClickInViewModelClickListener = (((mViewModelClickListener == null) ? (mViewModelClickListener = new ViewModelClickListener()) : mViewModelClickListener).setValue(viewModel));
                }
        }


            // raisedOn, under local id 9, becomes raisedOnText's text.
            if ((dirtyFlags & 0x3200L) != 0) {
                    android.databinding.ObservableField<java.lang.String> viewModelRaisedOn = null;

                    if (viewModel != null) {
                        // read viewModel.raisedOn
                        viewModelRaisedOn = viewModel.raisedOn;
                    }
                    updateRegistration(9, viewModelRaisedOn);


                    if (viewModelRaisedOn != null) {
                        // read viewModel.raisedOn.get()
                        viewModelRaisedOnGet = viewModelRaisedOn.get();
                    }
            }


            // metaText, under local id 10, becomes metaLabel's text.
            if ((dirtyFlags & 0x3400L) != 0) {
                    android.databinding.ObservableField<java.lang.String> viewModelMetaText = null;

                    if (viewModel != null) {
                        // read viewModel.metaText
                        viewModelMetaText = viewModel.metaText;
                    }
                    updateRegistration(10, viewModelMetaText);


                    if (viewModelMetaText != null) {
                        // read viewModel.metaText.get()
                        viewModelMetaTextGet = viewModelMetaText.get();
                    }
            }


            // orderDate, under local id 11, becomes orderDateText's text.
            if ((dirtyFlags & 0x3800L) != 0) {
                    android.databinding.ObservableField<java.lang.String> viewModelOrderDate = null;

                    if (viewModel != null) {
                        // read viewModel.orderDate
                        viewModelOrderDate = viewModel.orderDate;
                    }
                    updateRegistration(11, viewModelOrderDate);


                    if (viewModelOrderDate != null) {
                        // read viewModel.orderDate.get()
                        viewModelOrderDateGet = viewModelOrderDate.get();
                    }
            }
        }
        // The write phase runs after all reads, each step under the same mask as the read that
        // produced its value, so a view is set only when its input was recomputed in this pass.
        if ((dirtyFlags & 0x3400L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.metaLabel, viewModelMetaTextGet);
        }
        // metaLabel and metaDivider share one value and are always updated together.
        if ((dirtyFlags & 0x3040L) != 0) {

            this.metaLabel.setVisibility(viewModelMetaVisibilityGet);
            this.metaDivider.setVisibility(viewModelMetaVisibilityGet);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            this.progressBar.setVisibility(viewModelProgressVisibilityGet);
        }
        // Clicks on viewDetailsText call onRefreshClick on the bound view model; a null listener
        // replaces any earlier handler.
        if ((dirtyFlags & 0x3000L) != 0) {

            this.viewDetailsText.setOnClickListener(viewModelOnRefreshClickInViewModelClickListener);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketNumberText, viewModelTicketNumberText);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderDateText, viewModelOrderDateGet);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelDescriptionGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            this.orderLayout.setVisibility(viewModelOrderVisibilityGet);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            this.detailsLayout.setVisibility(viewModelDetailsVisibilityGet);
        }
        // commentsLayout and commentsList share commentsVisibility and change together.
        if ((dirtyFlags & 0x3001L) != 0) {

            this.commentsLayout.setVisibility(viewModelCommentsVisibilityGet);
            this.commentsList.setVisibility(viewModelCommentsVisibilityGet);
        }
        // Text and color come from the same closed flag and are written in the same step, so they
        // cannot disagree after a pass.
        if ((dirtyFlags & 0x3008L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelClosedText);
            this.statusText.setTextColor(viewModelClosedColor);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.raisedOnText, viewModelRaisedOnGet);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private TicketDetailsViewModel value;
        /**
         * Returns null for a null view model, which is then installed on viewDetailsText, so
         * onClick only runs with a non-null value.
         */
        public ViewModelClickListener setValue(TicketDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRefreshClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.commentsVisibility
        flag 1 (0x2L): viewModel.description
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.isClosed
        flag 4 (0x10L): viewModel.orderVisibility
        flag 5 (0x20L): viewModel.orderIdText
        flag 6 (0x40L): viewModel.metaVisibility
        flag 7 (0x80L): viewModel.loadingVisibility
        flag 8 (0x100L): viewModel.detailsVisibility
        flag 9 (0x200L): viewModel.raisedOn
        flag 10 (0x400L): viewModel.metaText
        flag 11 (0x800L): viewModel.orderDate
        flag 12 (0x1000L): viewModel
        flag 13 (0x2000L): null
        flag 14 (0x4000L): !viewModel.closed.get()
        flag 15 (0x8000L): viewModel.closed.get()
        flag 16 (0x10000L): !viewModel.closed.get()
        flag 17 (0x20000L): viewModel.closed.get()
    flag mapping end*/
}
