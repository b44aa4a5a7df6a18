/*
 * Binds the public operations to the operation codes that DatabaseRepository.load runs on the disk
 * executor. Each method forwards its payload and output LiveData, and query picks the DAO for the
 * payload's class, performs the operation and returns the rows as they stand afterwards.
 */
package in.swiggy.delivery.background.database.repository.impl;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import in.swiggy.delivery.background.database.entity.DeliveryRecord;
import in.swiggy.delivery.background.database.entity.Identifiable;
import in.swiggy.delivery.background.database.result.ListResult;
import in.swiggy.delivery.background.database.repository.DatabaseRepository;
import in.swiggy.delivery.background.executor.AppExecutors;

import java.util.List;

public class DeliveryRepository extends DatabaseRepository {
    public DeliveryRepository(Application application, AppExecutors executor) {
        super(application, executor);
    }

    public <T extends Identifiable> void insert(T payload, MutableLiveData<ListResult<T>> output) {
        super.load(1, payload, output);
    }

    /**
     * Code 3 deletes the row with the payload's record id rather than rewriting it.
     */
    public <T extends Identifiable> void update(T payload, MutableLiveData<ListResult<T>> output) {
        super.load(3, payload, output);
    }

    public <T extends Identifiable> void refresh(T payload, MutableLiveData<ListResult<T>> output) {
        super.load(5, payload, output);
    }

    public <T extends Identifiable> void incrementAttempts(T payload, MutableLiveData<ListResult<T>> output) {
        super.load(6, payload, output);
    }

    // 1 inserts, 3 deletes by id, 4 deletes all, 5 reads, 6 bumps the retry counter; all return the current rows.
    @Override
    public <T extends Identifiable> List query(T payload, int what) {
        // No public method here passes code 4, and an unknown code changes nothing but still
        // returns all rows.
        switch (what) {
            case 1:
                daoMap.get(payload.getClass()).insert(payload);
                break;
            case 3:
                daoMap.get(payload.getClass()).deleteById(payload.getRecordId());
                break;
            case 4:
                daoMap.get(payload.getClass()).deleteAll();
                break;
            case 5:
                return daoMap.get(payload.getClass()).getAll();
            case 6:
                // Only a DeliveryRecord bumps the counter: a count of 2 stores 3 in the database,
                // while the payload object itself keeps 2.
                if (payload instanceof DeliveryRecord) {
                    int attemptCount = ((DeliveryRecord) payload).getCount();
                    daoMap.get(payload.getClass()).updateRetryCounter(payload.getRecordId(), attemptCount + 1);
                }
                break;
        }
        // daoMap.get uses the exact class, so a payload of an unregistered class throws
        // NullPointerException, which load turns into error code 3.
        return daoMap.get(payload.getClass()).getAll();
    }
}
