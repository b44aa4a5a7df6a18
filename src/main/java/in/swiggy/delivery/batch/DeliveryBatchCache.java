/*
 * Keeps one delivery batch in memory and mirrors it as Gson JSON in Settings. Each mutating call
 * (setBatch, endBatch, saveOrderStatus) rewrites the stored copy, and getBatch restores the batch
 * from that copy when none is held. The remaining methods are read-only checks over the batch's
 * status maps: whether duty can stop, whether every order is finished, and whether an order is
 * still only assigned.
 */
package in.swiggy.delivery.batch;

import com.google.gson.Gson;

import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.OrderStatusMap;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.logging.AppLogger;

public class DeliveryBatchCache {
    private DeliveryBatch batch;
    private Gson gson;
    private Settings settings;

    private static final String TAG = "a";

    public DeliveryBatchCache(Gson gSon, Settings preferences) {
        this.gson = gSon;
        this.settings = preferences;
    }

    /**
     * Reads Settings only while no batch is held. If the stored JSON yields nothing, the result
     * stays null and the next call reads Settings again.
     */
    public DeliveryBatch getBatch() {
        if (batch == null) {
            loadFromCache();
        }
        return batch;
    }

    public void setBatch(DeliveryBatch batch) {
        this.batch = batch;
        save();
    }

    /**
     * Needs a batch already in memory from setBatch or getBatch, because it does not load from
     * Settings first.
     */
    public void endBatch() {
        batch.reset();
        save();
    }

    /**
     * Updates both the order object and its status-map entry so the two views agree. Either may be
     * absent for an unknown id, and the batch is saved either way. A batch must already be held.
     */
    public void saveOrderStatus(String orderId, DeliveryStatus status) {
        DeliveryOrder order = batch.getOrder(orderId);
        if (order != null) {
            order.setOrderStatus(status);
        }
        OrderStatusMap orderStatusMap = batch.getStatusMap(orderId);
        if (orderStatusMap != null) {
            orderStatusMap.setStatus(status.toString());
        }
        save();
    }

    public String toJson() {
        return gson.toJson(batch);
    }

    /**
     * Overwrites the stored JSON with the current batch. A null batch is written as Gson's text
     * "null".
     */
    public void save() {
        settings.setDeliveryBatch(toJson());
    }

    public void loadFromCache() {
        String batchJson = settings.getDeliveryBatch();
        AppLogger.debug(TAG, "batch from cache " + batchJson);
        batch = gson.fromJson(batchJson, DeliveryBatch.class);
    }

    /**
     * With no batch, a queued next batch or null orders, the answer is true. Otherwise the first
     * status that is null or not PICKEDUP, DELIVERED or REACHED returns false; for example,
     * [PICKEDUP, ARRIVED] stops at ARRIVED.
     */
    public boolean isPickedUp() {
        if (batch != null && batch.getNextBatch() == null) {
            if (batch.getOrders() != null) {
                for (OrderStatusMap status : batch.getStatuses()) {
                    if (status.getStatus() != null &&
                            (status.getStatus().equals(DeliveryStatus.PICKEDUP.toString()) ||
                                    status.getStatus().equals(DeliveryStatus.DELIVERED.toString()) ||
                                    status.getStatus().equals(DeliveryStatus.REACHED.toString()))) {
                        continue;
                    }
                    AppLogger.debug(TAG, " cannot stop duty because " + status.getStatus());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A queued next batch gives false. Null statuses and ones fromValue does not recognise are
     * skipped, and any other status besides DELIVERED, AUTO_REJECTED or REJECTED gives false. So
     * [DELIVERED, REJECTED] is true and [DELIVERED, PICKEDUP] is false.
     */
    public boolean isAllOrdersDelivered() {
        if (batch != null && batch.getOrders() != null) {
            if (batch.getNextBatch() != null) return false;
            for (OrderStatusMap status : batch.getStatuses()) {
                AppLogger.debug(TAG, "status " + status.getStatus());
                if (status.getStatus() != null) {
                    if (DeliveryStatus.fromValue(status.getStatus()) != null &&
                            !DeliveryStatus.fromValue(status.getStatus()).equals(DeliveryStatus.DELIVERED) &&
                            !DeliveryStatus.fromValue(status.getStatus()).equals(DeliveryStatus.AUTO_REJECTED) &&
                            !DeliveryStatus.fromValue(status.getStatus()).equals(DeliveryStatus.REJECTED)) return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * True only when the order's status text equals ASSIGNED's string form. An unknown order or no
     * batch gives false.
     */
    public boolean isAssigned(String orderId) {
        if (batch != null) {
            String status = batch.getStatusOf(orderId);
            if (status != null) {
                return DeliveryStatus.ASSIGNED.toString().equals(status);
            }
        }
        return false;
    }
}
