/*
 * Binds a list layout made of a container, a horizontal progress bar and a RecyclerView, and shows
 * the progress bar only while the loading flag is true. The constructor maps the view tree into an
 * array and passes the RecyclerView to the superclass. It keeps the container and progress bar
 * itself, then marks the whole layout dirty. Setters record a value, set a bit in mDirtyFlags and
 * request a rebind. executeBindings later copies and clears those bits under the instance lock,
 * and it touches the progress bar only when the loading bit or the whole-layout bit is set.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.loginhistory.viewmodel.LoginHistoryViewModel;

public class LoginHistoryBinding2 extends LoginHistoryListBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the RecyclerView is located by id, at slot 2; slots 0 and 1 are filled from the
        // binding tags on the container and the progress bar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final in.swiggy.uiwidget.view.HorizontalProgressBar progressBar;

    public LoginHistoryBinding2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots: container at 0, progress bar at 1, RecyclerView at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoginHistoryBinding2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        this.containerLayout = (android.widget.RelativeLayout) bindings[0];
        // The binding tag has been used by mapBindings and is cleared so it does not stay on the
        // view.
        this.containerLayout.setTag(null);
        this.progressBar = (in.swiggy.uiwidget.view.HorizontalProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Runs last so that the first executeBindings applies every binding, whatever setters ran
        // before.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the whole-layout bit; executeBindings tests it with the loading bit 0x2
                // through mask 0x6, so assigning instead of OR-ing loses no work.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, between a setter or invalidateAll and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 routes to setViewModel and id 36 to setLoading; any other id returns false. A null
        // passed for id 36 throws NullPointerException when it is unboxed to boolean.
        if (7 == variableId) {
            setViewModel((LoginHistoryViewModel) variable);
        }
        else if (36 == variableId) {
            setLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.loginhistory.viewmodel.LoginHistoryViewModel ViewModel) {
        // Only stores the reference: no dirty bit and no rebind, because executeBindings reads no
        // view-model value.
        this.viewModel = ViewModel;
    }
    @Override
    public void setLoading(boolean Loading) {
        this.isLoading = Loading;
        synchronized(this) {
            // The loading bit; the lock keeps this OR from racing with the read-and-clear in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        // Views change only when the scheduled executeBindings runs, not here.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then clear under the lock, so a setter that runs during binding leaves its bit
            // for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidDatabindingsBoolean = false;
        int androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility = 0;

        androidDatabindingsBoolean = isLoading;
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(androidDatabindingsBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Example: setLoading(true) sets 0x2, the mask 0x6 matches and the bar becomes
            // VISIBLE; setLoading(false) makes it GONE, so it takes no space.
            androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility = androidDatabindingsBoolean ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.progressBar.setVisibility(androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given zero observable fields, so there is nothing to react to and
        // every change notification is ignored.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
