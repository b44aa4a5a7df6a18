package in.swiggy.delivery.background.database.dao;

import in.swiggy.delivery.background.database.entity.DeliveryRecord;

/**
 * Provides access to status updates.
 */
public interface StatusUpdateDao extends BaseDao<DeliveryRecord> {

    /**
     * Inserts a given Status record.
     *
     * @param record the record to be inserted.
     */
    @Override
    void insert(DeliveryRecord record);
}
