/*
 * Each getter checks its own cached field and, if that field is unset, calls loadTemplates.
 * loadTemplates parses the stored list and fills all eight fields in a single pass.
 * getBackupNumber picks one field by delivery status. getDefaultAction builds a fixed item on its
 * own, without reading Settings.
 */
package in.swiggy.delivery.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.util.AppUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backup (missed call) numbers per delivery status, plus the call-customer (CC) and call-me (CM)
 * numbers, read lazily from the first object of the JSON array stored under getMissedCallList.
 */
public class StatusTemplates implements Serializable {

    String confirmMessage;
    String arrivedMessage;
    String pickedUpMessage;
    String reachedMessage;

    String deliveredMessage;
    String cancelConfirmation;
    String cancelMessage;
    String rejectedMessage;

    private Settings settings;

    public StatusTemplates(Settings settings) {
        this.settings = settings;
    }

    /**
     * Keys are read in the order C, A, P, D, R, CC, CM, Re. The first missing key throws, leaving
     * that field and every later one unset. A value that is not an array, or an empty array,
     * leaves all of them unset; the exception is swallowed.
     */
    private void loadTemplates() {
        String templates = settings.getMissedCallList();
        try {
            JSONArray templatesJson = new JSONArray(templates);
            JSONObject finalTemplates = templatesJson.getJSONObject(0);
            confirmMessage = finalTemplates.getString("C");
            arrivedMessage = finalTemplates.getString("A");
            pickedUpMessage = finalTemplates.getString("P");
            deliveredMessage = finalTemplates.getString("D");
            rejectedMessage = finalTemplates.getString("R");
            cancelConfirmation = finalTemplates.getString("CC");
            cancelMessage = finalTemplates.getString("CM");
            reachedMessage = finalTemplates.getString("Re");
        } catch (Exception ex) {

        }
    }

    public String getBackupNumber(DeliveryStatus status) {
        // The reload check looks only at confirmMessage, so while it stays null or empty each call
        // parses Settings again. Statuses not listed in the switch return "".
        if (AppUtils.isNullOrEmpty(confirmMessage))
            loadTemplates();
        switch (status) {
            case CONFIRMED:
                return confirmMessage;

            case ARRIVED:
                return arrivedMessage;

            case PICKEDUP:
                return pickedUpMessage;

            case DELIVERED:
                return deliveredMessage;

            case REJECTED:
                return rejectedMessage;

            case REACHED:
                return reachedMessage;
        }
        return "";
    }

    public String getCallCustomerNumber() {
        // These getters check only for null, so an empty stored value is returned without
        // reloading.
        if (cancelConfirmation == null)
            loadTemplates();
        return cancelConfirmation;
    }

    public String getCallMeNumber() {
        if (cancelMessage == null)
            loadTemplates();
        return cancelMessage;
    }

    /**
     * The action offered when no assistance model is stored for the status: a CALL_FM item, with an
     * empty confirmation text.
     */
    public DeAssistModel.ActionItem getDefaultAction(DeliveryStatus status) {
        // Builds the item as a Gson JsonObject and converts it, so each call returns a new
        // ActionItem.
        JsonObject item = new JsonObject();
        item.addProperty("action", "CALL_FM");
        item.addProperty("name", "Call my field manager");
        item.addProperty("confirm_text", "");
        return new Gson().fromJson(item, DeAssistModel.ActionItem.class);
    }
}
