/*
 * Hosts the loyalty screens: it shows a toolbar with an up button and puts
 * LoyaltyPointsHomeFragment in the container on first creation. Both the back key and the toolbar
 * home item go through onBackPressed, which first lets an EligibilityChecker fragment on top of
 * the back stack consume the press.
 */
package `in`.swiggy.delivery.loyaltypoints.main.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R

class LoyaltyPointsActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loyalty_points)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        showUpButton()
        // Only on a fresh start, because after recreation the fragment manager restores the home
        // fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container,
                            LoyaltyPointsHomeFragment(), "LoyaltyPointsHomeFragment")
                    .commit()
        }
        settings.removeKey("enable_loyalty_points_status")
    }

    // Returns the fragment on top of the back stack, if any
    private fun getTopFragment(): Fragment? {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            // The back stack entry name is used as a tag, which works because fragments here are
            // pushed with the same string for both; the home fragment is never on the stack.
            val fragmentTag = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
            return fm.findFragmentByTag(fragmentTag)
        } else {
            return null
        }    }


    /**
     * Routing home through onBackPressed gives the top fragment the same chance to consume it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        onBackPressed()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    // Shows the up button in the action bar
    private fun showUpButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    fun setToolbarVisible(visible: Boolean) {
        toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getScreenName(): String = "loyalty-points-home"

override fun onBackPressed() {
    // The top fragment may consume the back press
    val fragment = this.getTopFragment()
    if(fragment != null && fragment is EligibilityChecker && fragment.handleBackPress())
        return

    super.onBackPressed()
}
}
