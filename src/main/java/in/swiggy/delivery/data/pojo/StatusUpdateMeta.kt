/*
 * Gson-mapped metadata for a status update: location as a "lat,lng" string, battery, geofence
 * flag, params and GPS accuracy. Every field is non-null, so each must be supplied.
 */
package `in`.swiggy.delivery.data.pojo

import com.google.gson.annotations.SerializedName

data class StatusUpdateMeta(@SerializedName("data") val data : String,
                            @SerializedName("lat_long") val location: String /*lat,lng*/,
                            @SerializedName("battery") val battery: String,
                            @SerializedName("geofence_breached") val geofenceBreached: Boolean,
                            @SerializedName("params") val params: String,
                            @SerializedName("gps_accuracy") val gpsAccuracy: Float)
