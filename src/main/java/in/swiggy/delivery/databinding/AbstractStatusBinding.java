/*
 * Abstract binding base for a status confirmation layout. It keeps cancel and confirm buttons, a
 * message view and an actions layout. A protected status string is set through the subclass's
 * setStatus and later formatted into those views.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbstractStatusBinding extends ViewDataBinding {
	@NonNull
	public final Button cancelButton;
	@NonNull
	public final Button confirmButton;
	@NonNull
	public final TextView messageView;
	protected String status;
	@NonNull
	public final LinearLayout actionsLayout;

	protected AbstractStatusBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button cancelButton, Button confirmButton, TextView messageView, LinearLayout actionsLayout) {
		super(bindingComponent, root, localFieldCount);
		this.cancelButton = cancelButton;
		this.confirmButton = confirmButton;
		this.messageView = messageView;

		this.actionsLayout = actionsLayout;
	}

	/**
	 * OrderStatusDialogBinding implements this by marking its status bit dirty and requesting a
	 * rebind, so the texts change on the next binding pass.
	 */
	public abstract void setStatus(@Nullable String status);
}
