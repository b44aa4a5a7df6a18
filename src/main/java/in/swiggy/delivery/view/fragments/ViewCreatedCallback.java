package in.swiggy.delivery.view.fragments;

import android.os.Bundle;
import android.view.View;

/**
 * Simple trigger object for view creation
 */

public interface ViewCreatedCallback {
    /**
     * Called with the created view and any saved state bundle.
     */
    void onViewCreated(View view, Bundle savedInstanceState);
}
