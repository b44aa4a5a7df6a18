/*
 * Observes an UploadVideoService result for one UploadPart bill and settles the outcome through
 * BillPhotoManager. observeUpload stores the service and registers this task with observeForever,
 * and handleUploadResult needs that stored service to unregister. Here the observer is detached
 * before the outcome is acted on. Success discards the bill keyed by the part's content, and error
 * hands the same part back to submitPhoto.
 */
package in.swiggy.delivery.order.observer;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.feedback.service.UploadVideoService;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.JsonDataResponse;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.order.upload.UploadPart;

public class BillUploadTask implements Observer<Resource<JsonDataResponse>> {

	private final String tag = BillUploadTask.class.getSimpleName();

	private final BillPhotoManager repository;
	private final UploadPart billData;

	private UploadVideoService feedbackViewModel;

	public BillUploadTask(BillPhotoManager repository, UploadPart content) {
		this.repository = repository;
		this.billData = content;
	}

	@Override
	public void onChanged(@Nullable Resource<JsonDataResponse> status) {
		handleUploadResult(status);
	}

	public void observeUpload(UploadVideoService um) {
		feedbackViewModel = um;
		feedbackViewModel.getResult().observeForever(this);
	}


	public void handleUploadResult(@Nullable Resource<JsonDataResponse> status) {
		// Status codes: 1 loading, 2 success, 3 error
		if (status.getStatus() != 1) {
			try {
				feedbackViewModel.getResult().removeObserver(this);
			} catch (Exception e) {
				Log.d(tag, "exception while removing observer : " + e);
			}
		}

		if (status.getStatus() == 2) {
			// getContent is both the null check and the key passed to discardBill, so a part
			// without content is left alone.
			if (repository != null && billData != null && billData.getContent() != null) {
				AppLogger.debug(tag, "Bill upload java success for: " + billData.getContent());
				repository.discardBill(billData.getContent());
			}
		} else if (status.getStatus() == 3) {
			// Nothing here counts attempts, so every error result leads to another submitPhoto
			// call for the same part.
			repository.submitPhoto(billData);
		}
	}
}
