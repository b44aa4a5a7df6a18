/*
 * Gives typed access to one SharedPreferences instance supplied by the caller, so any component
 * holding the same preferences shares these values. Each getter reads one key with a fixed default
 * used when the key was never written, and each setter opens an editor, puts one value and calls
 * apply, which updates the in-memory values at once and writes to disk in the background. Several
 * flags are stored as ints or strings rather than booleans, so their getters compare against 1 or
 * "1". The generic get, put and removeKey methods work on any key the caller names.
 */
package in.swiggy.delivery.data.pojo;

import android.content.SharedPreferences;

import org.json.JSONArray;

public class Settings {
    private SharedPreferences preferences;

    public Settings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isShowIncentives() {
        // Stored as an int where only 1 means true; when the key is absent the default 1 shows
        // incentives.
        return preferences.getInt("showIncentives", 1) == 1;
    }

    public boolean isShowSlotSignUp() {
        // Reads the same showSlotSignUp key as isSlotSignUpVisible, so both always return the same
        // value.
        return preferences.getBoolean("showSlotSignUp", false);
    }

    /**
     * Defaults to true, so a device that has never written isOnDuty reads as on duty.
     */
    public boolean isOnDuty() {
        return preferences.getBoolean("isOnDuty", true);
    }

    public void setOnDuty(boolean onDuty) {
        preferences.edit().putBoolean("isOnDuty", onDuty).apply();
    }

    public boolean isKioskMode() {
        // check_kiosk is an int flag: 1 or absent means kiosk mode, any other number turns it off.
        return preferences.getInt("check_kiosk", 1) == 1;
    }

    public boolean isShowSystemBill() {
        return preferences.getBoolean("showSystemBill", true);
    }

    public boolean isOrderTimerEnabled() {
        return preferences.getBoolean("showTimeBanner", false);
    }

    public String getCallCustomerOptions() {
        return preferences.getString("callCustomerOptions", "");
    }

    public String getCallMeOptions() {
        return preferences.getString("callMeOptions", "");
    }

    public boolean isCallMaskingEnabled() {
        // use_exotel is an int flag that enables call masking when 1 and when absent.
        return preferences.getInt("use_exotel", 1) == 1;
    }
    public boolean isGeoFenceEnabled() {
        // Stored as a string, so only the exact text "1" enables the fence; "true" or "01" leave
        // it off.
        return preferences.getString("geoFenceEnabled", "0").equals("1");
    }
    public int getGeoFenceTimeoutMinutes() {
        // 2 when no threshold has been stored.
        return preferences.getInt("geoFenceTimeThreshold", 2);
    }
    public float getRestaurantFenceMeters() {
        // Restaurant and customer deviations both default to 300.
        return preferences.getFloat("restLocDeviation", 300f);
    }
    public float getCustomerFenceMeters() {
        return preferences.getFloat("custLocDeviation", 300f);
    }
    public int getPercentageCollect() {
        return preferences.getInt("percentageCollect", 0);
    }

    public void saveBillValue(String dbBill) {
        preferences.edit().putString("dbbill", dbBill).apply();
    }

    /**
     * Two separate edits, each applied on its own, so they are not one atomic write. "dbbill" is
     * the same key saveBillValue writes.
     */
    public void saveAmounts(String bill, String pay) {
        preferences.edit().putString("dbbill", bill).apply();
        preferences.edit().putString("dbpay", pay).apply();
    }

    public void setDeliveryBatch(String deliveryBatch) {
        preferences.edit().putString("deliveryBatch", deliveryBatch).apply();
    }

    public String getDeliveryBatch() {
        // Empty string, not null, until setDeliveryBatch stores a batch.
        return preferences.getString("deliveryBatch", "");
    }

    public String getQrCode() {
        return preferences.getString("qrCode", "");
    }

    public boolean isUpdateBankDetails() {
        return preferences.getBoolean("updateBankDetails", false);
    }

    public boolean isDelayCheckEnabled() {
        // Reads the newOrder key that setNewOrder writes, so setNewOrder(true) switches this check
        // on.
        return preferences.getBoolean("newOrder", false);
    }

    public void setNewOrder(boolean newOrder) {
        preferences.edit().putBoolean("newOrder", newOrder).apply();
    }

    public int getOrderDelayInMinutes() {
        // 15 when no delay has been stored.
        return preferences.getInt("orderDelayInMinutes", 15);
    }

    public String getEditTime() {
        return preferences.getString("editTime", "0");
    }

    public void setEditTime(String editTime) {
        preferences.edit().putString("editTime", editTime).apply();
    }

    public boolean isConfigFetched() {
        // Backed by the getConfig key; false until setConfigFetched(true) is called.
        return preferences.getBoolean("getConfig", false);
    }

    public void setConfigFetched(boolean fetched) {
        preferences.edit().putBoolean("getConfig", fetched).apply();
    }

    public boolean isSlotSignUpVisible() {
        return preferences.getBoolean("showSlotSignUp", false);
    }

    public String getSlotSignUps() {
        // Defaults to "{}", so a caller parsing the result as JSON gets an empty object rather
        // than a parse error.
        return preferences.getString("slotSignUps", "{}");
    }

    public boolean isSignUpLogoutAllowed() {
        return preferences.getBoolean("signUpLogoutAllowed", false);
    }

    public String getLogFileName() {
        return preferences.getString("filePath", "");
    }

    public String getDistanceTravelled() {
        return preferences.getString("distanceTravelled", "0");
    }

    public void setUnAssignedOrderList(String unAssignedOrderList) {
        preferences.edit().putString("unAssignedOrderList", unAssignedOrderList).apply();
    }

    public String getUnAssignedOrderList() {
        return preferences.getString("unAssignedOrderList", "");
    }

    public String getBillAmount() {
        // Reads dbbill, written by both saveBillValue and saveAmounts; empty when neither has run.
        return preferences.getString("dbbill", "");
    }

    public String getPayAmount() {
        return preferences.getString("dbpay", "");
    }

    public String getCollectAmount() {
        // Reads dbcollect, which only setDbCollect writes here.
        return preferences.getString("dbcollect", "");
    }

    public String getQrScan() {
        return preferences.getString("qrScan", "");
    }

    public String getSelectedNotPickedReasons() {
        return preferences.getString("selectedNotPickedReasons", "");
    }

    public void setDbCollect(String collect) {
        preferences.edit().putString("dbcollect", collect).apply();
    }

    public void setSelectedNotPickedReasons(String reasons) {
        preferences.edit().putString("selectedNotPickedReasons", reasons).apply();
    }

    /**
     * Appends to the comma-separated list read by getSelectedNotPickedReasons, in call order.
     */
    public void addNotPickedUpReason(String reason) {
        String reasons = getSelectedNotPickedReasons();
        // With nothing stored, adding A stores "A" and then adding B stores "A,B"; a reason added
        // twice appears twice.
        setSelectedNotPickedReasons(reasons.isEmpty() ? reason : reasons + "," + reason);
    }

    public String getNotPickedReasons() {
        // The default joins two reasons with a comma and a space, unlike the plain comma
        // addNotPickedUpReason uses.
        return preferences.getString("notPickedReasons", "Order edit, Item not available");
    }

    public boolean isShowCustomerBfConfirm() {
        return preferences.getBoolean("showCustomerBfConfirm", false);
    }

    public String getMissedCallList() {
        return preferences.getString("missedCallList", "");
    }

    public boolean isTakeLastMileDistanceFeedback() {
        return preferences.getBoolean("takeLastMileDistanceFeedback", false);
    }

    public boolean isStatusUpdateInProgress() {
        // Held in preferences rather than a field, so every Settings built on the same preferences
        // sees the flag until setStatusUpdateInProgress(false) clears it.
        return preferences.getBoolean("statusUpdateInProgress", false);
    }

    public void setStatusUpdateInProgress(boolean inProgress) {
        preferences.edit().putBoolean("statusUpdateInProgress", inProgress).apply();
    }

    public boolean isLogoutAllowed() {
        // Logout is allowed by default, until setLogoutEnabled stores false.
        return preferences.getBoolean("logoutEnabled", true);
    }

   /**
    * value must be non-null, because a null Boolean throws on unboxing into putBoolean. The same
    * holds for setAgreementsAgreed and putLong.
    */
   public void setLogoutEnabled(Boolean value) {
        preferences.edit().putBoolean("logoutEnabled", value).apply();
    }

    public boolean isAgreementsAgreed() {
        return preferences.getBoolean("agreementsAgreed", true);
    }

    public void setAgreementsAgreed(Boolean value) {
        preferences.edit().putBoolean("agreementsAgreed", value).apply();
    }

    public Long getLastUpdatedTime() {
        // Boxed Long from getLong, 0 when no location time has been stored.
        return preferences.getLong("lastLocationTime", 0);
    }

    public String getRejectOrderOptions() {
        return preferences.getString("rejectOrderOptions", "");
    }

    public String getGcmToken() {
        return preferences.getString("gcmToken", "");
    }

    public void setGcmToken(String value) {
        preferences.edit().putString("gcmToken", value).apply();
    }

    public int getPayZeroSetting() {
        return preferences.getInt("disablePayForZero", 0);
    }

    public String getPendingNetworkFeedback() {
        // The default is an empty JSON array, "[]", so callers can parse the result as a JSONArray
        // even before anything is saved.
        return preferences.getString("networkFeedback", new JSONArray().toString());
    }

    public void setPendingNetworkFeedback(String value) {
        preferences.edit().putString("networkFeedback", value).apply();
    }

    public void saveCallMeRequestTime() {
        // Whole seconds since the epoch as a string; integer division drops the milliseconds, so
        // 12345678 ms is stored as "12345".
        String current = String.valueOf(System.currentTimeMillis() / 1000);
        preferences.edit().putString("callMeRequestLastTime", current).apply();
    }

    public String getCallMeRequestLastTime() {
        return preferences.getString("callMeRequestLastTime", "");
    }

    public int getCallMeInterval() {
        // 30 when no callMeTimeDiff has been stored.
        return preferences.getInt("callMeTimeDiff", 30);
    }

    public boolean isFallbackSms() {
        try {
            // getBoolean throws ClassCastException when the key holds a non-boolean value; the
            // catch turns that, like any other exception, into false.
            return preferences.getBoolean("fallbackSms", false);
        } catch (Exception e) {
            return false;
        }
    }

    public String getGupshupNumber() {
        return preferences.getString("gupshupNumber", "");
    }

    public boolean isFeatureEnabled(String key) {
        // False for any key never written, so features are off by default.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public Long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key) {
        // Returns an empty string, not null, for an absent key.
        return preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }


    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, Long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void removeKey(String key) {
        // Removing a key makes its getter fall back to its default again.
        preferences.edit().remove(key).apply();
    }

    public void setFoodIssuesStatus(int status) {
        preferences.edit().putInt("FOOD_ISSUES_STATUS", status).apply();
    }

    public int getFoodIssuesStatus() {
        // 0 when setFoodIssuesStatus has never stored a status.
        return preferences.getInt("FOOD_ISSUES_STATUS", 0);
    }

    /**
     * Off unless enableStatusUpdateBCP has been stored as true.
     */
    public boolean isStatusUpdateBcpEnabled() { return preferences.getBoolean("enableStatusUpdateBCP", false); }
}
