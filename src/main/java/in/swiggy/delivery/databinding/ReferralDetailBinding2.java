/*
 * Abstract base exposing a referral row's title, subtitle and next-arrow views as public final
 * fields. It also holds a referralDetail that a subclass assigns through its own setter and reads
 * when it binds the row's texts.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.swiggy.delivery.referral.detail.model.ReferralDetail;

public abstract class ReferralDetailBinding2 extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView nextIcon;

    protected ReferralDetailBinding2(DataBindingComponent _bindingComponent, View _root,
                                     int _localFieldCount, TextView titleText, TextView subtitleText,
                                     ImageView nextIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nextIcon = nextIcon;
    }

    /**
     * Null until a subclass assigns it. ReferralItemBinding then writes null into all three texts.
     */
    protected ReferralDetail referralDetail;
}
