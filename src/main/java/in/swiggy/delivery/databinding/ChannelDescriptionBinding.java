package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.floatingcash.channels.model.ChannelDescription;

/**
 * Base binding of the floating_cash_options_title row, a group title in the floating cash channel
 * list. The layout has no views besides its root; FloatingCashChannelBinding shows the
 * ChannelDescription kept here.
 */
public abstract class ChannelDescriptionBinding extends ViewDataBinding {

    @Nullable
    protected ChannelDescription channelDescription;

    protected ChannelDescriptionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
