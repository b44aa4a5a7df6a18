/*
 * Hosts LoginHistoryFragment in fragment_container and shows an up arrow in the action bar that
 * behaves like the back button. The fragment is added only on a fresh start, because the fragment
 * manager restores it after recreation.
 */
package `in`.swiggy.delivery.loginhistory.view

import android.os.Bundle
import android.view.MenuItem

import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.loginhistory.history.view.LoginHistoryFragment

class LoginHistoryActivity: BaseActivity() {

    override fun getScreenName(): String {
        return "login-history"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_floating_cash)
        // When savedInstanceState is non-null the fragment manager has already restored the
        // fragment, and replacing it again would discard that restored instance.
        savedInstanceState ?: supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, LoginHistoryFragment(), LoginHistoryFragment.getTag())
                .commit()
        showUpButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in showUpButton behaves like back.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showUpButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Sets the action bar subtitle. Passing null clears it. Nothing happens if there is no action
     * bar.
     */
    fun setSubtitle(title: String?) {
        supportActionBar?.subtitle = title
    }
}
