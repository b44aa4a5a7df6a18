/*
 * Keeps one pending status JSON string per order and sends these strings through a
 * FetchLazyStatusService queue. The cache is a ConcurrentHashMap loaded from preferences under
 * "orderStatusData" and saved back after each change. recordPickup and recordCollect build the
 * JSON for an order. syncPendingStatuses sends every cached entry, but only while a user is logged
 * in.
 */
package in.swiggy.delivery.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import in.swiggy.delivery.feedback.service.FetchLazyStatusService;
import in.swiggy.delivery.order.observer.StatusUpdateTask;

public class OrderStatusTracker {

    private static final String TAG = "d";
    private Context context;
    /**
     * Maps order id to JSON string; a later record for the same order replaces the earlier one.
     */
    private ConcurrentHashMap<String, String> statusCache;
    private FetchLazyStatusService statusQueue;

    /**
     * True while syncPendingStatuses runs and false otherwise, including after the early return
     * when no user is logged in.
     */
    public boolean syncing = false;

    public OrderStatusTracker(Context activity, String tag){
        this.context = activity;
        this.statusCache = AppUtils.loadMapFromPrefs(context, "orderStatusData");
        this.statusQueue = new FetchLazyStatusService(tag);
    }

    public OrderStatusTracker(Context activity){
        this(activity, TAG);
    }

    public void recordPickup(String orderId, String bill, String pay){
        Log.d(TAG, "Adding picked up data orderId: "+orderId+" Bill: "+bill+" Pay: "+pay);
        statusCache.put(orderId, buildPickupJson(orderId, bill, pay));
        AppUtils.saveMapToPrefs(statusCache, context, "orderStatusData");
    }

    /**
     * Call this after recordPickup to keep the bill and pay values: buildCollectJson reads them
     * from the existing entry before this put replaces it.
     */
    public void recordCollect(String orderId, String collect){
        Log.d(TAG, "Adding picked up data orderId: "+orderId+" collect: "+collect);
        statusCache.put(orderId, buildCollectJson(orderId, collect));
        AppUtils.saveMapToPrefs(statusCache, context, "orderStatusData");
    }

    public void removeOrder(String orderId){
        statusCache.remove(orderId);
        AppUtils.saveMapToPrefs(statusCache, context, "orderStatusData");
    }

    public void syncPendingStatuses(){
        syncing = true;
        if (!AppUtils.isLoggedIn(context)) {
            syncing = false;
            return;
        }
        // ConcurrentHashMap iteration does not throw if entries change during the loop.
        for(Map.Entry<String, String> entry : statusCache.entrySet()){
            sendStatusUpdate(entry.getKey());
        }
        syncing = false;
    }

    /**
     * Any exception, such as a null pay, is swallowed and an empty string is returned, which the
     * caller still caches.
     */
    public String buildPickupJson(String o_id, String bill, String pay) {
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bill", bill);
            // a plain "0" amount is sent as "0.0"
            pay = pay + (pay.equals("0") ? ".0" : "");
            jsonObject.put("pay", pay);
            jsonObject.put("collect", "");
            jsonObject.put("order_id", o_id);
            // The last saved location is captured when the JSON is built, not when it is sent.
            jsonObject.put("lat_long", AppUtils.getSavedLocation(context));
            json = jsonObject.toString();
        } catch (Exception e) {
        }
        return json;
    }

    public String buildCollectJson(String o_id, String collect) {
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            String bill = "";
            String pay = "";
            if(statusCache.containsKey(o_id)){
                JSONObject oldStatus = new JSONObject(statusCache.get(o_id));
                // Pay and bill from an earlier pickup carry over; without a cached entry both are
                // empty strings. A pay already stored as "0.0" is left unchanged below.
                pay = oldStatus.has("pay")? (String) oldStatus.get("pay"):"";
                bill = oldStatus.has("bill")? (String) oldStatus.get("bill"):"";
            }
            jsonObject.put("bill", bill);
            pay = pay + (pay.equals("0") ? ".0" : "");
            jsonObject.put("pay", pay);
            // For example, a collect of "0" becomes "0.0", while "0.00" and "25" pass through
            // unchanged.
            collect = collect + (collect.equals("0") ? ".0" : "");
            jsonObject.put("collect", collect);
            jsonObject.put("order_id", o_id);
            jsonObject.put("lat_long", AppUtils.getSavedLocation(context));
            json = jsonObject.toString();
        } catch (Exception e) {
        }
        return json;
    }

    public void sendStatusUpdate(String orderId) {
        Log.d(TAG,"Sending lazy status update "+orderId);
        new StatusUpdateTask(this, orderId).observeUpload(statusQueue);
        // If the order has no cached entry, load receives null.
        statusQueue.load(statusCache.get(orderId));
    }
}
