/*
 * Hands out three DeliveryApi proxies that differ only in base URL: the delivery backend, the
 * incentive backend and the maps host. Each proxy is built lazily on first request and kept in a
 * static field, so later calls return the same instance. Every builder registers the Gson
 * converter and the RxJava call adapter, so any DeliveryApi method, Call or Observable, works on
 * each proxy. If the delivery.backend.url system property is set before a proxy is first built,
 * that one URL replaces the default for that proxy.
 */
package in.swiggy.delivery.data.network.client;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import in.swiggy.delivery.data.network.api.DeliveryApi;

public class RetrofitServiceProvider {

    /**
     * Cached proxies: each is null until its getter first runs and is then kept for the life of
     * the class.
     */
    private static DeliveryApi deliveryService;
    private static DeliveryApi incentiveService;
    private static DeliveryApi mapsService;

    /**
     * Default host for getDeliveryService, used when delivery.backend.url is unset.
     */
    private final static String deBaseUrl = "https://de-api.courier.example" + "/";

    /**
     * Builds the delivery proxy on the first call only; a change to the system property after that
     * has no effect on the cached instance.
     */
    public static DeliveryApi getDeliveryService() {
        if (deliveryService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("delivery.backend.url", deBaseUrl))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            deliveryService = retrofit.create(DeliveryApi.class);
        }
        return deliveryService;
    }

    /**
     * Same lazy build as getDeliveryService, with the incentive host as the default.
     */
    public static DeliveryApi getIncentiveService() {
        if (incentiveService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("delivery.backend.url", "https://de-incentive.courier.example" + "/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            incentiveService = retrofit.create(DeliveryApi.class);
        }
        return incentiveService;
    }

    /**
     * Builds the maps proxy in one chain, with the maps host as the default; getDirections is
     * meant to be called through this proxy.
     */
    public static DeliveryApi getMapsService() {
        if (mapsService == null) {
            mapsService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("delivery.backend.url", "https://maps.googleapis.com" + "/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(DeliveryApi.class);
        }
        return mapsService;
    }
}
