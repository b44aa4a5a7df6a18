/*
 * Declares the single kiosk endpoint: a form POST of an id with the Authorization header, whose
 * raw JsonObject reply arrives through an rx.Observable once subscribed.
 */
package in.swiggy.delivery.data.network.api;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface KioskApi {

    @FormUrlEncoded
    @POST("/Swiggy_kiosk/v1/is_de_active")
    rx.Observable<JsonObject> checkKioskActive(@Header("Authorization") String token,
                                                    @Field("id") String de_id);
}
