/*
 * Declares the injection entry points. Each inject overload takes an already-built object of one
 * base type and fills its injected fields, so callers invoke it after constructing the object and
 * before it uses those fields.
 */
package in.swiggy.delivery.f.a;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.api.config.impl.RequestContextImpl;
import in.swiggy.delivery.sync.SyncManager;
import in.swiggy.delivery.receivers.NetworkStatusReceiver;
import in.swiggy.delivery.services.BaseService;
import in.swiggy.delivery.services.DeliveryFirebaseInstanceIdService;
import in.swiggy.delivery.services.DeliveryFirebaseMessagingService;
import in.swiggy.delivery.viewmodel.BaseViewModel;

public interface AppComponent {
    void inject(BaseViewModel viewModel);
    void inject (BaseActivity activity);
    void inject (BaseFragment fragment);
    void inject (BaseService service);
    void inject (NetworkStatusReceiver networkStatusReceiver);
    /**
     * In DaggerAppComponent these two Firebase overloads inject nothing into their argument.
     */
    void inject (DeliveryFirebaseMessagingService deliveryFirebaseMessagingService);
    void inject (DeliveryFirebaseInstanceIdService deliveryFirebaseInstanceIdService);
    void inject (RequestContextImpl requestContextImpl);
    void inject (SyncManager syncManager);
}
