/*
 * Builds a KioskApi proxy with the Gson converter and the RxJava call adapter; the adapter is what
 * lets the Observable return type work.
 */
package in.swiggy.delivery.data.network.client;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import in.swiggy.delivery.data.network.api.KioskApi;

public class KioskServiceProvider {

    /**
     * Builds a new Retrofit instance and proxy on every call instead of caching one. The base URL
     * comes from the delivery.backend.url system property when that is set, and otherwise from the
     * kiosk default.
     */
    public static KioskApi getKioskService() {
        Retrofit kioskService = new Retrofit.Builder()
                .baseUrl(System.getProperty("delivery.backend.url", "https://kiosk.courier.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return kioskService.create(KioskApi.class);
    }
}
