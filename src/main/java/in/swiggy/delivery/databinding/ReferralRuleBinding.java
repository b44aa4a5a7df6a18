/*
 * Binds an IdName rule into a DoubleTextView that is the whole layout. The first text is a
 * numbered label formatted from the rule id through a string resource. The second text is the rule
 * name. setRule raises bit 0x1 and requests a rebind, while invalidateAll raises 0x2. Either bit
 * makes executeBindings rebuild and write both texts.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.referral.model.IdName;
import in.swiggy.uiwidget.view.DoubleTextView;

public class ReferralRuleBinding extends AbstractReferralBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no untagged views to look up; the only mapped view is the root itself.
     */
    @Nullable
    private static final SparseIntArray sViews = null;
    @NonNull
    private final DoubleTextView ruleText;
    // status bit field
    private long mDirtyFlags = -1L;

    public ReferralRuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped: index 0, the root DoubleTextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViews));
    }

    private ReferralRuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root view is the bound view, so the base class receives no child views.
        this.ruleText = (DoubleTextView) bindings[0];
        this.ruleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidation bit, matched by the 0x3 mask along with the rule bit.
            mDirtyFlags = 0x2L;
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
        // Only variable id 41, the rule, is accepted; setRule notifies with the same id.
        if (41 == variableId) {
            setRule((IdName) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRule(@Nullable IdName rule) {
        this.rule = rule;
        synchronized (this) {
            // Bit 0x1 marks the rule dirty so both texts are rebuilt on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        IdName rule = this.rule;
        // executes
        int ruleId = 0;
        String ruleName = null;
        String ruleNumberText = null;
        // Both bits lead to the same work, because both texts come from the single rule value.
        boolean dirtyFlagsAny = (dirtyFlags & 0x3L) != 0;

        // if
        if (dirtyFlagsAny) {
            // With a null rule, the id stays 0 and the name stays null; the label is still
            // formatted, using 0.
            if (rule != null) {
                // rule.id
                ruleId = rule.getId();

                // rule.name
                ruleName = rule.getName();
            }
            // Example: a rule with id 3 yields the referral_rule_number string formatted with 3 as
            // its argument.
            ruleNumberText = ruleText.getResources().getString(R.string.referral_rule_number, Integer.valueOf(ruleId));
        }
        // expression part inlines
        if (dirtyFlagsAny) {
            // The number label goes to the first text and the name to the second, and both are
            // written in the same pass.
            this.ruleText.setFirstText(ruleNumberText);
            this.ruleText.setSecondText(ruleName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
