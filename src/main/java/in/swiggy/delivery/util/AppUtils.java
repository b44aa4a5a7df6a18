package in.swiggy.delivery.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.GeoLocation;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.models.OrderDetails;
import in.swiggy.delivery.feedback.service.UploadLogsService;
import in.swiggy.delivery.order.observer.OrderUploadTask;
import in.swiggy.delivery.order.upload.UploadPart;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared across the app. Everything stored goes to the default SharedPreferences,
 * the same ones Settings and DeliveryBoy read.
 */
public class AppUtils {

    /**
     * Tick of the reject countdown; each tick takes one second off every running timer.
     */
    public static final long DEFAULT_INTERVAL_MS = 1000;

    private static final String ASSISTANCE_ITEMS = "ASSISTANCE_ITEMS";
    private static final String TICKET_NODE = "TICKET_NODE";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Writes every key of the config object under the same preference key, typed as in the JSON:
     * booleans, ints, longs and strings as such, decimals as floats, nested objects and arrays as
     * their JSON text, and a JSON null removes the key. This is how the session token
     * (authorizationHeaders), the DE's name and every config value that Settings reads arrive.
     */
    public static void storeConfigs(Context context, JSONObject configs) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        Iterator<String> keys = configs.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = configs.opt(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                editor.putFloat(key, ((Number) value).floatValue());
            } else if (JSONObject.NULL.equals(value)) {
                editor.remove(key);
            } else {
                editor.putString(key, value.toString());
            }
        }
        editor.apply();
    }

    /**
     * True when there is a connected network. Submits that need the server check this first.
     */
    public static boolean isLoggedIn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getAuthorizationHeader(Context context) {
        return getPreferences(context).getString("authorizationHeaders", "");
    }

    /**
     * The last location stored by the location service, as "lat,lng"; "0,0" before the first fix.
     */
    public static String getSavedLocation(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("dbLat", "0") + "," + preferences.getString("dbLong", "0");
    }

    /**
     * Appends one line, "MM-dd HH:mm:ss", five spaces, then the message, to the day's log file in
     * external storage, whose name the login screens store under filePath.
     */
    public static void writeLogToFile(Context context, String message) {
        File logFile = new File(Environment.getExternalStorageDirectory(), getPreferences(context).getString("filePath", ""));
        try {
            String timeStamp = new SimpleDateFormat("MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
                writer.append(timeStamp).append("     ").append(message);
                writer.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the log file to the de-log-upload endpoint with the DE's employee id, through
     * UploadLogsService named after the screen; OrderUploadTask retries a failed upload and deletes
     * the file once it is uploaded.
     */
    public static void uploadOrderFile(File file, Context context, final String screenName) {
        UploadPart upload = new UploadPart(getPreferences(context).getString("employeeID", ""), file);
        UploadLogsService service = new UploadLogsService(screenName);
        new OrderUploadTask(upload).observeUpload(service);
        service.load(upload);
    }

    /**
     * Stored as one JSON object, so a later loadMapFromPrefs with the same key gives the map back.
     */
    public static void saveMapToPrefs(Map<String, String> map, Context context, String key) {
        getPreferences(context).edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /**
     * An unset key, or text that is not a JSON object, gives an empty map.
     */
    public static ConcurrentHashMap<String, String> loadMapFromPrefs(Context context, String key) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        try {
            JSONObject json = new JSONObject(getPreferences(context).getString(key, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String mapKey = keys.next();
                map.put(mapKey, json.getString(mapKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Assistance items of every order are kept in one list, oldest first. A null order id returns
     * the items of all orders.
     */
    public static List<AssistanceItem> getAssistanceItems(Context context, String orderId) {
        List<AssistanceItem> items = new ArrayList<>();
        for (AssistanceItem item : loadAssistanceItems(context)) {
            if (belongsTo(item, orderId)) {
                items.add(item);
            }
        }
        return items;
    }

    public static void addAssistanceItem(Context context, AssistanceItem item, String orderId) {
        List<AssistanceItem> items = getAssistanceItems(context, orderId);
        items.add(item);
        saveAssistanceItems(context, items, orderId);
    }

    /**
     * Replaces the stored items of the order with the given list.
     */
    public static void saveAssistanceItems(Context context, List<AssistanceItem> items, String orderId) {
        List<AssistanceItem> allItems = loadAssistanceItems(context);
        removeItemsOf(allItems, orderId);
        allItems.addAll(items);
        storeAssistanceItems(context, allItems);
    }

    public static void removeAssistanceItems(Context context, String orderId) {
        List<AssistanceItem> allItems = loadAssistanceItems(context);
        removeItemsOf(allItems, orderId);
        storeAssistanceItems(context, allItems);
    }

    private static void removeItemsOf(List<AssistanceItem> items, String orderId) {
        Iterator<AssistanceItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (belongsTo(iterator.next(), orderId)) {
                iterator.remove();
            }
        }
    }

    private static boolean belongsTo(AssistanceItem item, String orderId) {
        return orderId == null || orderId.equals(item.getOrderId());
    }

    private static List<AssistanceItem> loadAssistanceItems(Context context) {
        return new Gson().fromJson(getPreferences(context).getString(ASSISTANCE_ITEMS, "[]"),
                new TypeToken<List<AssistanceItem>>() {}.getType());
    }

    private static void storeAssistanceItems(Context context, List<AssistanceItem> items) {
        getPreferences(context).edit().putString(ASSISTANCE_ITEMS, new Gson().toJson(items)).apply();
    }

    /**
     * The ticket tree root stored as JSON under TICKET_NODE; null when none is stored.
     */
    public static TicketNode getTicketNode(Context context) {
        return new Gson().fromJson(getPreferences(context).getString(TICKET_NODE, ""), TicketNode.class);
    }

    /**
     * Stores the slots from the server under slotSignUps, the object the slot screen and the
     * logout guards read: each element {"date": "dd MMM", "slots": {"timestamp": slot}} becomes
     * the entry for its date.
     */
    public static void saveSlotSignUps(Context context, JSONArray slots) throws JSONException {
        JSONObject slotSignUps = new JSONObject();
        for (int i = 0; i < slots.length(); i++) {
            JSONObject dateSlots = slots.getJSONObject(i);
            slotSignUps.put(dateSlots.getString("date"), dateSlots.getJSONObject("slots"));
        }
        getPreferences(context).edit().putString("slotSignUps", slotSignUps.toString()).apply();
    }

    /**
     * Keys "0", "1", ... in numeric order. Orders that OrderDetails.fromJson drops (unassigned,
     * cancelled, rejected or only assigned) are left out.
     */
    public static List<OrderDetails> parseNumericKeyedObjects(JSONObject data) throws JSONException {
        List<Integer> indexes = new ArrayList<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            indexes.add(Integer.valueOf(keys.next()));
        }
        Collections.sort(indexes);
        List<OrderDetails> orders = new ArrayList<>();
        for (Integer index : indexes) {
            OrderDetails details = OrderDetails.fromJson(data.getJSONObject(String.valueOf(index)));
            if (details != null) {
                orders.add(details);
            }
        }
        return orders;
    }

    /**
     * Modifies the map in place and returns it; a null map stays null.
     */
    public static Map<String, String> removeNullValues(Map<String, String> map) {
        if (map != null) {
            map.values().removeAll(Collections.singleton(null));
        }
        return map;
    }

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    public static String formatTimestamp(long timeMillis) {
        return formatDate(timeMillis, "dd MMM yyyy, hh:mm a");
    }

    /**
     * Reformats a "yyyy-MM-dd" date with the given pattern; anything else comes back unchanged.
     */
    public static String reformatDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * An event time "yyyy-MM-dd HH:mm:ss" as "hh:mm a"; an empty or other value comes back
     * unchanged.
     */
    public static String formatTime12h(String time) {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * An epoch-millis string as relative text such as "2 days ago"; a non-numeric value comes back
     * unchanged.
     */
    public static String getRelativeTime(String timeMillis) {
        try {
            return DateUtils.getRelativeTimeSpanString(Long.parseLong(timeMillis)).toString();
        } catch (NumberFormatException e) {
            return timeMillis;
        }
    }

    /**
     * Whole seconds since an epoch-seconds string; with no time stored, seconds since the epoch.
     */
    public static long secondsSince(String epochSeconds) {
        long then = isNullOrEmpty(epochSeconds) ? 0 : Long.parseLong(epochSeconds);
        return System.currentTimeMillis() / 1000 - then;
    }

    /**
     * Start and end of the week with that week-of-year number, Monday to Sunday as a Locale.UK
     * calendar counts them. With uptoToday, an end after today is replaced by today.
     */
    public static String[] getWeekDateRange(SimpleDateFormat format, int weekOfYear, boolean uptoToday) {
        Calendar calendar = Calendar.getInstance(Locale.UK);
        calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        String start = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, 6);
        Date end = calendar.getTime();
        Date today = new Date();
        if (uptoToday && end.after(today)) {
            end = today;
        }
        return new String[]{start, format.format(end)};
    }

    public static String capitalize(String text) {
        return isNullOrEmpty(text) ? "" : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public static String joinWithComma(List<String> values) {
        return values == null ? "" : TextUtils.join(", ", values);
    }

    public static boolean isDigitsOnly(String text) {
        return TextUtils.isDigitsOnly(text);
    }

    public static boolean isDecimalNumber(String text) {
        return text.matches("\\d+(\\.\\d+)?");
    }

    public static boolean isDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Truncates toward zero, so "12.9" gives 12 and "-3.5" gives -3; a value that is not a number,
     * such as an empty suffix, gives 0.
     */
    public static int parseFloatToInt(String text) {
        try {
            return (int) Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Metres from the point to the location.
     */
    public static float distanceToLocation(GeoLocation point, Location location) {
        float[] results = new float[1];
        Location.distanceBetween(point.getLatitude(), point.getLongitude(), location.getLatitude(), location.getLongitude(), results);
        return results[0];
    }

    /**
     * Great-circle distance in metres from the stored point to the new one. Returns 0 before the
     * first point is stored (empty coordinates), so that the first point is stored, and -1 when the
     * stored coordinates are not numbers.
     */
    public static double haversineDistance(String fromLat, String fromLng, double toLat, double toLng) {
        if (fromLat.isEmpty() || fromLng.isEmpty()) {
            return 0;
        }
        double lat1;
        double lng1;
        try {
            lat1 = Double.parseDouble(fromLat);
            lng1 = Double.parseDouble(fromLng);
        } catch (NumberFormatException e) {
            return -1;
        }
        double dLat = Math.toRadians(toLat - lat1);
        double dLng = Math.toRadians(toLng - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(toLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Bytes this app has received and sent since boot.
     */
    public static long getDataUsage(Context context) {
        int uid = context.getApplicationInfo().uid;
        return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
    }

    public static String getNetworkOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /**
     * "WIFI", "2G", "3G" or "4G" for the active network, "NONE" without one and "UNKNOWN" for any
     * other type.
     */
    public static String getNetworkGeneration(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NONE";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "UNKNOWN";
        }
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Plays a raw sound once and releases the player when it ends.
     */
    public static void playSound(int soundResId, Context context) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, soundResId);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }
}
