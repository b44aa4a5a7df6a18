/*
 * Runs as a foreground service that receives fused location fixes, filters them by accuracy and
 * distance, and posts the kept ones to the server with running tracker statistics. onCreate loads
 * thresholds from settings and connects the Google API client. onConnected then calls
 * startLocationUpdates, after which each fix arrives in onLocationChanged. Fixes that are too
 * inaccurate or too close to the last posted point are collected as discarded locations and sent
 * along with the next post. Last posted coordinates, time and distance travelled live in settings,
 * so they survive a restart of the service.
 */
package in.swiggy.delivery.services;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DiscardedLocation;
import in.swiggy.delivery.data.pojo.OrderStatusMap;
import in.swiggy.delivery.models.LocationStats;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class LocationUpdateService extends BaseService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "LocationUpdateService";
    /**
     * Set in onCreate and used as the listener by the static startLocationUpdates, so that method
     * only works once a service instance has been created.
     */
    public static LocationUpdateService instance;
    public static GoogleApiClient googleApiClient;
    public static LocationRequest locationRequest = new LocationRequest();
    /**
     * Held in milliseconds; onCreate replaces this default with the configured value in minutes
     * times 60000.
     */
    public static long forceUpdateInterval = 5 * 60 * 1000;
    public static long updateInterval;
    public static long fastInterval = 5 * 1000;
    LocationStats tracker;
    int distanceThreshold;
    int postConfirm;
    int accuracyThreshold;
    boolean forceUpdate = false;
    /**
     * updatesStopped keeps startLocationUpdates from registering the listener twice; it is reset
     * to true in onCreate and by stopLocationUpdates.
     */
    public static boolean updatesStopped = true, connected = false;
    private List<DiscardedLocation> discardedLocations;

    /**
     * The argument is passed straight to LocationRequest, which takes milliseconds; onConnected
     * passes fastInterval, which is already multiplied by 1000.
     */
    public static void startLocationUpdates(long seconds) {
        Log.d(TAG, "Location update called with interval " + seconds);
        if (updatesStopped) {
            updateInterval = seconds;
            locationRequest.setInterval(seconds);
            locationRequest.setFastestInterval(seconds);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, instance);
                // Set only after the request succeeds, so if it throws, updatesStopped stays true
                // and a later call tries again.
                updatesStopped = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "location update On create called");
        discardedLocations = new ArrayList<>();
        settings.putBoolean("mockLocation", false);
        // Settings values are in minutes and seconds and are converted to milliseconds here, e.g.
        // the default 4 minutes gives 240000.
        forceUpdateInterval = settings.getInt("location_force_update_interval", 4) * 60 * 1000;
        fastInterval = settings.getInt("Location_fast_interval", 10) * 1000;
        postConfirm = settings.getInt("location_post_confirm", 1);
        distanceThreshold = settings.getInt("location_threshold", 10);
        accuracyThreshold = settings.getInt("locationAccuracy", 300);
        updatesStopped = true;
        connected = false;
        instance = this;
        googleApiClient = createGoogleApiClient();
        googleApiClient.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "location update Service started");
        startForeground(NotificationHelper.getForegroundNotificationId(), NotificationHelper.getForegroundNotification(this));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "On location changed" + location.toString() + " ");
        boolean isMockLocation = isMockLocation(location);
        settings.putBoolean("mockLocation", isMockLocation);

        tracker = getTracker();
        tracker.incrementLocationCount();
        tracker.updateAvgAccuracy(location.getAccuracy());
        // Force a server update once more fixes were seen than fit into the force-update interval
        forceUpdate = tracker.getLocationCount() > (forceUpdateInterval / updateInterval);

        Log.d(TAG, forceUpdate + " , force, " + tracker.getLocationCount());
        Log.d(TAG, "location accuracy" + location.getAccuracy() + " " + tracker.getLocationCount());

        // Only fixes strictly under the threshold become the last location; a fix exactly at the
        // threshold is not stored here, but it also escapes the discard branch below and counts as
        // accurate.
        if (!isMockLocation && location.getAccuracy() < accuracyThreshold)
            LocationStats.setLastLocation(location);

        // A forced update skips the accuracy filter, so an inaccurate fix can still be posted.
        if (!forceUpdate) {
            if (location.getAccuracy() > accuracyThreshold) {
                tracker.save(getApplicationContext());
                addDiscardedLocation(location);
                return;
            } else {
                tracker.incrementAccurateCount();
                updateTimeSinceLastLocation();
            }
        } else checkBadOrderMove();

        String prevLat = settings.getString("dbLat", "");
        String prevLong = settings.getString("dbLong", "");
        double distance = AppUtils.haversineDistance(prevLat, prevLong, location.getLatitude(), location.getLongitude());
        Log.d(TAG, "location distance " + distance);

        // An empty stored point means nothing has been posted yet, so the first fix is always
        // sent.
        if (prevLat.equals("") || prevLong.equals("") || forceUpdate || distance > distanceThreshold) {
            // Only a non-negative distance is added to the travelled total and replaces the stored
            // point; the fix is still posted either way.
            if (distance >= 0) {
                updateDistanceTravelled(distance);
                saveLastLocation(Double.toString(location.getLatitude()), Double.toString(location.getLongitude()));
            }
            broadcastLocationChanged();
            Log.d(TAG, "On location Sent to server" + location.toString());
            String auth = settings.getString("authorizationHeaders", "");
            // Without an authorization header the post cannot be made, so the service stops itself
            // instead.
            if (auth.equals("")) {
                stopLocationUpdates();
                stopSelf();
                return;
            }
            // Snapshot of the discarded fixes sent with this post; on success only these are
            // removed, so fixes discarded while the request is in flight are kept for the next
            // post.
            final List<DiscardedLocation> sentLocations = new ArrayList<>(discardedLocations);
            preferenceStore.postLocation(auth, location.getLatitude(), location.getLongitude(),
                    location.getAccuracy(), tracker.getLocationCount(), tracker.getAccurateCount(),
                    tracker.getAvgLocationDiff(), tracker.getAvgAccuracy(), getBatchId(), getDiscardedLocationsJson())
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            logResponseError("location", "/api/delivery_boy/location", null, response);
                            // Only a status code of "0" counts as success. Otherwise the
                            // tracker stats and discarded fixes are kept and sent again with the
                            // next post.
                            if (response.isSuccessful() && response.body() != null && "0".equals(response.body().getCode())) {
                                tracker.reset(getApplicationContext());
                                discardedLocations.removeAll(sentLocations);
                                Log.d(TAG, "location update sucess");
                            } else if (response.code() == 401)
                                clearAuthAndStop();
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            logThrowable("location", "/api/delivery_boy/location", null, t);
                            try {
                                // The cast throws for non-HTTP failures such as network errors;
                                // the catch below absorbs that.
                                if (401 == ((HttpException) t).code()) {
                                    clearAuthAndStop();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "location update failed");
                        }
                    });
        } else if (distance < distanceThreshold) {
            broadcastViewUpdate();
            addDiscardedLocation(location);
        }
        // The tracker is saved on every path that reaches here. The asynchronous callbacks above
        // may later reset it.
        tracker.save(getApplicationContext());
    }

    /**
     * Called only on forced updates. Any failure, such as no batch or an empty status list, is
     * caught and logged, so it never interrupts location handling. Only the first order status is
     * checked.
     */
    private void checkBadOrderMove() {
        try {
            DeliveryBatch deliveryBatch = appComponent.getBatch();
            OrderStatusMap orderStatusMap = deliveryBatch.getStatuses().get(0);
            String status = orderStatusMap.getStatus();
            if (DeliveryStatus.CONFIRMED.matchesName(status) || DeliveryStatus.PICKEDUP.matchesName(status)) {
                long currentTime = System.currentTimeMillis();
                // Defaulting to the current time makes the difference 0 when no alert time is
                // stored, so no alert plays until one has been recorded. Afterwards, alerts are at
                // least 15 minutes apart.
                long lastTime = settings.getLong("LAST_MOVE_ALERT_TIME", currentTime);
                if (currentTime - lastTime > 15 * 60 * 1000)
                    playBadOrderAlert(orderStatusMap.getOrderId());
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    private void playBadOrderAlert(String orderId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.bad_order_move);
        // The player is released when playback ends, since nothing else keeps a reference to it.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
        logMessage("location", "IMPRESSION", "bad-order-move-alert", orderId);
        settings.putLong("LAST_MOVE_ALERT_TIME", Long.valueOf(System.currentTimeMillis()));
    }

    private void clearAuthAndStop() {
        // Writes to the default shared preferences, the same store onTaskRemoved reads, so a
        // cleared header also stops the restart broadcast there.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("authorizationHeaders", "").apply();
        stopLocationUpdates();
        stopSelf();
    }

    private void broadcastViewUpdate() {
        Intent intent = new Intent("locationChanged");
        intent.setAction("locationChanged");
        intent.putExtra("update_view", true);
        sendBroadcast(intent);
        Log.d(TAG, "broadcasting location change");
    }

    private String getBatchId() {
        DeliveryBatch deliveryBatch = appComponent.getBatch();
        // Sends an empty batch id when the delivery person is free or no batch is loaded.
        if (!deliveryBoy.isDeFree() && deliveryBatch != null) {
            return String.valueOf(deliveryBatch.getBatchId());
        }
        return "";
    }

    private void updateTimeSinceLastLocation() {
        // The stored time is in seconds, written by saveLastLocation; 0 means no point has been
        // saved yet, so no interval can be measured.
        Long lastUnixTime = settings.getLong("lastLocationTime", (long) 0);
        if (lastUnixTime != 0) {
            tracker.updateAvgLocationDiff(System.currentTimeMillis() / 1000 - lastUnixTime);
        }
    }

    /**
     * Besides returning the result, this broadcasts "mockLocation" whenever a fix is judged
     * mocked, on every fix that qualifies.
     */
    private boolean isMockLocation(Location location) {
        boolean isMockSettingsON = "1".equals(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean fromMockProvider = location.isFromMockProvider();
            Log.d(TAG, "Mocked Location:" + fromMockProvider + ":" + location);
            if (fromMockProvider) {
                Log.d(TAG, "broadcasting mock location");
                broadcastMockLocation();
                return true;
            }
        }
        // Before Android N the global mock location setting is checked as well
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && isMockSettingsON) {
            Log.d(TAG, "broadcasting mock location");
            broadcastMockLocation();
            return true;
        }
        return false;
    }

    private void saveLastLocation(String latitude, String longitude) {
        settings.putString("dbLat", latitude);
        settings.putString("dbLong", longitude);
        // Stored in seconds to match the subtraction in updateTimeSinceLastLocation.
        settings.putLong("lastLocationTime", Long.valueOf(System.currentTimeMillis() / 1000));
    }

    private void updateDistanceTravelled(double distance) {
        Log.d(TAG, "updateDistanceTravelled, dist :" + distance);
        // Running total kept as a string, e.g. a stored "120.5" plus a distance of 30 gives
        // "150.5".
        Double distanceTravelled = distance + Double.parseDouble(settings.getString("distanceTravelled", "0"));
        settings.putString("distanceTravelled", String.valueOf(distanceTravelled));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Location update serivce destroyed");
        googleApiClient.disconnect();
        settings.putBoolean("mockLocation", false);
        settings.putBoolean("locationUpdateFast", false);
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // While a user is still logged in, the service asks for a restart when it is destroyed;
        // the same broadcast is sent from onTaskRemoved.
        if (!settings.getString("authorizationHeaders", "").equals("")) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("Location_Service_Restart");
            sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "location update On connected");
        connected = true;
        // Restores the last point before updates start, so the first fix can be compared against a
        // known point.
        restoreLastKnownLocation();
        startLocationUpdates(fastInterval);
    }

    private void restoreLastKnownLocation() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without either location permission, the last location is not read and the stored
                // point stays as it is.
                return;
            }

            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            Task<Location> locationTask = mFusedLocationClient.getLastLocation();
            String prevLat = settings.getString("dbLat", "");
            String prevLong = settings.getString("dbLong", "");
            // getResult is read without waiting; if the task has not completed it throws, and the
            // catch below logs it. The stored point is only seeded when none exists, so a saved
            // point is never overwritten.
            if (locationTask != null && locationTask.getResult() != null && (TextUtils.isEmpty(prevLat) || TextUtils.isEmpty(prevLong))) {
                saveLastLocation(String.valueOf(locationTask.getResult().getLatitude()), String.valueOf(locationTask.getResult().getLongitude()));
            }
        } catch (Exception e) {
            Log.w(TAG, "error while retrieving last location : " + e);
        }
    }

    public void stopLocationUpdates() {
        try {
            // The client is also disconnected here. With the restart broadcast from onDestroy,
            // this leaves startLocationUpdates unable to resume on this client.
            if (!updatesStopped && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
                updatesStopped = true;
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "location update connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "location update connection failed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        String auth = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("authorizationHeaders", "");
        if (!auth.equals("")) {
            Intent broadcastIntent = new Intent("Location_Service_Restart");
            broadcastIntent.setAction("Location_Service_Restart");
            sendBroadcast(broadcastIntent);
        }
    }

    private void broadcastLocationChanged() {
        Intent intent = new Intent("locationChanged");
        intent.setAction("locationChanged");
        sendBroadcast(intent);
        Log.d(TAG, "broadcasting location change");
    }

    private void broadcastMockLocation() {
        Log.d(TAG, "broadcasting mock location");
        Intent intent = new Intent("mockLocation");
        intent.setAction("mockLocation");
        sendBroadcast(intent);
    }

    private void addDiscardedLocation(Location location) {
        // The list is created in onCreate; this guard also covers calls made before that.
        if (discardedLocations == null)
            discardedLocations = new ArrayList<>();
        discardedLocations.add(new DiscardedLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), getBatchId()));
    }

    private String getDiscardedLocationsJson() {
        return gson.toJson(discardedLocations);
    }

    /**
     * Protected so a subclass can supply a different client; the same goes for getTracker.
     */
    protected GoogleApiClient createGoogleApiClient() {
        return new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected LocationStats getTracker() {
        // Reloaded on every fix instead of kept in memory, so counts written by tracker.save
        // persist across service restarts.
        return LocationStats.load(getApplicationContext());
    }
}
