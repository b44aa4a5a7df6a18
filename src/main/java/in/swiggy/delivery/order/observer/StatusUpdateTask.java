/*
 * Observes a FetchLazyStatusService result and, on success, removes the order from
 * OrderStatusTracker. observeUpload must run first, because it stores the service that
 * handleUploadResult later unregisters from. Any status other than loading detaches the observer,
 * including failure. A failed fetch therefore leaves the order tracked, and nothing here retries
 * it.
 */
package in.swiggy.delivery.order.observer;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

import in.swiggy.delivery.feedback.service.FetchLazyStatusService;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.StringDataResponse;
import in.swiggy.delivery.util.OrderStatusTracker;

public class StatusUpdateTask implements Observer<Resource<StringDataResponse>> {

	private final String tag = StatusUpdateTask.class.getSimpleName();

	private final OrderStatusTracker repository;
	private final String orderId;

	private FetchLazyStatusService feedbackViewModel;

	public StatusUpdateTask(OrderStatusTracker repository, String content) {
		this.repository = repository;
		this.orderId = content;
	}

	@Override
	public void onChanged(@Nullable Resource<StringDataResponse> status) {
		handleUploadResult(status);
	}

	public void observeUpload(FetchLazyStatusService um) {
		feedbackViewModel = um;
		feedbackViewModel.getResult().observeForever(this);
	}


	public void handleUploadResult(@Nullable Resource<StringDataResponse> status) {
		// Status codes: 1 loading, 2 success
		if (status.getStatus() == 2) {
			// When the tracker or the order id is null, the removal is skipped without notice, but
			// the observer is still removed below.
			if (repository != null && orderId != null) {
				repository.removeOrder(orderId);
			}
		}

		if (status.getStatus() != 1) {
			try {
				feedbackViewModel.getResult().removeObserver(this);
			} catch (Exception e) {
				Log.d(tag, "exception while removing observer : " + e);
			}
		}
	}
}
