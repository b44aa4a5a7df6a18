/*
 * Rewrites each response coming back up the chain so that it carries a fixed Cache-Control max-age
 * header.
 */
package `in`.swiggy.delivery.view.activities

import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.Response

// Marks responses as cacheable for one week.
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain?): Response {
        val originalResponse = chain?.proceed(chain.request())
        // 604800 seconds is 7 × 24 × 3600.
        return originalResponse?.newBuilder()?.header("Cache-Control", "max-age="
                + 604800)!!.build()
    }
}
