/*
 * Watches the result of an UploadPhotoService for one order's bill upload and acts once the upload
 * is no longer loading. observeUpload must be called first: it stores the service and registers
 * this task with observeForever, and handleUploadResult later uses that stored service to
 * unregister. On success the order's stored bill is discarded through BillPhotoManager. On error
 * the shared uploadInProgress flag is cleared.
 */
package in.swiggy.delivery.order.observer;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.feedback.service.UploadPhotoService;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.JsonDataResponse;
import in.swiggy.delivery.util.BillPhotoManager;

public class BillSubmitTask implements Observer<Resource<JsonDataResponse>> {

	private final String tag = BillSubmitTask.class.getSimpleName();

	private final BillPhotoManager repository;
	private final String orderId;

	private UploadPhotoService feedbackViewModel;

	public BillSubmitTask(BillPhotoManager repository, String content) {
		this.repository = repository;
		this.orderId = content;
	}

	@Override
	public void onChanged(@Nullable Resource<JsonDataResponse> status) {
		handleUploadResult(status);
	}

	public void observeUpload(UploadPhotoService um) {
		feedbackViewModel = um;
		feedbackViewModel.getResult().observeForever(this);
	}


	public void handleUploadResult(@Nullable Resource<JsonDataResponse> status) {
		// Status codes: 1 loading, 2 success, 3 error
		if (status.getStatus() == 2) {
			if (repository != null && orderId != null) {
				AppLogger.debug(tag, "Bill upload java success for: " + orderId);
				repository.discardBill(orderId);
			}
		} else if (status.getStatus() == 3) {
			AppLogger.debug(tag, "Bill upload failed for: " + orderId);
			// This is the only place in this class that resets the shared static flag.
			BillPhotoManager.uploadInProgress = false;
		}

		// Loading (1) keeps the observer attached. Any other value, including codes above 3,
		// removes it, so each task handles one final result.
		if (status.getStatus() != 1) {
			try {
				feedbackViewModel.getResult().removeObserver(this);
			} catch (Exception e) {
				Log.d(tag, "exception while removing observer : " + e);
			}
		}
	}
}
