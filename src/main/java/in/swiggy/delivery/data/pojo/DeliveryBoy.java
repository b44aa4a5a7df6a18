/*
 * Reads and writes the signed-in delivery person's session data in SharedPreferences, also serving
 * it through EndpointConfig. getName returns the stored authorization header value, and getBaseUrl
 * returns the employee id. The free flag is cached in memory after its first read, so updates must
 * go through setDeFree for the cache to stay in step. clearSession resets the free flag and blanks
 * the login fields.
 */
package in.swiggy.delivery.data.pojo;

import android.content.SharedPreferences;

import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.api.config.EndpointConfig;

public class DeliveryBoy implements EndpointConfig {

	private SharedPreferences prefs;
	private static final String TAG = "DeliveryBoy";
	/**
	 * Null until the first read, after which it mirrors the "is_de_free" preference.
	 */
	private Boolean freeCache;

	public DeliveryBoy(SharedPreferences prefs) {
		AppLogger.debug(TAG, "created delivery boy object");
		this.prefs = prefs;
	}

	@Override
	public String getName() {
		return getAuthToken();
	}

	public String getAuthToken() {
		return prefs.getString("authorizationHeaders", "");
	}

	public String getDeliveryBoyName() {
		return prefs.getString("name", "");
	}

	@Override
	public String getBaseUrl() {
		return getDeliveryBoyId();
	}

	public String getDeliveryBoyId() {
		return prefs.getString("employeeID", "");
	}

	public Boolean isDeFree() {
		if (freeCache == null) {
			// A missing preference reads as true.
			freeCache = prefs.getBoolean("is_de_free", true);
		}

		return freeCache;
	}

	public void setDeFree(Boolean isDeFree) {
		this.freeCache = isDeFree;
		prefs.edit().putBoolean("is_de_free", isDeFree).apply();
	}

	/**
	 * Missing coordinates default to "0", giving "0,0", and the joined "lat,lng" string is passed
	 * to GeoLocation.
	 */
	public GeoLocation getLocation() {
		String lat = prefs.getString("dbLat", "0");
		String lng = prefs.getString("dbLong", "0");
		return new GeoLocation(lat + "," + lng);
	}

	public Long getLastLocationTime() {
		return prefs.getLong("lastLocationTime", 0);
	}

	/**
	 * employeeID and the stored coordinates are left untouched. The free flag is written by its
	 * own apply before the other fields.
	 */
	public void clearSession(){
		setDeFree(true);
		prefs.edit()
				.putBoolean("isOnDuty",false)
				.putString("editTime","0")
				.putString("name", "")
				.putString("authorizationHeaders", "")
				.putString("mobile","").apply();
	}
}
