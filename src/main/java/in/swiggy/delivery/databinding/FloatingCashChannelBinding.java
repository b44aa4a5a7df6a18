/*
 * Binds a single TextView, the root of its layout, to the description of a ChannelDescription.
 * setChannel stores the object and marks bit 0x1, and invalidateAll marks bit 0x2. When either bit
 * is set, executeBindings reads getDescription() and writes it to the text view, clearing the text
 * when the channel is null.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FloatingCashChannelBinding extends in.swiggy.delivery.databinding.ChannelDescriptionBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = null;
    // views
    @NonNull
    private final android.widget.TextView text;
    // pending change bits
    private long dirtyFlags = -1L;

    /**
     * mapBindings fills a one-slot array; slot 0 is the root view itself, cast to TextView.
     */
    public FloatingCashChannelBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewIds));
    }
    private FloatingCashChannelBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registers 0 observable local fields, so nothing inside a ChannelDescription is watched.
        // A description changed in place shows only after setChannel or invalidateAll runs again.
        super(bindingComponent, root, 0
            );
        this.text = (android.widget.TextView) bindings[0];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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

    /**
     * Id 19 routes to setChannel; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setChannel((in.swiggy.delivery.floatingcash.channels.model.ChannelDescription) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannel(@Nullable in.swiggy.delivery.floatingcash.channels.model.ChannelDescription Channel) {
        this.channelDescription = Channel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock, so a setChannel call during this pass is
        // kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String ChannelDescriptionDescription = null;
        in.swiggy.delivery.floatingcash.channels.model.ChannelDescription channelDescription = this.channelDescription;

        // 0x3 is the channel bit plus the invalidateAll bit.
        if ((dirtyFlags & 0x3L) != 0) {
                if (channelDescription != null) {
                    // read channelDescription.description
                    ChannelDescriptionDescription = channelDescription.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, ChannelDescriptionDescription);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
