/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface whose methods become requests
 * through proxies built in RetrofitServiceProvider. Most methods take the Authorization header
 * value as their first argument, because no shared interceptor adds it. Form, query, path,
 * multipart and JSON-body parameters are mapped by the annotations. Methods returning Call run
 * only when the caller executes or enqueues them, while the rx.Observable ones send their request
 * on subscription, which relies on the RxJava call adapter registered by each builder in
 * RetrofitServiceProvider. The same interface is used for the delivery, incentive and maps hosts,
 * so the host a method reaches depends on which provider built the proxy.
 */
package in.swiggy.delivery.data.network.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import in.swiggy.delivery.maps.model.DirectionsResponse;
import in.swiggy.delivery.data.network.request.CheckBillRequest;
import in.swiggy.delivery.data.network.request.CreateTicketRequest;
import in.swiggy.delivery.data.network.response.CheckBillResponse;
import in.swiggy.delivery.data.network.response.CreateTicketResponse;
import in.swiggy.delivery.data.network.response.GetOrderResponse;
import in.swiggy.delivery.data.remote.response.ProfileDataResponse;
import in.swiggy.delivery.data.network.response.TicketHistoryResponse;
import in.swiggy.delivery.data.network.response.TicketStatusResponse;
import in.swiggy.delivery.data.network.response.TicketTreeResponse;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.BatchResponse;
import in.swiggy.delivery.data.pojo.CNRStatesResponse;
import in.swiggy.delivery.data.pojo.DEAssistPostResponse;
import in.swiggy.delivery.data.pojo.DeIncentivesResponse;
import in.swiggy.delivery.data.pojo.DeWeeklyIncentivesResponse;
import in.swiggy.delivery.data.pojo.FeedbackRequestModel;
import in.swiggy.delivery.data.pojo.GetConfigResponse;
import in.swiggy.delivery.data.pojo.GetMessagePOJO;
import in.swiggy.delivery.data.pojo.HistoryResponse;
import in.swiggy.delivery.data.pojo.OrderHistoryResponse;
import in.swiggy.delivery.data.pojo.RainModeResponse;
import in.swiggy.delivery.data.pojo.StartDutyResponse;
import in.swiggy.delivery.data.pojo.StatusUpdateResponse;
import in.swiggy.delivery.floatingcash.channels.model.ChannelsResponse;
import in.swiggy.delivery.floatingcash.details.model.DetailsResponse;
import in.swiggy.delivery.h.c.JsonDataResponse;
import in.swiggy.delivery.h.c.StringDataResponse;
import in.swiggy.delivery.heatmap.b.HeatmapResponse;
import in.swiggy.delivery.loginhistory.b.LoginHistoryResponse;
import in.swiggy.delivery.loyaltypoints.redirect.model.RedirectResponse;
import in.swiggy.delivery.loyaltypoints.wallet.payment.model.PaymentRedirectResponse;
import in.swiggy.delivery.loyaltypoints.wallet.balance.model.BalanceResponse;
import in.swiggy.delivery.loyaltypoints.config.model.ConfigResponse;
import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherResponse;
import in.swiggy.delivery.order.distance.model.LastMileFeedback;
import in.swiggy.delivery.referral.model.config.ReferralResponse;
import in.swiggy.delivery.referral.model.list.ReferralListResponse;
import in.swiggy.delivery.referral.detail.model.ReferralDetailResponse;
import in.swiggy.delivery.referral.invite.model.InviteBody;
import in.swiggy.delivery.referral.invite.model.InviteResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths starting with a slash resolve from the host root of the base URL, dropping any path the
 * base URL carries. Retrofit skips null header, query and field values, so a null token sends no
 * Authorization header at all.
 */
public interface DeliveryApi {

    /**
     * Reaches the maps host only through the proxy from getMapsService; on the other proxies the
     * same path goes to their own host. The API key, origin, destination, units and mode go out as
     * query strings, and isSensor is rendered as the text true or false.
     */
    @GET("/maps/api/directions/json")
    Call<DirectionsResponse> getDirections(@Header("Authorization") String token,
                                           @Query("key") String apikey,
                                           @Query("origin") String srclocation,
                                           @Query("destination") String destLocation,
                                           @Query("sensor") boolean isSensor,
                                           @Query("units") String distanceUnits,
                                           @Query("mode") String mode);

    /**
     * Declared as a POST with no body parameter, so Retrofit sends an empty request body and the
     * token is the only data sent.
     */
    @POST("/api/delivery_boy/get-config")
    Call<GetConfigResponse> getConfig(@Header("Authorization") String token);

    /**
     * The profile is chosen by the token alone; no other parameter narrows it.
     */
    @GET("/api/delivery_boy/profile")
    Call<ProfileDataResponse> getProfile(@Header("Authorization") String token);


    /**
     * Posts a status change as a form body. The Observable sends nothing until subscribed, and
     * each further subscription sends the request again. The boolean and float fields are written
     * as their text, e.g. gps_accuracy 12.5f becomes "12.5", while a null String field such as
     * params is left out of the form.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/status_update")
    rx.Observable<StatusUpdateResponse> updateDeliveryStatus(@Header("Authorization") String token,
                                                          @Field("status") String status,
                                                          @Field("order_id") String orderId,
                                                          @Field("data") String data,
                                                          @Field("lat_long") String latLong,
                                                          @Field("battery") String battery,
                                                          @Field("geofence_breached") boolean geofenceBreached,
                                                          @Field("params") String params,
                                                          @Field("gps_accuracy") float gps_accuracy);

    /**
     * Same endpoint and form fields as updateDeliveryStatus but returns a Call, for callers that
     * execute synchronously or enqueue a callback. A change to the status_update fields has to be
     * made in both methods to keep them in step.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/status_update")
    Call<StatusUpdateResponse> updateDeliveryStatusV2(@Header("Authorization") String token,
                                                      @Field("status") String status,
                                                      @Field("order_id") String orderId,
                                                      @Field("data") String data,
                                                      @Field("lat_long") String latLong,
                                                      @Field("battery") String battery,
                                                      @Field("geofence_breached") boolean geofenceBreached,
                                                      @Field("params") String params,
                                                      @Field("gps_accuracy") float gps_accuracy);

    /**
     * All ids travel in the single order_ids form field, so the caller must join them into one
     * string beforehand.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/order_ack")
    Call<BaseResponse> acknowledgeOrder
            (@Header("Authorization") String token,
             @Field("order_ids") String order_ids);


    /**
     * Both the order id and the reason fill path segments, which Retrofit URL-encodes, so a reason
     * with spaces stays inside its own segment. There is no body even though this is a POST, and
     * the caller supplies the Content-Type header value.
     */
    @POST("/api/delivery_boy/call-fm/{order_id}/{reason}")
    Call<BaseResponse> callFm
            (@Header("Authorization") String token,
             @Header("Content-Type") String contentType,
             @Path("order_id") String orderId,
             @Path("reason") String reason);


    /**
     * Sends every entry of the map as a form field with no Authorization header. Retrofit rejects
     * a null map, or a null key or value in it, when the call is built.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/login")
    Call<StringDataResponse> login(
            @FieldMap Map<String, String> params
    );

    /**
     * Like login, sends the map entries as form fields without an Authorization header, under the
     * same null rules.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/otp")
    Call<JsonDataResponse> verifyOtp(
            @FieldMap Map<String, String> params
    );

    /**
     * Although a POST, it sends contract_type and path as query parameters with no body, so a null
     * path drops that parameter from the URL.
     */
    @POST("/api/delivery_boy/update_signed_contract")
    Call<StringDataResponse> updateSignedContract(
            @Header("Authorization") String token,
            @Query("contract_type") String contractType,
            @Query("path") String path
    );

    @GET("/api/delivery_boy/get_contract_urls")
    Call<JsonDataResponse> getContractUrls(@Header("Authorization") String token);

    /**
     * The Gson converter serializes the model to a JSON body; the default Gson instance omits null
     * fields rather than writing them as null.
     */
    @POST("/api/delivery_boy/assistance-feedback")
    Call<BaseResponse> submitAssistanceFeedback(@Header("Authorization") String token,
                                                @Body FeedbackRequestModel postData);

    /**
     * Sends CheckBillRequest as JSON, and the verdict is read back through
     * CheckBillResponse.getData(). The caller also passes a Content-Type header value.
     */
    @POST("/api/delivery_boy/check-bill")
    Call<CheckBillResponse> checkBill(@Header("Authorization") String token,
                                                     @Header("Content-Type") String contentType,
                                                     @Body CheckBillRequest request);


    /**
     * All rating details go in the query string of a body-less POST: rating is sent as decimal
     * text, isRestaurantRating as true or false, and a null comment or issues value is omitted.
     */
    @POST("/api/delivery_boy/update_ratings")
    Call<JsonDataResponse> updateRatings(@Header("Authorization") String token,
                                                        @Query("orderId") String order_id,
                                                        @Query("comment") String comment,
                                                        @Query("rating") int rating,
                                                        @Query("isRestaurantRating") boolean is_restaunt_rating,
                                                        @Query("issues") String itemsValues);

    /**
     * CreateTicketRequest wraps the payload under a single data key, and the new ticket's id comes
     * back through CreateTicketResponse.getData().getId().
     */
    @POST("/api/delivery/ticketing/createTicket")
    Call<CreateTicketResponse> createTicket(@Header("Authorization") String token,
                                            @Body CreateTicketRequest createTicketRequest);

    /**
     * The version is a String path segment, while TicketTreeResponse reports the version as a
     * Long, so the caller converts between the two.
     */
    @GET("/api/delivery/ticketing/getTree/{version}")
    Call<TicketTreeResponse> getTicketTree(@Header("Authorization") String token,
                                                                 @Path("version") String ticketVersion);

    /**
     * The rating is an int form field, sent as its decimal text next to the ticket id.
     */
    @FormUrlEncoded
    @POST("/api/delivery/ticketing/feedback")
    Call<BaseResponse> submitTicketFeedback(@Header("Authorization") String token,
                                                             @Field("id") String ticket_id,
                                                             @Field("feedback") int rating);

    @POST("/api/delivery_boy/food-issue/feedback/{orderId}")
    Call<BaseResponse> submitFoodIssueFeedback(@Header("Authorization") String token,
                                                                     @Path("orderId") String orderId);

    /**
     * The field name call_to is given through the value attribute; like the other form fields, a
     * null value is left out of the body.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/call_customer")
    Call<BaseResponse> callCustomer(@Header("Authorization") String token,
                                                       @Field("order_id") String orderId,
                                                       @Field("reason") String reason,
                                                       @Field(value = "call_to") String callTo);

    /**
     * Combines a path segment for the order id with a form field for the reason in one request.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/callme/{orderId}")
    Call<BaseResponse> requestCallMe(@Header("Authorization") String token,
                                                        @Path("orderId") String orderId,
                                                        @Field("reason") String reason);

    /**
     * The map is written as a flat JSON object of string pairs; a map holding key k with value v
     * becomes {"k":"v"}.
     */
    @POST("/api/delivery_boy/help")
    Call<DEAssistPostResponse> submitHelp(@Header("Authorization") String token, @Body HashMap<String, String> info);

    @GET("/api/delivery_boy/get-assistance-details/{order_id}")
    Call<GetMessagePOJO> getAssistanceDetails(@Header("Authorization") String token,
                                                                  @Path("order_id") String orderId);


    /**
     * LastMileFeedback is serialized by Gson as the JSON body, with null fields omitted.
     */
    @POST("/api/delivery_boy/distance_feedback")
    Call<StringDataResponse> submitDistanceFeedback(@Header("Authorization") String token,
                                                                       @Body LastMileFeedback postData);

    /**
     * The start and end dates go out as query strings whose format is left to the caller; a null
     * date drops its parameter.
     */
    @GET("/api/delivery_boy/login-history")
    Call<LoginHistoryResponse> getLoginHistory(@Header("Authorization") String token,
                                                                  @Query("startDate") String startDate,
                                                                  @Query("endDate") String endDate);

    /**
     * Sends the position at logout as one preformatted lat_long form field.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/logout")
    Call<BaseResponse> logout(@Header("Authorization") String token,
                                                 @Field("lat_long") String latLong);

    /**
     * Sends the position and a version string as form fields, and the reply is read into
     * StartDutyResponse instead of the plain BaseResponse used for stop-duty.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/start-duty")
    Call<StartDutyResponse> startDuty(@Header("Authorization") String token,
                                                         @Field("lat_long") String latLong,
                                                         @Field("version") String version);

    /**
     * Same lat_long form field as logout and startDuty.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/stop-duty")
    Call<BaseResponse> stopDuty(@Header("Authorization") String token,
                                                   @Field("lat_long") String latLong);

    /**
     * Unlike its neighbours, this path has no leading slash, so Retrofit resolves it relative to
     * the base URL's path. With the default host-only base URLs, both forms reach the same place.
     */
    @GET("api/delivery_boy/getOrder/{order_id}")
    Call<GetOrderResponse> getOrder(@Header("Authorization") String token,
                                   @Header("Content-Type") String contentType,
                                   @Path("order_id") String orderId);

    @GET("/api/delivery_boy/bank_details")
    Call<JsonDataResponse> getBankDetails(@Header("Authorization") String token);

    /**
     * Returned as an Observable, so the request is sent on subscription and sent again on each
     * further subscription; edit_time is passed through as an opaque string.
     */
    @GET("/api/delivery_boy/batch")
    rx.Observable<BatchResponse> getBatch(@Header("Authorization") String token,
                                       @Query("edit_time") String editTime);

    /**
     * Call<Object> leaves the typing to Gson: JSON objects arrive as LinkedTreeMap, arrays as
     * ArrayList and every number as Double, so callers must cast accordingly.
     */
    @GET("/api/delivery_boy/get_de_sign_up_slots")
    Call<Object> getSignUpSlots(@Header("Authorization") String token);

    /**
     * The slots travel as one data form field that the caller has already serialized.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/update_de_sign_up_slots")
    Call<StringDataResponse> updateSignUpSlots(@Header("Authorization") String token,
                                                                  @Field("data") String data);


    @GET("/api/delivery_boy/floating_cash/getChannelOptions")
    Call<ChannelsResponse> getChannelOptions(@Header("Authorization") String token);

    /**
     * channelId is a boxed Long, so passing null drops the query parameter instead of failing.
     */
    @GET("/api/delivery_boy/floating_cash/getChannelDetail")
    Call<DetailsResponse> getChannelDetail(@Header("Authorization") String token,
                                                              @Query("channelId") Long channelId);

    @Multipart
    @POST("/api/delivery_boy/file-upload")
    Call<JsonDataResponse> uploadFile(@Header("Authorization") String token,
                                                         @Part("order_id") RequestBody orderId,
                                                         @Part MultipartBody.Part files);

    /**
     * Same parts as uploadFile, sent to a different upload endpoint.
     */
    @Multipart
    @POST("/api/delivery_boy/file-upload-java")
    Call<JsonDataResponse> uploadFileJava(@Header("Authorization") String token,
                                                             @Part("order_id") RequestBody orderId,
                                                             @Part MultipartBody.Part files);

    /**
     * Unlike the other uploads, this one takes no Authorization header; the sender is identified
     * only by the id part.
     */
    @Multipart
    @POST("/api/delivery_boy/de-log-upload")
    Call<JsonDataResponse> uploadDeLog(@Part("id") RequestBody deId,
                             @Part MultipartBody.Part files);

    @GET("/api/delivery_boy/getRainModeValue")
    Call<RainModeResponse> getRainMode(@Header("Authorization") String token);

    /**
     * lat, lng and avgDiffInLoc are boxed, so a null value is left out of the form. accuracy,
     * noOfLoc, noOfALoc and avgAccuracy are primitives and are always sent as text.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/location")
    Call<BaseResponse> postLocation(@Header("Authorization") String token,
                                                       @Field("lat") Double latitude,
                                                       @Field("lng") Double longitude,
                                                       @Field("accuracy") float accuracy,
                                                       @Field("noOfLoc") int bufferSize,
                                                       @Field("noOfALoc") int accurateBufferSize,
                                                       @Field("avgDiffInLoc") Long avgLocationTime,
                                                       @Field("avgAccuracy") float avgLocationAccuracy,
                                                       @Field("batchId") String batchId,
                                                       @Field("discardedLocation") String discardedLocation);

    /**
     * Observable-based like getBatch: the data form field is sent only once something subscribes.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/network_feedback")
    rx.Observable<BaseResponse> sendNetworkFeedback(@Header("Authorization") String token,
                                                    @Field("data") String data);

    /**
     * type and range both fill path segments and are URL-encoded by Retrofit.
     */
    @GET("/api/deIncentive/{type}/{range}")
    Call<JsonDataResponse> getDeIncentive(@Header("Authorization") String token,
                                          @Path("type") String type,
                                          @Path("range") String range);

    @GET("/api/alchemist/deIncentive/v2/earnings")
    Call<DeIncentivesResponse> getEarningsSummary(@Header("Authorization") String token);

    /**
     * weekIndex is written as decimal text into the path, e.g. 3 gives .../earnings/week/3.
     */
    @GET("/api/alchemist/deIncentive/v2/earnings/week/{weekIndex}")
    Call<DeWeeklyIncentivesResponse> getWeeklyIncentives(@Header("Authorization") String token,
                                                         @Path("weekIndex") int weekIndex);

    /**
     * deId is a boxed Long, so null omits the query parameter.
     */
    @GET("/api/referral/getReferralConfig")
    Call<ReferralResponse> getReferralConfig(@Header("Authorization") String token, @Query("deId") Long deId);

    /**
     * id is a boxed Integer and follows the same null rule as the other query values.
     */
    @GET("/api/referral/getReferral")
    Call<ReferralDetailResponse> getReferral(@Header("Authorization") String token,
                                                                @Query("id") Integer id);

    /**
     * The refId query parameter is filled from the deId argument.
     */
    @GET("/api/referral/getReferralList")
    Call<ReferralListResponse> getReferralList(@Header("Authorization") String token,
                                                                  @Query("refId") Long deId);

    /**
     * InviteBody is serialized by Gson as the JSON body.
     */
    @POST("/api/referral/createReferral")
    Call<InviteResponse> createReferral(@Header("Authorization") String token,
                                                           @Body InviteBody postData);


    /**
     * Returns Call<Object> like getSignUpSlots, so the same Gson default types apply.
     */
    @GET("/api/delivery_boy/get_notices")
    Call<Object> getNotices(@Header("Authorization") String token);

    /**
     * The unversioned history reads into HistoryResponse, while the v2 and v3 variants below share
     * OrderHistoryResponse; all three put the date into the path as given.
     */
    @GET("/api/delivery_boy/order-history/{date}")
    Call<HistoryResponse> getOrderHistory(@Header("Authorization") String token,
                                                             @Path("date") String date);

    @GET("/api/delivery_boy/order-history/v3/{date}")
    Call<OrderHistoryResponse> getOrderHistoryV3(@Header("Authorization") String token,
                                                                @Path("date") String date);

    @GET("/api/delivery_boy/order-history/v2/{date}")
    Call<OrderHistoryResponse> getOrderHistoryV2(@Header("Authorization") String token,
                                                                @Path("date") String date);

    @GET("/api/serviceability/v1/heatmap")
    Call<HeatmapResponse> getHeatmap(@Header("Authorization") String token);

    @GET("/api/loyalty/getTotalPoints")
    Call<BalanceResponse> getTotalPoints(@Header("Authorization") String token);

    @GET("/api/loyalty/getRewardConfig")
    Call<ConfigResponse> getRewardConfig(@Header("Authorization") String token);

    @GET("/api/loyalty/redirectPointDetails")
    Call<PaymentRedirectResponse> getRedirectPointDetails(@Header("Authorization") String token);


    @GET("/api/loyalty/redeem")
    Call<RedirectResponse> getRedeemPoints(@Header("Authorization") String token);

    @GET("/api/loyalty/getVouchers")
    Call<VoucherResponse> getVouchers(@Header("Authorization") String token);

    /**
     * A GET with no body that still takes a caller-supplied Content-Type header; the list comes
     * back nested as data.data in TicketHistoryResponse.
     */
    @GET("/api/delivery/ticketing/getTicketHistory")
    Call<TicketHistoryResponse> getTicketHistory(@Header("Authorization") String token,
                                                                    @Header("Content-Type") String contentType);

    /**
     * Returns a single TicketStatus directly under data, keyed by the ticket id in the path.
     */
    @GET("/api/delivery/ticketing/ticketStatus/{ticket_id}")
    Call<TicketStatusResponse> getTicketStatus(@Header("Authorization") String token,
                                                                  @Header("Content-Type") String contentType,
                                                                  @Path("ticket_id") String ticket_id);

    /**
     * The batched updates travel in one data form field that the caller serializes.
     */
    @FormUrlEncoded
    @POST("/api/delivery_boy/lazy_status_update")
    Call<StringDataResponse> lazyStatusUpdate(@Header("Authorization") String token,
                                                                 @Field("data") String data);

    @GET("/api/delivery_boy/cnr/{order_id}")
    Call<CNRStatesResponse> getCnrStatus(@Header("Authorization") String token,
                                                        @Path("order_id") String orderId);

    /**
     * A POST with no body, so only the path and the token identify what is closed.
     */
    @POST("/api/delivery_boy/cnr/close_cnr/{order_id}")
    Call<BaseResponse> closeCnr(@Header("Authorization") String token,
                                                   @Path("order_id") String orderId);
}
