/*
 * Turns HTTP responses and throwables into long Toast messages and falls back to the generic error
 * string when nothing more specific is available. It also measures request round-trip time from an
 * OkHttp Response. Every message-showing method ends in one of the two private toast helpers.
 */
package in.swiggy.delivery.util;

import android.content.Context;
import android.widget.Toast;

import okhttp3.Response;

import in.swiggy.delivery.R;

public class ErrorHandler {

	public static void showHttpError(Context context, Response response) {
		// A code() value of 401 gets its own message. Any other value, or a null response, gets the
		// generic error.
		if(response != null) {
			if (response.code() != 401) {
				ErrorHandler.showGenericError(context);
			} else {
				ErrorHandler.showToastResource(context, R.string.error_401);
			}
		} else {
			ErrorHandler.showGenericError(context);
		}
	}

	public static void showThrowableError(Context context, Throwable t) {
		// An exception whose localized message is null or empty shows the generic error instead of
		// a blank toast.
		if(AppUtils.isNullOrEmpty(t.getLocalizedMessage())) {
			ErrorHandler.showGenericError(context);
		} else {
			ErrorHandler.showToast(context, t.getLocalizedMessage());
		}
	}

	private static void showToastResource(Context context, int resId) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
	}

	private static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Public pass-through to the private helper, for messages that are not errors.
	 */
	public static void showMessage(Context context, String message) {
		showToast(context, message);
	}

	public static void showGenericError(Context context) {
		showToastResource(context, R.string.error);
	}

	// Time between sending the request and receiving the response
	public static int getElapsedMillis(Response response) {
		// Both timestamps are OkHttp wall-clock millis. For example, sent at 1000 and received at
		// 1350 gives 350. The long difference is narrowed to int.
		return (int) (response.receivedResponseAtMillis() - response.sentRequestAtMillis());
	}
}
