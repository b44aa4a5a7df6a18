/*
 * Callback that delivers a result object together with a View.
 */
package in.swiggy.uiwidget.listener;

import android.view.View;

public interface ViewCallback<T> {
    void onResult(View v, T resultObject);
}
