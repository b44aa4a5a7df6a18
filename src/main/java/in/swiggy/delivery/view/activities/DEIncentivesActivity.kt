/*
 * Hosts the incentives screen. It binds a DEIncentivesViewModel from ViewModelProviders to the
 * layout and shows the cards fragment in rootLayout. On openWeekDetails it stacks a week details
 * fragment above the cards. Any selected menu item, the up button included, goes back.
 */
package `in`.swiggy.delivery.view.activities

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.MenuItem
import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.IncentivesBinding
import `in`.swiggy.delivery.view.fragments.IncentivesCardsFragment
import `in`.swiggy.delivery.view.fragments.WeekIncentiveDetailsFragment
import `in`.swiggy.delivery.viewmodel.DEIncentivesViewModel

class DEIncentivesActivity : BaseActivity() {
    private lateinit var viewModel: DEIncentivesViewModel
    private lateinit var binding: IncentivesBinding
    private var fragmentManager: FragmentManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // binding must be assigned first, because addCardsFragment reads binding.rootLayout.
        binding  = DataBindingUtil.setContentView(this, R.layout.activity_de_incentives)
        viewModel = ViewModelProviders.of(this).get(DEIncentivesViewModel::class.java)
        binding.setIncentivesViewModel(viewModel)
        viewModel.init()
        fragmentManager = supportFragmentManager
        // After recreation the fragment manager restores the cards fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) addCardsFragment()
    }

    private fun addCardsFragment(): Int {
        val ft = fragmentManager!!.beginTransaction()
        // commitAllowingStateLoss does not throw when state is already saved, but the add may then
        // be lost when state is restored.
        return ft.add(binding.rootLayout.id, IncentivesCardsFragment()).commitAllowingStateLoss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    fun openWeekDetails(id: Int){
        trackEvent("CLICK", *arrayOf(id.toString()))
        // The week is stored in the view model before the details fragment is added.
        viewModel.selectWeek(id)
        val weekIncentiveDetailsFragment = WeekIncentiveDetailsFragment()
        val ft = fragmentManager!!.beginTransaction()
        // The back stack entry lets back remove the details fragment and show the cards again.
        ft.add(binding.rootLayout.id, weekIncentiveDetailsFragment).addToBackStack(WeekIncentiveDetailsFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    override fun getScreenName(): String = "incentives-details"

}
