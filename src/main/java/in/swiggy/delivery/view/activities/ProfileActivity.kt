/*
 * Shows the user's profile from a ProfileViewModel bound into the layout, floating cash section
 * included. Each new profile URL loads the photo through one Picasso instance kept for the
 * activity's lifetime and then refreshes all bindings. That instance is shut down in onDestroy.
 * Image loading is best effort: an empty URL, a finishing activity or any exception leaves the
 * image as it is.
 */
package `in`.swiggy.delivery.view.activities

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.MenuItem
import com.squareup.okhttp.OkHttpClient
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.ProfileBaseBinding
import `in`.swiggy.delivery.util.AppUtils
import `in`.swiggy.delivery.viewmodel.ProfileViewModel

class ProfileActivity : BaseActivity() {

    private var binding: ProfileBaseBinding? = null
    private lateinit var viewModel: ProfileViewModel
    private var picassoClient: Picasso? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ProfileBaseBinding>(this, R.layout.activity_profile)
        // This assigns the lateinit viewModel, so it must run before the binding lines and
        // initViews.
        initViewModel()
        binding?.viewModel = viewModel
        binding?.floatingCashSection?.setProfile(viewModel)
        showUpButton()
        initViews()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        viewModel.init()
        // Each profileUrl update reloads the image and redraws every binding, also those read
        // once (the fleet manager), now that the profile has loaded.
        viewModel.getProfileUrl().observe(this, Observer {
            loadProfileImage(it)
            binding?.invalidateAll()
        })
    }

    private fun loadProfileImage(profileUrl: String?) {
        // A finishing activity skips the load, so no request targets a view that is being torn
        // down.
        if (AppUtils.isNullOrEmpty(profileUrl) || isFinishing)
            return
        try {
            OkHttpClient().networkInterceptors().add(CacheInterceptor())
            // Picasso is built on the first URL only and reused for later updates.
            if (picassoClient == null) {
                // The second argument is the disk cache size in bytes, here the largest Int value,
                // about 2 GiB.
                val downloader = OkHttp3Downloader(context, Integer.MAX_VALUE.toLong())
                val builder = Picasso.Builder(this).downloader(downloader)
                picassoClient = builder.build()
            }
            val request = picassoClient!!.load(profileUrl)
            request.into(binding?.profileImage)
        } catch (ignored: Exception) {
        }

    }

    private fun initViews() {
        // The floating cash title changes only when floating cash is enabled.
        if (viewModel.floatingCashEnabled.get()) {
            binding?.floatingCashSection?.floatingCashTitle?.text = getString(R.string.label_floating_cash_details)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun showUpButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onDestroy() {
        picassoClient?.shutdown()
        // Clearing the reference after shutdown means a later load builds a new instance instead
        // of using the stopped one.
        picassoClient = null
        super.onDestroy()
    }

    override fun getScreenName(): String = "profile-page"

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the home (up) item triggers back; the call to super still follows for every
            // item.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
