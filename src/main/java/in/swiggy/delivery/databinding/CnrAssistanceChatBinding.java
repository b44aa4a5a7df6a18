/*
 * Binds the assistance chat layout to a loading flag, a title and an AssistanceChatViewModel. Each
 * setter stores its value, sets one bit in dirtyFlags and schedules a rebind. executeBindings
 * later takes and clears those bits under the lock and rewrites only the views whose mask matches.
 * Three observables on the view model (loading, cancellation options, reason) are registered as
 * local fields 0 to 2, and their changes arrive through onFieldChange as further dirty bits.
 * invalidateAll sets a bit shared by every mask, so the first pass after construction writes every
 * view.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.data.pojo.CNRStatesResponse;

public class CnrAssistanceChatBinding extends AssistanceChatBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // Views that have an id but no binding expression are placed by id into slots 10 and 11 of
        // the bindings array. The constructor passes them up as cnrContainer and cnrRecycler
        // without clearing a tag.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(in.swiggy.delivery.R.id.cnrFlow, 10);
        viewIds.put(in.swiggy.delivery.R.id.cnr_recycler, 11);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final android.widget.LinearLayout cancelContainer;
    @NonNull
    private final android.widget.TextView cancelTitle;
    @NonNull
    private final android.widget.LinearLayout optionsContainer;
    @NonNull
    private final android.widget.TextView optionsTitle;
    @NonNull
    private final android.widget.ProgressBar loader;
    // pending change bits
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 12-slot array, indexes 0 to 11, with the tagged views and
     * the two id-mapped views.
     */
    public CnrAssistanceChatBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIds));
    }
    /**
     * Slots 1, 6, 7, 10 and 11 go to the base-class fields. The 3 is the number of observable
     * local fields this binding registers.
     */
    private CnrAssistanceChatBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.support.v7.widget.RecyclerView) bindings[11]
            );
        // Clears the layout tags that mapBindings used to find each view; from here on the views
        // are reached through these fields.
        this.chatRecycler.setTag(null);
        this.chatContainer.setTag(null);
        this.titleView.setTag(null);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.cancelContainer = (android.widget.LinearLayout) bindings[3];
        this.cancelContainer.setTag(null);
        this.cancelTitle = (android.widget.TextView) bindings[4];
        this.cancelTitle.setTag(null);
        this.optionsContainer = (android.widget.LinearLayout) bindings[5];
        this.optionsContainer.setTag(null);
        this.optionsTitle = (android.widget.TextView) bindings[8];
        this.optionsTitle.setTag(null);
        this.loader = (android.widget.ProgressBar) bindings[9];
        this.loader.setTag(null);
        setRootTag(root);
        // Only marks everything dirty; the actual view writes happen in the first executeBindings
        // pass.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x40 appears in every mask in executeBindings,
                // any bits it overwrites are covered anyway. It also replaces the initial -1 from
                // the field initializer.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Generic setter keyed by numeric variable id: 20 routes to setLoading, 42 to setTitle and
        // 29 to setViewModel. Any other id returns false and changes nothing. Id 20 needs a
        // non-null Boolean, since the value is unboxed.
        boolean variableSet = true;
        if (20 == variableId) {
            setLoading((boolean) variable);
        }
        else if (42 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (29 == variableId) {
            setViewModel((in.swiggy.delivery.viewmodel.AssistanceChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x8. Example: setLoading(true) makes the next pass hide chatRecycler and show
     * scrollView.
     */
    @Override
    public void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Sets bit 0x10, which only the 0x50 mask tests. A title change therefore rewrites cancelTitle
     * alone and skips every view-model read.
     */
    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    /**
     * Sets bit 0x20, which is in the 0x61, 0x62 and 0x64 masks. A new view model, or null,
     * re-reads all three observables and moves the listener registrations to them.
     */
    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.viewmodel.AssistanceChatViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    /**
     * Bits: 0x1 loadingField changed, 0x2 cancellationOptions changed, 0x4 reasonField changed,
     * 0x8 loading, 0x10 title, 0x20 viewModel, 0x40 invalidateAll. Example: 0x61 is invalidate,
     * viewModel and loadingField, so the loader is redrawn when any of those three changes.
     */
    @Override
    protected void executeBindings() {
        // Copy and clear under the lock, so a setter running during this pass leaves its bit for
        // the next pass instead of having it erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field loading
        boolean loading = this.loading;
        // field title
        java.lang.String title = this.title;
        // field viewModel
        in.swiggy.delivery.viewmodel.AssistanceChatViewModel viewModel = this.viewModel;
        long loadingDirty = dirtyFlags & 0x48L;
        int chatVisibility = 0;
        int chatRecyclerVisibility;
        int scrollViewVisibility;
        if (loadingDirty != 0L) {
            if (loadingDirty != 0L) {
                if (loading) {
                    dirtyFlags = dirtyFlags | 0x4000L | 0x10000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                }
            }
            // While loading, the scroll view is shown in place of the chat list; the two
            // visibilities are opposite.
            chatRecyclerVisibility = loading ? View.GONE : View.VISIBLE;
            scrollViewVisibility = loading ? View.VISIBLE : View.GONE;
        } else {
            scrollViewVisibility = 0;
            chatRecyclerVisibility = 0;
        }
        int loaderVisibility;
        String optionsValue;
        String optionsKey;
        int optionsVisibility;
        // 0x67 covers every bit the view-model branch depends on; a change to only loading (0x8)
        // or title (0x10) skips it.
        if ((0x67L & dirtyFlags) != 0L) {
            long loadingFieldDirty = dirtyFlags & 0x61L;
            if (loadingFieldDirty != 0L) {
                ObservableBoolean viewModelLoadingField;
                if (viewModel != null) {
                    // read viewModel.loadingField
                    viewModelLoadingField = viewModel.getLoadingField();
                } else {
                    viewModelLoadingField = null;
                }
                // Moves the listener for local field 0 to this observable. With null it only drops
                // the previous listener, so an old view model stops triggering rebinds.
                updateRegistration(0, viewModelLoadingField);
                boolean loadingFieldValue;
                // With no view model or no field, the value counts as false and the loader is
                // hidden.
                if (viewModelLoadingField != null) {
                    loadingFieldValue = viewModelLoadingField.get();
                } else {
                    loadingFieldValue = false;
                }
                if (loadingFieldDirty != 0L) {
                    if (loadingFieldValue) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if (!loadingFieldValue) {
                    loaderVisibility = View.GONE;
                } else {
                    loaderVisibility = View.VISIBLE;
                }
            } else {
                loaderVisibility = 0;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                ObservableField<CNRStatesResponse.CancellationOptions> viewModelCancellationOptions;
                if (viewModel != null) {
                    // read viewModel.cancellationOptions
                    viewModelCancellationOptions = viewModel.cancellationOptions;
                } else {
                    viewModelCancellationOptions = null;
                }
                updateRegistration(1, viewModelCancellationOptions);
                CNRStatesResponse.CancellationOptions options;
                if (viewModelCancellationOptions != null) {
                    options = viewModelCancellationOptions.get();
                } else {
                    options = null;
                }
                // A null options object clears both texts rather than leaving the previous values.
                if (options != null) {
                    optionsValue = options.ctaHint;
                    optionsKey = options.ctaTitle;
                } else {
                    optionsKey = null;
                    optionsValue = null;
                }
            } else {
                optionsKey = null;
                optionsValue = null;
            }
            long reasonFieldDirty = dirtyFlags & 0x64L;
            if (reasonFieldDirty != 0L) {
                ObservableBoolean viewModelReasonField;
                if (viewModel != null) {
                    // read viewModel.reasonField
                    viewModelReasonField = viewModel.getReasonField();
                } else {
                    viewModelReasonField = null;
                }
                // Local field 2 holds the reason field; its changes reach onFieldChange case 2.
                updateRegistration(2, viewModelReasonField);
                boolean reasonFieldValue;
                if (viewModelReasonField != null) {
                    reasonFieldValue = viewModelReasonField.get();
                } else {
                    reasonFieldValue = false;
                }
                if (reasonFieldDirty != 0L) {
                    if (reasonFieldValue) {
                        dirtyFlags = dirtyFlags | 0x100L | 0x1000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80L | 0x800L;
                    }
                }
                // Example: reason true shows optionsContainer and hides chatContainer and
                // cancelContainer. Reason false hides the options and leaves chatVisibility at 0,
                // which is View.VISIBLE.
                optionsVisibility = reasonFieldValue ? View.VISIBLE : View.GONE;
                if (reasonFieldValue) {
                    chatVisibility = View.GONE;
                }
            } else {
                optionsVisibility = 0;
            }
        } else {
            loaderVisibility = 0;
            optionsVisibility = 0;
            optionsKey = null;
            optionsValue = null;
        }
        // Each block writes only when one of its inputs changed; otherwise the 0 or null defaults
        // computed above are never applied.
        if ((0x48L & dirtyFlags) != 0L) {
            this.chatRecycler.setVisibility(chatRecyclerVisibility);
            this.scrollView.setVisibility(scrollViewVisibility);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            this.chatContainer.setVisibility(chatVisibility);
            this.cancelContainer.setVisibility(chatVisibility);
            this.optionsContainer.setVisibility(optionsVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            // The options ctaTitle goes to titleView and the ctaHint to optionsTitle.
            TextViewBindingAdapter.setText(this.titleView, optionsKey);
            TextViewBindingAdapter.setText(this.optionsTitle, optionsValue);
        }
        if ((0x50L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.cancelTitle, title);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            this.loader.setVisibility(loaderVisibility);
        }
    }
    /**
     * localFieldId is the slot given to updateRegistration. fieldId 0 is the whole-value change
     * that ObservableBoolean and ObservableField report, so only that marks a bit. Returning true
     * lets the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelCancellationOptions((android.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Handles local field 0, registered to getLoadingField(). Bit 0x1 appears only in the 0x61
     * mask, so just the loader is redrawn.
     */
    private boolean onChangeViewModelFlag(android.databinding.ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local field 1, the cancellation options. Bit 0x2 falls in 0x62 and rewrites
     * titleView and optionsTitle.
     */
    private boolean onChangeViewModelCancellationOptions(android.databinding.ObservableField<in.swiggy.delivery.data.pojo.CNRStatesResponse.CancellationOptions> ViewModelCancellationOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local field 2, registered to getReasonField(). Bit 0x4 falls in 0x64 and redraws the
     * three container visibilities.
     */
    private boolean onChangeViewModelLoading(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
}
