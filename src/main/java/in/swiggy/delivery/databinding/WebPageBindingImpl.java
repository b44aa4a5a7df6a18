/*
 * Binds the web page layout so that the int state picks which one of three views is visible:
 * progress bar, web view or status text. The four views all come from binding tags, so no id table
 * is needed. setState stores the value, sets bit 0x1 and schedules a rebind, and invalidateAll
 * sets the whole-layout bit 0x2. executeBindings copies and clears the bits, then compares the
 * state with 1, 2 and 3 and makes each matching view VISIBLE and the rest GONE.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class WebPageBindingImpl extends WebPageBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every view has a binding tag, so no view needs an id lookup.
        sViewsWithIds = null;
    }

    public WebPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: container 0, web view 1, status text 2, progress bar 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WebPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (in.swiggy.uiwidget.view.HorizontalProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.webkit.WebView) bindings[1]
            );
        // All four views are tag-mapped, so all four have their tags cleared.
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Mask 0x3 in executeBindings covers this bit and the state bit 0x1.
                mDirtyFlags = 0x2L;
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
        // Only id 33 is handled; any other id returns false. A null for id 33 throws
        // NullPointerException when it is unboxed to int.
        if (33 == variableId) {
            setState((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(int State) {
        this.mState = State;
        synchronized(this) {
            // The state bit; the lock keeps it from being lost against the clear in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int state = 0;
        boolean stateEquals3 = false;
        boolean stateEquals2 = false;
        boolean stateEquals1 = false;
        int androidDatabindingsIntGoneAndroidDatabindingsIntVisibility = 0;
        int androidDatabindingsIntVisibleAndroidDatabindingsIntVisibility2 = 0;
        int androidDatabindingsIntVisibleAndroidDatabindingsIntVisibility1 = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a setState during binding is applied on the next
            // pass.
            mDirtyFlags = 0;
        }
        state = mState;

        if ((dirtyFlags & 0x3L) != 0) {
            // At most one comparison is true, since state has a single value.
            stateEquals3 = (state) == (3);
            stateEquals2 = (state) == (2);
            stateEquals1 = (state) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(stateEquals3) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(stateEquals2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(stateEquals1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Example: setState(2) makes only the web view VISIBLE and the other two GONE;
            // setState(0) or setState(4) matches none, so all three are GONE.
            androidDatabindingsIntGoneAndroidDatabindingsIntVisibility = stateEquals3 ? View.VISIBLE : View.GONE;
            androidDatabindingsIntVisibleAndroidDatabindingsIntVisibility2 = stateEquals2 ? View.VISIBLE : View.GONE;
            androidDatabindingsIntVisibleAndroidDatabindingsIntVisibility1 = stateEquals1 ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three visibilities are written together, because they all depend on the same
            // state value.
            this.progressBar.setVisibility(androidDatabindingsIntVisibleAndroidDatabindingsIntVisibility1);
            this.statusText.setVisibility(androidDatabindingsIntGoneAndroidDatabindingsIntVisibility);
            this.webView.setVisibility(androidDatabindingsIntVisibleAndroidDatabindingsIntVisibility2);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field callbacks are ignored.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
