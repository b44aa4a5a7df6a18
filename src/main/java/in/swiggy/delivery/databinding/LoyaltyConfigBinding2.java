/*
 * Binds a ConfigText to a header text view inside a RelativeLayout. setConfig stores the model and
 * sets flag 0x1, invalidateAll sets 0x2, and both schedule a rebind. executeBindings later takes
 * and clears the flags under the lock, reads the model's text and writes it to headerText.
 * hasPendingBindings reports whether any flag is still set.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class LoyaltyConfigBinding2 extends LoyaltyConfigHeaderBinding  {

    /**
     * Both are null: nothing is included from other layouts and no view is looked up by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final RelativeLayout container;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2 before the
     * first bind.
     */
    private long dirtyFlags = -1L;

    public LoyaltyConfigBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a two-slot view array; slot 0 becomes the container and slot 1 the
        // header text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private LoyaltyConfigBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags mapBindings used to find these views.
        this.headerText.setTag(null);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending 0x1, which loses nothing, since
                // 0x2 alone also passes the 0x3 test in executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setConfig((in.swiggy.delivery.loyaltypoints.config.model.ConfigText) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfig(@Nullable in.swiggy.delivery.loyaltypoints.config.model.ConfigText Config) {
        this.configHeaderViewModel = Config;
        synchronized(this) {
            // Flag 0x1 makes the next executeBindings read the model again.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a setConfig during binding sets a fresh
            // flag for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String configHeaderViewModelText = null;
        in.swiggy.delivery.loyaltypoints.config.model.ConfigText configHeaderViewModel = this.configHeaderViewModel;

        // Mask 0x3 matches a new model (0x1) or a full invalidate (0x2); with a null model the
        // text stays null and null is written.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (configHeaderViewModel != null) {
                        // read Config.text
                        configHeaderViewModelText = configHeaderViewModel.getText();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, configHeaderViewModelText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked: the local field count passed up
        // is 0.
        return false;
    }
}
