/*
 * Fills a weekly earnings card from a WeeklyTotalEarning and a week index. setEarning sets bit
 * 0x1, setWeekIndex sets 0x2 and invalidateAll sets 0x4. executeBindings formats the amount and
 * processing window when 0x5 matches, and chooses the badge visibility and week label when 0x6
 * matches. The label comes from branch bits in the local flag copy: index 0 uses this_week_label,
 * index 1 uses last_week_label, and any other index uses "Week " plus index + 1.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.WeeklyTotalEarning;

public class WeeklyEarningBinding extends ItemIncentiveCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The card and its inner container get fixed slots 5 and 6 and are handed to the base
        // class; the lower slots come from layout tags.
        sViewsWithIds.put(R.id.incentive_card, 5);
        sViewsWithIds.put(R.id.card_container_view, 6);
    }

    // views
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final TextView badgeView;

    private long mDirtyFlags = -1L;

    public WeeklyEarningBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Seven slots in all: five found by tag plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private WeeklyEarningBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[6]
                , (CardView) bindings[5]

                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.badgeView = (android.widget.TextView) bindings[4];
        this.badgeView.setTag(null);
        this.amountText.setTag(null);
        this.weekLabel.setTag(null);
        this.windowText.setTag(null);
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
        if (15 == variableId) {
            setEarning((WeeklyTotalEarning) variable);
        } else if (30 == variableId) {
            // The cast to int unboxes, so the object for id 30 must be a non-null Integer; any id
            // other than 15 or 30 returns false.
            setWeekIndex((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEarning(@Nullable WeeklyTotalEarning earning) {
        this.earning = earning;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so a setter running during this pass leaves its
            // bit for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String earningProcessingWindow = null;
        int earningWeekTotal = 0;
        java.lang.String earn = null;
        java.lang.String weekLabelText = null;
        int weekIndexView8View0 = 0;
        boolean weekIndex0 = false;
        boolean weekIndex1 = false;
        in.swiggy.delivery.data.pojo.WeeklyTotalEarning earning = this.earning;
        int weekIndex = this.weekIndex;
        if ((dirtyFlags & 0x5L) != 0) {


            if (earning != null) {
                // read earning.weekTotal
                earningWeekTotal = earning.weekTotal;
                // read earning.processingWindow
                earningProcessingWindow = earning.processingWindow;
            }


                // read ("\u20B9") + (earning.weekTotal)
                earn = ("\u20B9") + (earningWeekTotal);
        }
        // Only index 0 shows badgeView; every other index hides it with GONE.
        if ((dirtyFlags & 0x6L) != 0) {



                // read weekIndex == 0
                weekIndex0 = (weekIndex) == (0);
            // 0x40 and 0x100 mark index 0; 0x20 and 0x80 mark any other index, and 0x80 gates the
            // index-1 test below.
            if((dirtyFlags & 0x6L) != 0) {
                if(weekIndex0) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read weekIndex == 0 ? View.VISIBLE : View.GONE
                weekIndexView8View0 = ((weekIndex0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x80 is set only when weekIndex != 0
        if ((dirtyFlags & 0x80L) != 0) {


            // read weekIndex == 1
            weekIndex1 = (weekIndex) == (1);
            if((dirtyFlags & 0x80L) != 0) {
                if(weekIndex1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // 0x8 is reached only for an index other than 0 and 1. Example: weekIndex 3 sets 0x80,
        // fails the == 1 test, sets 0x8 and yields "Week 4".
        if ((dirtyFlags & 0x8L) != 0) {


                // read "Week " + (weekIndex + 1)
                weekLabelText = "Week " + ((weekIndex + 1));
        }
        // The else branch clears the label for index 0 or when the index is not dirty; for index 0
        // the next block sets the label, and without 0x6 the label is not applied at all.
        if ((dirtyFlags & 0x80L) != 0) {
            if (weekIndex1) {
                // read view.getAndroidString(R.string.last_week_label)
                weekLabelText = weekLabel.getResources().getString(R.string.last_week_label);
            }
        } else {
            weekLabelText = null;
        }
        // Runs last, so index 0 always ends with this_week_label, while other indexes keep the
        // text chosen above.
        if ((dirtyFlags & 0x6L) != 0) {
            if (weekIndex0) {
                // read view.getAndroidString(R.string.this_week_label)
                weekLabelText = weekLabel.getResources().getString(R.string.this_week_label);
            }
        } else {
            weekLabelText = null;
        }
        // Badge and label change only for a new index or a full refresh, so a new earning alone
        // leaves them as they are.
        if ((dirtyFlags & 0x6L) != 0) {

            this.badgeView.setVisibility(weekIndexView8View0);
            TextViewBindingAdapter.setText(this.weekLabel, weekLabelText);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.amountText, earn);
            TextViewBindingAdapter.setText(this.windowText, earningProcessingWindow);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No observable fields are registered, so false is always returned.
        switch (localFieldId) {
        }
        return false;
    }
}
