/*
 * Dagger members injector that fills in a RequestContextImpl's three injected fields from
 * providers. create builds an injector from the providers. injectMembers then pulls one value from
 * each provider on every call, in the order DeliveryApi, DeliveryBoy, AnalyticsTracker, and writes
 * them into the package-private fields. Whether repeated injections share instances depends on how
 * each provider is scoped.
 */
package in.swiggy.delivery.api.config.impl;

import dagger.MembersInjector;

import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.util.AnalyticsTracker;

import javax.inject.Provider;

public final class RequestContextMembersInjector implements MembersInjector<RequestContextImpl> {
    private final Provider<DeliveryApi> analyticsProvider;
    private final Provider<DeliveryBoy> deliveryBoyProvider;
    private final Provider<AnalyticsTracker> errorReporterProvider;

    public RequestContextMembersInjector(
            Provider<DeliveryApi> analyticsProvider,
            Provider<DeliveryBoy> deliveryBoyProvider,
            Provider<AnalyticsTracker> errorReporterProvider) {
        // These asserts fire only when the JVM runs with assertions enabled; otherwise a null
        // provider is accepted here and fails later, inside injectMembers.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert deliveryBoyProvider != null;
        this.deliveryBoyProvider = deliveryBoyProvider;
        assert errorReporterProvider != null;
        this.errorReporterProvider = errorReporterProvider;
    }

    public static MembersInjector<RequestContextImpl> create(Provider<DeliveryApi> analyticsProvider, Provider<DeliveryBoy> deliveryBoyProvider, Provider<AnalyticsTracker> errorReporterProvider) {
        return new RequestContextMembersInjector(analyticsProvider, deliveryBoyProvider, errorReporterProvider);
    }

    @Override
    public void injectMembers(RequestContextImpl instance) {
        // A null target fails at once with a descriptive NullPointerException, before any field is
        // written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.analytics = this.analyticsProvider.get();
            instance.deliveryBoy = this.deliveryBoyProvider.get();
            instance.errorReporter = this.errorReporterProvider.get();
        }
    }
}
