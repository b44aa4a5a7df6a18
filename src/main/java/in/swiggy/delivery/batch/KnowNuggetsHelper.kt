package `in`.swiggy.delivery.batch

import android.app.Activity
import android.app.Application
import android.util.Log
import com.renrirel.knownuggetssdk.Helper
import com.renrirel.knownuggetssdk.KnowNuggetsSDK
import com.renrirel.knownuggetssdk.modelClasses.KNError
import com.renrirel.knownuggetssdk.modelClasses.KNInstanceCredentials

/**
 * The app's link to the Know Nuggets learning SDK: sets the SDK up at app start and signs the
 * delivery partner in before the nugget feed is shown.
 */
class KnowNuggetsHelper private constructor() {

    /** Tells the caller whether the partner could be signed in to the SDK. */
    interface KnowNuggetsListener {
        fun onSuccess()

        fun onFailure()
    }

    /** Sets up the SDK's Firebase app with the app's credentials. */
    fun init(application: Application) {
        KnowNuggetsSDK.getInstance().initKNSDK(
            application,
            KNInstanceCredentials(API_KEY, APP_ID, DATABASE_URL, STORAGE_BUCKET)
        )
    }

    /**
     * Signs the partner in to the SDK under their user id. On success the SDK user gets the
     * partner's name (first word as first name, the rest as last name) and the listener hears
     * onSuccess, after the SDK starts loading the partner's record; any error of the SDK is logged
     * and the listener hears onFailure.
     */
    fun configureSdk(activity: Activity, userId: String?, name: String?, listener: KnowNuggetsListener) {
        KnowNuggetsSDK.getInstance().authenticateUser(activity, SDK_KEY, userId,
            object : KnowNuggetsSDK.SdkAuthCallBacks {
                override fun onSdkAuthSuccess() {
                    if (name != null) {
                        val parts = name.trim().split(" ", limit = 2)
                        KnowNuggetsSDK.getInstance().updateName(activity, parts[0], parts.getOrElse(1) { "" }.trim())
                    }
                    Helper.resolve(activity.applicationContext, Helper.getUser(activity).uid)
                    listener.onSuccess()
                }

                override fun onSdkAuthFailure(error: KNError) {
                    Log.e(TAG, "Know Nuggets sign-in failed: " + error.code + " " + error.message)
                    listener.onFailure()
                }
            })
    }

    companion object {
        private const val TAG = "KnowNuggetsHelper"

        // Credentials of the SDK's Firebase project and the app's key for the SDK (placeholders)
        private const val API_KEY = "KN_FIREBASE_API_KEY"
        private const val APP_ID = "1:000000000000:android:0000000000000000"
        private const val DATABASE_URL = "https://knownuggets-placeholder.invalid"
        private const val STORAGE_BUCKET = "knownuggets-placeholder.invalid"
        private const val SDK_KEY = "KN_SDK_KEY"

        private val instance = KnowNuggetsHelper()

        fun getInstance(): KnowNuggetsHelper = instance
    }
}
