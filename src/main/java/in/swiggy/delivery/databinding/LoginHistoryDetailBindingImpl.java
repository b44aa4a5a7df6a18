/*
 * Renders a LoginDay as a row with two texts and an arrow icon, using LoginDetailFormatter to
 * produce the texts. Each setter, and the day's expanded observable, sets its own bit in
 * mDirtyFlags and requests a rebind. executeBindings reads and clears the bits and reruns only the
 * dependent parts. The bits are 0x1 for an expansion change, 0x2 for a new formatter, 0x4 for a
 * new day and 0x8 for full invalidation; toggling expansion, for instance, sets only 0x1, so only
 * the icon rotation is rewritten.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.loginhistory.detail.formatter.LoginDetailFormatter;
import in.swiggy.delivery.loginhistory.b.LoginDay;

public class LoginHistoryDetailBindingImpl extends LoginHistoryDetailBinding2  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Every view in this row is reached through binding tags, so no id lookup table is needed.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;
  @NonNull
  private final ImageView mboundView3;

  public LoginHistoryDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LoginHistoryDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Tag slot 2 becomes firstText and slot 1 becomes secondText; the label therefore lands in
    // slot 2's view and the duration in slot 1's.
    super(bindingComponent, root, 1
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (ImageView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone falls inside the 0xe, 0xd and 0xc masks, so a full invalidation recomputes the
        // texts, the rotation and the visibility.
        mDirtyFlags = 0x8L;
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
    // 26 selects the formatter and 45 the day; unknown ids return false so the caller knows the
    // variable was not applied.
    if (26 == variableId) {
      setDetailViewModel((LoginDetailFormatter) variable);
    }
    else if (45 == variableId) {
      setHistoryItem((LoginDay) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setDetailViewModel(@Nullable LoginDetailFormatter DetailViewModel) {
    this.detailViewModel = DetailViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  public void setHistoryItem(@Nullable LoginDay HistoryItem) {
    this.historyItem = HistoryItem;
    synchronized(this) {
      // A new day affects the texts, the expandability and the rotation, because its bit 0x4 lies
      // in all three masks.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(45);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeHistoryItemObservable((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHistoryItemObservable(ObservableBoolean HistoryItemObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Only the rotation depends on this bit, so an expansion toggle skips reformatting the
        // texts.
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
      // Taking and zeroing the bits under the lock means updates that arrive during this pass
      // queue another rebind rather than vanish.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String detailViewModelTitle = null;
    LoginDetailFormatter detailViewModel = this.detailViewModel;
    LoginDay historyItem = this.historyItem;
    java.lang.String detailViewModelSubtitle = null;
    ObservableBoolean historyItemObservable = null;
    boolean historyItemExpanded = false;
    boolean historyItemExpandable = false;
    int iconRotation = 0;
    int iconVisibility = 0;

    if ((dirtyFlags & 0xfL) != 0) {

        if ((dirtyFlags & 0xeL) != 0) {

                if (detailViewModel != null) {
                    // The texts need a non-null formatter; without one both stay null and the
                    // views are cleared. A null day is still passed through to the formatter.
                    detailViewModelTitle = detailViewModel.formatDayLabel(getRoot().getContext(), historyItem);
                    detailViewModelSubtitle = detailViewModel.formatDayDuration(getRoot().getContext(), historyItem);
                }
        }

        if ((dirtyFlags & 0xcL) != 0) {

                if (historyItem != null) {
                    // A null day counts as not expandable, which hides the icon.
                    historyItemExpandable = historyItem.hasChildren();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(historyItemExpandable) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // the arrow icon is only shown for expandable items
                iconVisibility = ((historyItemExpandable) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0xdL) != 0) {

                if (historyItem != null) {
                    historyItemObservable = historyItem.getExpanded();
                }
                // Moves the slot-0 listener onto the current day's expanded flag, or removes it
                // when the day or the flag is null, so an old day stops triggering rebinds here.
                updateRegistration(0, historyItemObservable);

                if (historyItemObservable != null) {
                    historyItemExpanded = historyItemObservable.get();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(historyItemExpanded) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // the arrow icon is turned over while the item is expanded
                iconRotation = ((historyItemExpanded) ? (180) : (0));
        }
    }
    if ((dirtyFlags & 0xeL) != 0) {
        TextViewBindingAdapter.setText(this.firstText, detailViewModelTitle);
        TextViewBindingAdapter.setText(this.secondText, detailViewModelSubtitle);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // View.setRotation exists only from API 11, so on older platforms the icon stays
        // unrotated.
        if (getBuildSdkInt() >= 11) {

            this.mboundView3.setRotation(iconRotation);
        }
    }
    if ((dirtyFlags & 0xcL) != 0) {
        this.mboundView3.setVisibility(iconVisibility);
    }
  }
  // dirty flags
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
