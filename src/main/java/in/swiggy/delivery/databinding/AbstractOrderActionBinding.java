/*
 * Abstract data-binding base for an order action layout. It holds four view references, a linear
 * layout, an icon, a card and a text view, which a concrete subclass passes in after mapping the
 * layout. It also keeps a protected OrderActionViewModel slot that the subclass's setViewModel
 * fills.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.OrderActionViewModel;

public abstract class AbstractOrderActionBinding extends ViewDataBinding {
	protected OrderActionViewModel viewModel;
	@NonNull
	public final LinearLayout actionLayout;
	@NonNull
	public final ImageView actionIcon;
	@NonNull
	public final CardView actionCard;
	@NonNull
	public final TextView actionText;

	protected AbstractOrderActionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout actionLayout, ImageView actionIcon, CardView actionCard, TextView actionText) {
		super(bindingComponent, root, localFieldCount);
		this.actionLayout = actionLayout;
		this.actionIcon = actionIcon;
		this.actionCard = actionCard;
		this.actionText = actionText;
	}

	/**
	 * Each concrete binding decides how this stores the model and whether it schedules a rebind.
	 */
	public abstract void setViewModel(@Nullable OrderActionViewModel viewModel);
}
