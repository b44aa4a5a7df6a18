/*
 * Shows the weekly earnings as a list of cards and sends a tapped card's position to the host
 * activity so it can open that week's details. onCreate gets a view model scoped to the activity
 * and starts observing its weekly earnings, onCreateView binds the layout to that view model, and
 * onViewCreated builds the list and its adapter. Because updateCards uses a safe call on the
 * adapter, earnings that arrive before setupRecyclerView has run do not reach the list.
 */
package `in`.swiggy.delivery.view.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.data.pojo.WeeklyTotalEarning
import `in`.swiggy.delivery.databinding.DeIncentivesRecyclerBinding
import `in`.swiggy.delivery.util.AppUtils
import `in`.swiggy.delivery.view.adapter.IncentiveCardAdapter
import `in`.swiggy.delivery.view.activities.DEIncentivesActivity
import `in`.swiggy.delivery.viewmodel.DEIncentivesViewModel

class IncentivesCardsFragment : BaseFragment() {

    private lateinit var binding: DeIncentivesRecyclerBinding

    private var viewModel: DEIncentivesViewModel? = null

    private var adapter: IncentiveCardAdapter? = null

    private var activity: DEIncentivesActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The cast throws if this fragment is hosted by any activity other than
        // DEIncentivesActivity.
        activity = getActivity() as DEIncentivesActivity
        // Scoping to the activity makes this fragment share one view model instance with the
        // activity and any other fragment that asks for it the same way.
        viewModel = ViewModelProviders.of(activity!!).get(DEIncentivesViewModel::class.java)
        viewModel?.weeklyEarningsLiveData?.observe(this,
                Observer<List<WeeklyTotalEarning>> { earnings -> updateCards(earnings) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_incentives_cards, container, false)
        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = IncentiveCardAdapter()
        binding.recyclerView.adapter = adapter
        adapter?.setListener(object : IncentiveCardAdapter.OnCardClickListener {
            override fun onCardClick(position: Int) {
                // A tap while the activity is closing is ignored, so no details screen is opened
                // from a finishing activity.
                if (!activity!!.isFinishing) {
                    activity?.openWeekDetails(position)
                }
            }
        })
    }

    private fun updateCards(weeklyTotalEarnings: List<WeeklyTotalEarning>?) {
        // A null or empty list leaves the cards already shown unchanged.
        if (!AppUtils.isEmptyList(weeklyTotalEarnings))
            adapter?.setEarnings(weeklyTotalEarnings)
    }

    override fun getScreenName(): String {
        return "incentives-details"
    }
}
