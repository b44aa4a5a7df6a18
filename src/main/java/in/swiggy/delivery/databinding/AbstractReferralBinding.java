/*
 * Abstract binding base with no view references of its own; it keeps only the protected IdName
 * rule that ReferralRuleBinding stores and reads while binding.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import in.swiggy.delivery.referral.model.IdName;

public abstract class AbstractReferralBinding extends ViewDataBinding {
	protected IdName rule;

	protected AbstractReferralBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}
}
