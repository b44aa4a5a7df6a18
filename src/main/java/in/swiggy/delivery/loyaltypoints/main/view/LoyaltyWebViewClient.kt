/*
 * Keeps every navigation inside the web view: both overrides, the string one and the request one
 * from Lollipop, reload the URL in the same view and return true.
 */
package `in`.swiggy.delivery.loyaltypoints.main.view

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class LoyaltyWebViewClient : WebViewClient()
{
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean
    {
        view.loadUrl(url)
        return true
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
    {
        view.loadUrl(request.url.toString())
        return true
    }
}
