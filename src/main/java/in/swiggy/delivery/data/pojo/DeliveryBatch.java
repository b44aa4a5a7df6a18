/*
 * Represents a set of orders assigned together, with per-order status entries, a planned sequence
 * and an optional following batch. Lookups such as getStatusOf, getOrder and getStatusMap search
 * this batch's lists first and then nextBatch's, never going beyond that one level. This batch's
 * lists must be non-null before these lookups run, since they are iterated directly, and reset
 * gives empty lists. copy is shallow for the lists and deep only along nextBatch.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.b.DeliveryStatus;

import java.util.ArrayList;
import java.util.List;

public class DeliveryBatch {

	@SerializedName("batch_id")
    private Long batchId;

    @SerializedName("last_updated_time")
    private Long lastUpdatedTime;

    @SerializedName("orders")
    private List<DeliveryOrder> orders;

    @SerializedName("sequence")
    private List<OrderStatusMap> sequence;

    @SerializedName("statuses")
    private List<OrderStatusMap> statuses;

	@SerializedName("next_batch")
	private DeliveryBatch nextBatch;

	@SerializedName("update_configs")
	private Boolean updateConfigs;

	@SerializedName("routing_flag")
	private Integer routingFlag;

	/**
	 * A null flag or any value other than 1 means disabled, and the returned Boolean is never
	 * null.
	 */
	public Boolean isRoutingEnabled() {
		if(routingFlag == null)return false;
		return routingFlag == 1;
	}

	public DeliveryBatch() {
    }

	public Long getBatchId() {
		return batchId;
	}

	public void setBatchId(Long batchId) {
		this.batchId = batchId;
	}

	/**
	 * Returns the last_updated_time value under a different name.
	 */
	public Long getEditTime() {
		return lastUpdatedTime;
	}

	public void setLastUpdatedTime(Long lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public List<DeliveryOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<DeliveryOrder> orders) {
		this.orders = orders;
	}

	public List<OrderStatusMap> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<OrderStatusMap> statuses) {
		this.statuses = statuses;
	}

	public DeliveryBatch getNextBatch() {
		return nextBatch;
	}

	public void setNextBatch(DeliveryBatch nextBatch) {
		this.nextBatch = nextBatch;
	}

	public Boolean getConfigChanged() {
		return updateConfigs;
	}

	public List<OrderStatusMap> getSequence() {
		return sequence;
	}

	public void setSequence(List<OrderStatusMap> sequence) {
		this.sequence = sequence;
	}

	/**
	 * An order missing from both batches is reported as "delivered", the DELIVERED value, so
	 * absence looks like delivery here; hasStatusFor is what tells the two apart.
	 */
	public String getStatusOf(String orderId) {
		for (OrderStatusMap os : statuses) {
			if (os.getOrderId().equals(orderId)) {
				return os.getStatus();
			}
		}

		if (nextBatch != null && nextBatch.getStatuses() != null) {
			for (OrderStatusMap os : nextBatch.getStatuses()) {
				if (os.getOrderId().equals(orderId)) {
					return os.getStatus();
				}
			}
		}

		return DeliveryStatus.DELIVERED.toString();
	}

	public boolean hasStatusFor(String orderId) {
		for (OrderStatusMap os : statuses) {
			if (os.getOrderId().equals(orderId)) {
				return true;
			}
		}

		if (nextBatch != null && nextBatch.getStatuses() != null) {
			for (OrderStatusMap os : nextBatch.getStatuses()) {
				if (os.getOrderId().equals(orderId)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Orders in this batch count as pending unless their status is exactly "delivered" or
	 * "reached", while every order in nextBatch counts regardless of status. For example, statuses
	 * [a:pickedup, b:reached] with nextBatch [c:delivered] give [a, c]. A null status string
	 * throws.
	 */
	public List<String> getPendingOrderIds() {
		List<String> pendingIds = new ArrayList<>();
		for(OrderStatusMap os : statuses) {
			if(!os.getStatus().equals(DeliveryStatus.DELIVERED.toString()) && !os.getStatus().equals(DeliveryStatus.REACHED.toString()))
				pendingIds.add(os.getOrderId());
		}
		if(nextBatch != null &&  nextBatch.getStatuses() != null) {
			for(OrderStatusMap os : nextBatch.getStatuses()) {
				pendingIds.add(os.getOrderId());
			}
		}

		return pendingIds;
	}

	/**
	 * Returns null when no order in either batch has the id.
	 */
	public DeliveryOrder getOrder(String orderId) {
		for (DeliveryOrder order : orders) {
			if (order.getOrderId().equals(orderId)) {
				return order;
			}
		}

		if (nextBatch != null && nextBatch.getOrders() != null) {
			for (DeliveryOrder order : nextBatch.getOrders()) {
				if (order.getOrderId().equals(orderId)) {
					return order;
				}
			}
		}

		return null;
	}

	public OrderStatusMap getStatusMap(String orderId) {
		for (OrderStatusMap statusMap : statuses) {
			if (statusMap.getOrderId().equals(orderId)) {
				return statusMap;
			}
		}

		if (nextBatch != null && nextBatch.getStatuses() != null) {
			for (OrderStatusMap os : nextBatch.getStatuses()) {
				if (os.getOrderId().equals(orderId)) {
					return os;
				}
			}
		}

		return null;
	}

	/**
	 * Replaces the lists with new empty ones rather than clearing them, so a copy made earlier
	 * keeps its old contents.
	 */
	public void reset() {
		this.orders = new ArrayList<>();
		this.statuses = new ArrayList<>();
	}

	/**
	 * The copy shares the orders, statuses and sequence list objects with this batch, so changes
	 * inside those lists show in both, and only nextBatch is copied recursively. routingFlag and
	 * updateConfigs are not carried over and stay null on the copy, so isRoutingEnabled on it
	 * returns false.
	 */
	public DeliveryBatch copy() {
		DeliveryBatch copy = new DeliveryBatch();
		copy.setBatchId(batchId);
		copy.setSequence(sequence);
		copy.setOrders(orders);
		if (nextBatch != null) {
			copy.setNextBatch(nextBatch.copy());
		}
		copy.setStatuses(statuses);
		copy.setLastUpdatedTime(lastUpdatedTime);
		return copy;
	}
}
