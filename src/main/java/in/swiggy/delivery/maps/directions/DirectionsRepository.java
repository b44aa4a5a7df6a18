package in.swiggy.delivery.maps.directions;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.data.network.client.RetrofitServiceProvider;
import in.swiggy.delivery.maps.model.DirectionsRequest;
import in.swiggy.delivery.maps.model.DirectionsResponse;

import retrofit2.Call;

/**
 * Loads a route between two points from the Directions endpoint of the maps host. Each load posts
 * loading (1), then the response (2) or the error (3) to getDirectionsResult().
 */
public class DirectionsRepository extends ApiViewModel<DirectionsRequest, DirectionsResponse> {

    /**
     * The key the maps SDK reads from the manifest; the same key is sent with each Directions
     * request.
     */
    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    private final String apiKey;

    public DirectionsRepository(Context context, String tag) {
        super(tag);
        this.apiKey = readApiKey(context);
    }

    public MutableLiveData<Resource<DirectionsResponse>> getDirectionsResult() {
        return getResult();
    }

    public void loadDirections(DirectionsRequest request) {
        load(request);
    }

    /**
     * Points go as "lat,lng". The request is sent without the delivery Authorization header, which
     * belongs to the delivery hosts only; a null header or key is left out of the request.
     */
    @Override
    public Call<DirectionsResponse> createCall(DirectionsRequest request) {
        return RetrofitServiceProvider.getMapsService().getDirections(null, apiKey,
                toQuery(request.getOrigin()), toQuery(request.getDestination()), false,
                request.getUnits(), request.getTravelMode());
    }

    private static String toQuery(LatLng point) {
        return point.latitude + "," + point.longitude;
    }

    private static String readApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null ? metaData.getString(API_KEY_META_DATA) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
