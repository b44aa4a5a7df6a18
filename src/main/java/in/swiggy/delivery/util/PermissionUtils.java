/*
 * Checks runtime permissions on API 23 and above and can also request them. Earlier versions treat
 * every permission as granted.
 */
package in.swiggy.delivery.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
	public static boolean checkPermissions(final Activity activity, boolean autoRequest, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String singlePermission : permissions) {
				if (ActivityCompat.checkSelfPermission(activity, singlePermission) != PackageManager.PERMISSION_GRANTED) {
					if (autoRequest) {
						// The whole array is requested, not only the missing permission. False is
						// returned at the first denied permission, without checking the rest.
						requestPermissions(activity, permissions);
					}
					return false;

				}
			}

		}
		return true;
	}

	private static void requestPermissions(final Activity activity, String[] permissions) {
		// 4321 comes back as the requestCode in the activity's onRequestPermissionsResult.
		ActivityCompat.requestPermissions(activity, permissions, 4321);
	}
}
