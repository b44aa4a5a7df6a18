package in.swiggy.delivery.background.database.dao;

import in.swiggy.delivery.background.database.entity.Identifiable;

import java.util.List;

public interface BaseDao<T extends Identifiable> {

    /**
     * Insert a record into the database. If there already exists a record with the same id,
     * replaces the old record with the given record.
     *
     * @param record the record to be inserted.
     */
    public void insert(T record);

    /**
     * Deletes all the records.
     */
    public void deleteAll();

    /**
     * Returns every record; an empty table gives an empty list.
     */
    List<T> getAll();

    /**
     * Deleting an id that does not exist changes no rows.
     */
    public void deleteById(long recordId);

    public void updateRetryCounter(long recordId, int retryCounter);


}
