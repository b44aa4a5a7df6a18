/*
 * Builds an order-history entry from JSON. fromJson copies the order and restaurant fields, and
 * parseEvents walks the event list to record each milestone time and the last event. Orders whose
 * last event is unassigned, cancelled, rejected, auto_rejected or assigned are dropped by
 * returning null. Times are kept as strings, with the text "null" stored as empty, and
 * getTimeTaken turns two of them into a duration label.
 */
package in.swiggy.delivery.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetails {

    String orderId;
    String restaurantName;
    String restaurantAddress;
    String address;
    String restaurantArea;
    String lastMile;

    /**
     * Times default to empty so getTimeTaken's emptiness checks work before any event sets them.
     */
    String assignedTime = "";
    String confirmedTime = "";
    String arrivedTime = "";
    String pickedUpTime = "";
    String deliveredTime = "";

    String lastEvent;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Falls back to the area when the address is an empty string; "Cafe" with address "" and area
     * "Area 1" gives "Cafe, Area 1". A null address throws NullPointerException.
     */
    public String getRestaurantLocation() {
        String location = restaurantName;
        if (restaurantAddress.equals("")) {
            location += ", " + restaurantArea;
        } else {
            location += ", " + restaurantAddress;
        }
        return location;
    }

    public String getRestaurantAddress() {
        return address;
    }

    public String getAddress() {
        return confirmedTime;
    }

    public String getAssignedTime() {
        return assignedTime;
    }

    public String getConfirmedTime() {
        return arrivedTime;
    }

    public String getArrivedTime() {
        return pickedUpTime;
    }

    public String getPickedUpTime() {
        return deliveredTime;
    }

    public String getLastMile() {
        return lastMile;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public void setRestaurantAddressValue(String restaurantAddress) {
        this.restaurantAddress = restaurantAddress;
    }

    public void setRestaurantArea(String restaurantArea) {
        this.restaurantArea = restaurantArea;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The text "null" becomes empty so an unset time reads as blank; a null argument throws. The
     * same rule applies in the four time setters below.
     */
    public void setConfirmedTime(String confirmedTime) {
        if (confirmedTime.equals("null"))
            this.confirmedTime = "";
        else
            this.confirmedTime = confirmedTime;
    }

    public void setAssignedTime(String assignedTime) {
        if (assignedTime.equals("null"))
            this.assignedTime = "";
        else
            this.assignedTime = assignedTime;
    }

    public void setArrivedTime(String arrivedTime) {
        if (arrivedTime.equals("null"))
            this.arrivedTime = "";
        else
            this.arrivedTime = arrivedTime;
    }

    public void setPickedUpTime(String pickedUpTime) {
        if (pickedUpTime.equals("null"))
            this.pickedUpTime = "";
        else
            this.pickedUpTime = pickedUpTime;
    }

    public void setDeliveredTime(String deliveredTime) {
        if (deliveredTime.equals("null"))
            this.deliveredTime = "";
        else
            this.deliveredTime = deliveredTime;
    }

    public void setLastMile(String lastMile) {
        this.lastMile = lastMile;
    }

    /**
     * Any exception is printed, and the partly filled object is returned rather than null. A
     * missing required key stops the copying of every field after it.
     */
    public static OrderDetails fromJson(JSONObject object) {
        OrderDetails details = new OrderDetails();
        try {
            details.setOrderId(object.getString("order_id"));
            details.setRestaurantAddressValue(object.getString("restaurant_address"));
            details.setRestaurantName(object.getString("restaurant_name"));
            details.setAddress(object.getString("address"));
            details.setRestaurantArea(object.getString("restaurant_area"));
            // calculated_last_mile is optional, so lastMile stays null without it.
            if (object.has("calculated_last_mile"))
                details.setLastMile(object.getString("calculated_last_mile"));
            details.parseEvents(object.getJSONArray("events"));
            // Drops orders whose final event is one of these statuses by returning null. If
            // lastEvent was never set, the equals call throws into the catch below.
            if (details.lastEvent.equals("unassigned") || details.lastEvent.equals("cancelled") || details.lastEvent.equals("rejected") ||
                    details.lastEvent.equals("auto_rejected") || details.lastEvent.equals("assigned"))
                details = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return details;
    }

    /**
     * Parses the values returned by getPickedUpTime and getArrivedTime as "yyyy-MM-dd HH:mm:ss"
     * and labels their difference. Returns "NA" when either value is empty.
     */
    public String getTimeTaken() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        if (!getPickedUpTime().equals("") && !getArrivedTime().equals("")) {
            Date pickedupTime = null, arrivedTime = null;
            try {
                pickedupTime = format.parse(getPickedUpTime());
                arrivedTime = format.parse(getArrivedTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Dividing by 60000 gives whole minutes. For example, 45 gives "45 mins", 95 gives "1
            // Hr 35 mins", 60 gives "1 Hr " and 150 gives "2 Hrs 30 mins".
            long seconds = (pickedupTime.getTime() - arrivedTime.getTime()) / 60000;
            if (seconds > 59) {
                if (seconds < 120) {
                    seconds -= 60;
                    return "1 Hr " + (seconds == 0 ? "" : seconds + " mins");
                } else {
                    return seconds / 60 + " Hrs " + (seconds % 60 == 0 ? "" : seconds % 60 + " mins");
                }
            } else {
                return seconds + " mins";
            }
        }
        return "NA";
    }

    /**
     * Each recognised event sets its time, a later duplicate overwrites an earlier one, and other
     * events are ignored. For an empty array, getJSONObject(-1) throws, the exception is printed,
     * and lastEvent stays null.
     */
    public void parseEvents(JSONArray events) {
        try {
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                if (event.getString("event").equals("assigned"))
                    setAssignedTime(event.getString("time"));
                else if (event.getString("event").equals("confirmed"))
                    setConfirmedTime(event.getString("time"));
                else if (event.getString("event").equals("arrived"))
                    setArrivedTime(event.getString("time"));
                else if (event.getString("event").equals("pickedup"))
                    setPickedUpTime(event.getString("time"));
                else if (event.getString("event").equals("delivered"))
                    setDeliveredTime(event.getString("time"));
            }
            lastEvent = events.getJSONObject(events.length() - 1).getString("event");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
