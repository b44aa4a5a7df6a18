/*
 * Reacts to connectivity broadcasts. When an active network is connected, it syncs pending order
 * statuses, requests a batch update and enqueues pending sync tasks. Its collaborators are
 * injected from the application component in the constructor, and a disconnected network does
 * nothing.
 */
package in.swiggy.delivery.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import in.swiggy.delivery.SwiggyApplication;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.sync.SyncManager;
import in.swiggy.delivery.util.OrderStatusTracker;

public class NetworkStatusReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkStatusReceiver";
    DeliveryRepository databaseHelper;
    SystemServices systemServices;
    OrderStatusTracker statusUpdater;
    protected SyncManager networkHelper;

    public NetworkStatusReceiver() {
        SwiggyApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo can return null when there is no default network, and the null
        // check treats that case as disconnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if(isConnected){
            Log.d(TAG, "Network is back");
            // Skips the status sync while the tracker's syncing flag shows one is already running.
            if (statusUpdater != null && !statusUpdater.syncing) {
                Log.d(TAG, "Network is back, trying lazy update status");
                statusUpdater.syncPendingStatuses();
            }
            if (systemServices != null){
                systemServices.requestBatchUpdate();
            }
            else {
                // If systemServices is still null, a new instance is built from the broadcast
                // context and stored in the field.
                systemServices = new SystemServices(context);
                systemServices.requestBatchUpdate();
            }

            networkHelper.enqueuePendingTasks();
        }
    }
}
