/*
 * Shows one String, mText, inside the geo_far_message resource text on actionText. setText, or
 * setVariable with id 72, stores the string, sets bit 0x1, notifies id 72 and requests a rebind.
 * executeBindings then formats the resource with that string and applies it. No observables are
 * registered, so only setText or invalidateAll lead to new text.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import in.swiggy.delivery.R;

public class GeoFarBinding extends TextBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no bound value take slots 2 to 7 of the 8 that mapBindings fills;
        // slots 0 and 1 are the root CoordinatorLayout and the one other mapped view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relativeLayout, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.close, 4);
        sViewsWithIds.put(R.id.imageView3, 5);
        sViewsWithIds.put(R.id.get_help, 6);
        sViewsWithIds.put(R.id.cancel, 7);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    // status bits
    private long mDirtyFlags = -1L;


    public GeoFarBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GeoFarBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments reach TextBinding by position, so changing the slot order would hand the wrong
        // view to a field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.actionText.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-pass bit; together with the text bit 0x1 it makes up the 0x3
                // mask that executeBindings tests.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (72 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The rebind runs executeBindings with bit 0x1 set, which reformats the message from the
        // new text.
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringActionTextResourcesGetStringGeo_far_message = null;
        java.lang.String javaLangStringActionTextResourcesGetStringGeo_far_message1 = null;
        java.lang.String text = this.mText;

        if ((dirtyFlags & 0x3L) != 0) {
                // The same text value fills both format arguments of geo_far_message.
                javaLangStringActionTextResourcesGetStringGeo_far_message = String.format(actionText.getResources().getString(R.string.geo_far_message), text, text);
                javaLangStringActionTextResourcesGetStringGeo_far_message1 = String.format(actionText.getResources().getString(R.string.geo_far_message), text, text);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, javaLangStringActionTextResourcesGetStringGeo_far_message1);
        }
    }
}
