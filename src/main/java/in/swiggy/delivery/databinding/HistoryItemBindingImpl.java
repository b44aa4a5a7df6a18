/*
 * Renders one LoginEntry into a history row that has two DoubleTextView variants: a plain text row
 * and a row inside an incentive layout, with only one visible at a time. Setting the entry, or a
 * change in the entry's message observable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and rewrites only the views that depend on
 * them. Bit 0x1 marks a message change, 0x2 a new entry and 0x4 a full invalidation.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import in.swiggy.delivery.R;
import in.swiggy.delivery.loginhistory.history.model.LoginEntry;
import in.swiggy.uiwidget.view.DoubleTextView;

public class HistoryItemBindingImpl extends HistoryItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The incentive card and icon carry no bound expressions, so mapBindings finds them by id and
    // stores them at slots 4 and 5 of the six-slot array.
    sViewsWithIds.put(R.id.incentive_card, 4);
    sViewsWithIds.put(R.id.icon, 5);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final DoubleTextView mboundView1;
  @NonNull
  private final RelativeLayout mboundView2;
  @NonNull
  private final DoubleTextView mboundView3;

  public HistoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private HistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is declared because the entry's message is an observable that must be
    // watched between rebinds.
    super(bindingComponent, root, 1
        , (ImageView) bindings[5]
        , (CardView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (DoubleTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (RelativeLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (DoubleTextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // Marks every dependent view stale so that the first rebind fills the whole row.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags rather than ORing into them: 0x4 alone satisfies both the 0x7 and 0x6
        // masks in executeBindings, so every view is rewritten.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
    // 38 is the variable id this layout uses for its entry; any other id returns false so the
    // caller can tell the variable was not applied here.
    if (38 == variableId) {
      setHistoryItemViewModel((LoginEntry) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setHistoryItemViewModel(@Nullable LoginEntry HistoryItemViewModel) {
    this.historyItemViewModel = HistoryItemViewModel;
    synchronized(this) {
      // Only the new-entry bit is set; the listener on the message is moved later, inside
      // executeBindings, which calls getMessage again.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(38);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeValueObservable((ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeValueObservable(ObservableField<java.lang.String> ValueObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Only the message-dependent texts need redoing, so a message update alone rewrites the
        // two second texts without touching visibility or the first texts.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Bits are copied and cleared under the lock, so a change arriving during the rebind sets
      // fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String historyItemViewModelValue = null;
    boolean historyItemViewModelTypeIsZero = false;
    LoginEntry historyItemViewModel = this.historyItemViewModel;
    java.lang.String historyItemViewModelTitle = null;
    int historyItemViewModelType = 0;
    int valueTextVisibility = 0;
    ObservableField<java.lang.String> valueObservable = null;
    int incentiveLayoutVisibility = 0;

    if ((dirtyFlags & 0x7L) != 0) {

        if (historyItemViewModel != null) {
            valueObservable = historyItemViewModel.getMessage();
        }
        // Moves the slot-0 listener to the current entry's message observable, or drops it when
        // the entry or its message is null, so a previous entry's message no longer rebinds this
        // row.
        updateRegistration(0, valueObservable);


        if (valueObservable != null) {
            historyItemViewModelValue = valueObservable.get();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

            if (historyItemViewModel != null) {
                historyItemViewModelTitle = historyItemViewModel.getTime();
                historyItemViewModelType = historyItemViewModel.getId();
            }

            // A null entry leaves the id at 0, so an unset row shows the incentive layout; an
            // entry with id 3, for example, yields GONE for the incentive layout and VISIBLE for
            // the plain row.
            historyItemViewModelTypeIsZero = ((historyItemViewModelType) == (0));
        if((dirtyFlags & 0x6L) != 0) {
            if(historyItemViewModelTypeIsZero) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }
            // type 0 shows the incentive layout instead of the plain text row
            valueTextVisibility = ((historyItemViewModelTypeIsZero) ? (View.GONE) : (View.VISIBLE));
            incentiveLayoutVisibility = ((historyItemViewModelTypeIsZero) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // Both variants receive the same time and message, so toggling visibility never reveals
        // stale text.
        this.mboundView1.setVisibility(valueTextVisibility);
        this.mboundView1.setFirstText(historyItemViewModelTitle);
        this.mboundView2.setVisibility(incentiveLayoutVisibility);
        this.mboundView3.setFirstText(historyItemViewModelTitle);
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.mboundView1.setSecondText(historyItemViewModelValue);
        this.mboundView3.setSecondText(historyItemViewModelValue);
    }
  }
  // dirty flags
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
