/*
 * Shows any layout as a card inside an activity's container, under a fixed tag, so only one card
 * is found at a time. The static show puts the layout id and screen name in arguments, stores a
 * callback that receives the inflated view, and replaces the container's content synchronously.
 * The static dismiss finds the card by that tag and removes it. The callback lives only in a
 * field, not in the arguments.
 */
package in.swiggy.delivery.view.fragments;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;

public class NotificationCardFragment extends BaseFragment {
    private static final String TAG = NotificationCardFragment.class.getSimpleName();

    /**
     * Set before the fragment is added. It lives only in memory, so an instance recreated from its
     * arguments has no callback and onViewCreated skips it.
     */
    private ViewCreatedCallback listener;

    private static String LAYOUT_RES_KEY = "layout_res";
    private static String SCREEN_NAME_KEY = "screen_name";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        // Falls back to the class name when no screen name was given.
        return getArguments().getString(SCREEN_NAME_KEY, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(LAYOUT_RES_KEY), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null)
            listener.onViewCreated(view, savedInstanceState);
    }

    private void showDialog(ViewCreatedCallback listener) {
        this.listener = listener;
    }

    public static NotificationCardFragment show(AppCompatActivity activity, @IdRes int container, @LayoutRes int layoutRes, String screenName, ViewCreatedCallback callback) {
        NotificationCardFragment fragment = new NotificationCardFragment();
        fragment.showDialog(callback);
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_RES_KEY, layoutRes);
        bundle.putString(SCREEN_NAME_KEY, screenName);
        fragment.setArguments(bundle);
        try {
            // replace clears whatever is in the container, and commitNow applies the change before
            // returning. A failure such as committing after state is saved is logged, and the
            // unattached fragment is still returned.
            activity.getSupportFragmentManager().beginTransaction().replace(container, fragment, TAG).commitNow();
        } catch (Exception e) {
            Log.e(TAG, "Error while showing notification");
        }
        return fragment;
    }

    public static void dismiss(AppCompatActivity activity) {
        try {
            // Skips null or finishing activities and removes the card synchronously; any exception
            // is only logged.
            if (activity != null && !activity.isFinishing()) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
                if (fragment != null && fragment.isAdded()) {
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

                }
            }
        } catch (Exception e) {
            Log.d(TAG, "exception while removing : " + e);
        }
    }
}
