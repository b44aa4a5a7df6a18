/*
 * Sends a log file held in an UploadPart through UploadLogsService and retries on failure up to a
 * fixed limit. observeUpload stores the service and registers this task with observeForever. That
 * same service instance is used both to restart the upload with load and to unregister. Success
 * deletes the local file, and each error either reloads or gives up. The observer stays attached
 * across retries and is removed only once cleanUp is set.
 */
package in.swiggy.delivery.order.observer;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.feedback.service.UploadLogsService;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.JsonDataResponse;
import in.swiggy.delivery.order.upload.UploadPart;

public class OrderUploadTask implements Observer<Resource<JsonDataResponse>> {

	private final String tag = OrderUploadTask.class.getSimpleName();

	private final UploadPart loggerFileHolder;

	private UploadLogsService feedbackViewModel;
	private final int maxRetries = 3;
	/**
	 * Kept per task instance, so a new task starts counting from zero.
	 */
	private int failureCount = 0;

	public OrderUploadTask(UploadPart content) {
		this.loggerFileHolder = content;
	}

	@Override
	public void onChanged(@Nullable Resource<JsonDataResponse> status) {
		handleLogUploadResult(status);
	}

	public void observeUpload(UploadLogsService um) {
		feedbackViewModel = um;
		feedbackViewModel.getResult().observeForever(this);
	}

	public void handleLogUploadResult(@Nullable Resource<JsonDataResponse> status) {
		// Stays false for loading or any unrecognised status, so the observer remains registered.
		boolean cleanUp = false;

		// Status codes: 2 success, 3 error; failed uploads are retried
		if (status.getStatus() == 2) {
			AppLogger.debug(tag, "Upload Logger File: " + status.getData());

			if (loggerFileHolder.getFile() != null) {
				try {
					loggerFileHolder.getFile().delete();
				} catch (Exception e) {
					AppLogger.debug(tag, "File delete Failed: " + e);
				}
			}
			cleanUp = true;
		} else if (status.getStatus() == 3) {
			failureCount++;
			// With maxRetries 3, the first and second errors each call load again and the third
			// error ends observation, giving two retries in all. When it gives up, the local file
			// is kept, because only the success branch deletes it.
			if (failureCount >= maxRetries) {
				cleanUp = true;
			} else {
				feedbackViewModel.load(loggerFileHolder);
			}
			AppLogger.debug(tag, "Logger File Upload Failed: " + status.getError());
		}

		if (cleanUp) {
			try {
				feedbackViewModel.getResult().removeObserver(this);
			} catch (Exception e) {
				Log.d(tag, "exception while removing observer : " + e);
			}
		}
	}
}
