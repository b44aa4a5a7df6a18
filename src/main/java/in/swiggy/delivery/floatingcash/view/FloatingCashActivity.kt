/*
 * Hosts the floating cash management screen and passes the balance it was launched with on to the
 * channels fragment. amountKey is used both to read the intent extra and to name the fragment
 * argument. The fragment is added only on first creation. After recreation the fragment manager
 * restores the existing one, so it is not replaced. The action-bar home button acts as back.
 */
package `in`.swiggy.delivery.floatingcash.view

import android.os.Bundle
import android.view.MenuItem
import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.floatingcash.channels.view.FloatingCashChannelsFragment

class FloatingCashActivity : BaseActivity() {

    companion object {
        var amountKey = "floating_cash_balance"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_floating_cash)
        if (savedInstanceState == null) {
            // The launching intent must carry this extra. A missing value fails the non-null
            // amount parameter of newChannelsFragment.
            val amount = intent.getStringExtra(amountKey)
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, newChannelsFragment(amount), FloatingCashChannelsFragment.getTag())
                    .commit()
        }
        setupActionBar()
    }

    override fun getScreenName(): String = "floatingcash-manage"

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupActionBar() {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    private fun newChannelsFragment(amount: String): FloatingCashChannelsFragment {
        val frag = FloatingCashChannelsFragment()
        val bundle = Bundle()
        bundle.putString(amountKey, amount)
        frag.setArguments(bundle)
        return frag
    }
}
