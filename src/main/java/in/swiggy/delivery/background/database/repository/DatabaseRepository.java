/*
 * Runs database operations off the main thread and reports them through LiveData. load posts a
 * loading result, then on the disk executor calls the subclass's query and posts either the
 * returned rows or an error result. DAOs are looked up by the payload's entity class in daoMap,
 * which the constructor fills from the shared Room database instance.
 */
package in.swiggy.delivery.background.database.repository;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import in.swiggy.delivery.background.database.DeliveryRoomDatabase;
import in.swiggy.delivery.background.database.entity.DeliveryRecord;
import in.swiggy.delivery.background.database.entity.Identifiable;
import in.swiggy.delivery.background.database.result.ListResult;
import in.swiggy.delivery.background.database.dao.BaseDao;
import in.swiggy.delivery.background.executor.AppExecutors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseRepository {
    /**
     * Keyed by exact entity class; only DeliveryRecord is registered.
     */
    protected Map<Class, BaseDao> daoMap = new HashMap<>();
    protected final AppExecutors executor;

    public DatabaseRepository(Application application, AppExecutors executor) {
        this.executor = executor;
        registerDao(DeliveryRoomDatabase.getInstance(application));
    }

    // Posts a loading state, then runs the operation on the disk executor.
    public <T extends Identifiable> void load(int what, T payload, MutableLiveData<ListResult<T>> output) {
        // postValue is used because fetch later runs off the main thread; the loading value is
        // posted before the work is queued.
        output.postValue(new ListResult<>(1));
        executor.getDiskIO().execute(() -> fetch(payload, what, output));
    }

    public abstract <T extends Identifiable> List query(T payload, int what);

    private void fetch(Identifiable payload, int what, MutableLiveData output) {
        try {
            List result = query(payload, what);
            output.postValue(new ListResult(result));
        } catch (Exception e) {
            // Any exception from query, including a missing DAO for the payload's class, becomes
            // an error result with code 3 and no rows.
            output.postValue(new ListResult(3));
        }
    }

    private void registerDao(DeliveryRoomDatabase database) {
        daoMap.put(DeliveryRecord.class, database.getStatusUpdateDao());
    }
}
