/*
 * Registers receivers for airplane-mode and connectivity-change broadcasts while the service is
 * alive, and unregisters them when it is destroyed. The receivers do the actual handling.
 */
package in.swiggy.delivery.services;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import in.swiggy.delivery.receivers.AirplaneModeReceiver;
import in.swiggy.delivery.receivers.NetworkStatusReceiver;

public class NetworkListenerService extends BaseService {
    private NetworkStatusReceiver networkReceiver = null;
    private AirplaneModeReceiver airplaneReceiver = null;

    public NetworkListenerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        networkReceiver = new NetworkStatusReceiver();
        airplaneReceiver = new AirplaneModeReceiver();
        registerReceiver(airplaneReceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy without a completed onCreate, where unregistering a
        // receiver that was never registered would throw.
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
        if (airplaneReceiver != null)
            unregisterReceiver(airplaneReceiver);
        super.onDestroy();
    }
}
