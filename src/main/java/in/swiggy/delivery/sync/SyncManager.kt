/*
 * Uploads locally stored delivery status updates one record at a time and decides from each server
 * reply what to do with that record. enqueuePendingTasks asks the repository to reload records
 * into taskLiveData. The observer on taskLiveData takes the first record, builds a
 * StatusUpdateRequest from it, shows a toast and sends the request one second later. Replies from
 * StatusUpdateCall arrive through onChanged and are republished on statusLiveData. Each reply
 * leads to a repository update or an attempt increment that writes into taskLiveData again, so the
 * loop continues while records remain.
 */
package `in`.swiggy.delivery.sync

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.support.annotation.MainThread
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.SwiggyApplication
import `in`.swiggy.delivery.background.database.entity.DeliveryRecord
import `in`.swiggy.delivery.background.database.repository.impl.DeliveryRepository
import `in`.swiggy.delivery.background.database.result.ListResult
import `in`.swiggy.delivery.data.remote.request.StatusUpdateRequest
import `in`.swiggy.delivery.data.pojo.DeliveryBoy
import `in`.swiggy.delivery.data.pojo.StatusUpdateMeta
import `in`.swiggy.delivery.data.pojo.StatusUpdateResponse
import `in`.swiggy.delivery.data.pojo.SystemServices
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.api.exception.ApiException as NetworkException
import `in`.swiggy.delivery.order.api.StatusUpdateCall
import `in`.swiggy.delivery.util.AppUtils
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 *
 * @param mContext use application context
 * @param name name handed to the status update call
 *
 **/
class SyncManager @JvmOverloads constructor(private val mContext: Context, name: String = SyncManager.TAG)
    : Observer<Resource<StatusUpdateResponse>> {

    /**
     * Only status 2, and status 3 carrying a NetworkException, act on the record. Other statuses,
     * such as 1, are only republished.
     */
    override fun onChanged(response: Resource<StatusUpdateResponse>?) {
        this.statusLiveData.postValue(response)
        if (response != null && response.status == 2) {
            Log.d(TAG, "response :" + response.data?.message)
            handleStatusCode(response.status, response.data?.code)
        } else if (response != null && response.status == 3 && response.error is NetworkException) {
            Log.d(TAG, "response code :" + (response.error as NetworkException).code)
            handleStatusCode(response.status, (response.error as NetworkException).code)
        }
    }

    @Inject
    lateinit var mGson: Gson

    @Inject
    lateinit var mRepository: DeliveryRepository

    @Inject
    lateinit var mDeliveryBoy: DeliveryBoy

    @Inject
    lateinit var mSystemServices: SystemServices

    private var pendingTask: DeliveryRecord? = null
    private val taskLiveData = MutableLiveData<ListResult<DeliveryRecord>>()
    private val orderTaskSource = StatusUpdateCall(name)
    private val statusLiveData = MutableLiveData<Resource<StatusUpdateResponse>>()

    /**
     * observeForever must run on the main thread, so the constructor must be called there. Both
     * observers stay attached for the lifetime of this object.
     */
    init {
        val application = SwiggyApplication.getInstance()
        application.component.inject(this)
        taskLiveData.observeForever(object : Observer<ListResult<DeliveryRecord>> {
            override fun onChanged(taskData: ListResult<DeliveryRecord>?) {
                onTasksLoaded(taskData)
            }
        })
        orderTaskSource.result.observeForever(this)
    }

    companion object {
        private val TAG = SyncManager::class.java.simpleName
    }

    fun enqueuePendingTasks() {
        mRepository.refresh(DeliveryRecord(), taskLiveData)
    }

    private fun showSyncAndDelay(request: StatusUpdateRequest) {
        Toast.makeText(mContext, mContext.getString(R.string.sync_message), Toast.LENGTH_SHORT).show()
        val timer = Timer()
        // The Timer runs this task on its own background thread after 1000 ms and then cancels
        // itself, so that thread ends.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                this@SyncManager.syncTask(request)
            }
        }, 1000L)
    }

    @MainThread
    private fun syncTask(request: StatusUpdateRequest) {
        orderTaskSource.load(request)
    }

    /**
     * on all records loaded
     * @param taskData
     */
    private fun onTasksLoaded(taskData: ListResult<DeliveryRecord>?) {
        val value = this.statusLiveData.getValue()
        // A request starts only after a successful load (status 2), and only when no reply has
        // been seen yet or the last reply is not status 1.
        if ((value == null || value.status != 1) && taskData != null && taskData.status == 2) {
            Log.d(TAG, "task count " + taskData.data.size)
            if (!AppUtils.isEmptyList(taskData.data)) {
                val orderList = taskData.data
                // The first (oldest) record is the one synced; null makes buildSyncTask do nothing.
                val pending = orderList?.firstOrNull()
                buildSyncTask(pending)
            }
        }
    }

    /**
     * build a payload for sync api call
     * @param deliveryRecord
     */
    private fun buildSyncTask(deliveryRecord: DeliveryRecord?) {
        val labelString = deliveryRecord?.label
        // Gson returns null for a null label, so the request may carry null meta.
        val data = mGson.fromJson(labelString, StatusUpdateMeta::class.java)
        val updateStatusCode = deliveryRecord?.note
        val orderId = deliveryRecord?.title
        // A record whose note (the status code) or title (the order id) is missing is skipped, and
        // pendingTask keeps its previous record.
        if (!updateStatusCode.isNullOrEmpty() && !orderId.isNullOrEmpty()) {

            this.pendingTask = deliveryRecord

            val request = StatusUpdateRequest(
                    mDeliveryBoy.authToken,
                    updateStatusCode!!, orderId!!, data)

            // show toast bubble
            showSyncAndDelay(request)
        }
    }

    /**
     * Success always takes path 1. Here is an example for a failure with retryLimit 2: if the
     * record's count is 1, path 2 is taken. If the count is 0, code "400" also gives 2, while
     * "500" or null gives 3, which increments the record's attempts.
     */
    private fun handleStatusCode(status: Int?, statusCode: String?) {
        if (status != null && status == 2) {
            handleRetry(1)
        } else if (status != null && status == 3) {
            if (this.pendingTask != null && this.pendingTask!!.count == retryLimit - 1) {
                handleRetry(2)
            } else {
                handleRetry(parseStatusCode(statusCode))
            }
        }
    }

    // 1 and 2 update the pending task and request a batch update, 3 increments its attempts
    private fun handleRetry(retryNext: Int) {
        when (retryNext) {
            1, 2 -> {
                mRepository.update(pendingTask, taskLiveData)
                mSystemServices.requestBatchUpdate()
            }
            3 -> mRepository.incrementAttempts(pendingTask, taskLiveData)
        }
    }

    private fun parseStatusCode(statusCode: String?): Int {
        // A non-numeric or null code gives 3.
        val code = statusCode?.toIntOrNull()
        if (code != null && code == 400) {
            return 2
        }
        return 3
    }
}
