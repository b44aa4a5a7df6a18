/*
 * Shows the points balance and the voucher list, and opens the config, web and voucher detail
 * screens. setupViews wires the list and buttons, subscribes to the view model's
 * LoyaltyPointsState and then starts both loads, so every later state change arrives in onChanged
 * and is rendered by showDialog. Config and voucher detail screens are added over this fragment
 * and pushed on the back stack under their tag, which lets LoyaltyPointsActivity find them for
 * back handling. Tapping a voucher in the adapter comes back through onResult.
 */
package `in`.swiggy.delivery.loyaltypoints.main.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.LoyaltyPointsBinding
import `in`.swiggy.delivery.loyaltypoints.config.view.LoyaltyPointsRewardConfigFragment
import `in`.swiggy.delivery.loyaltypoints.main.model.LoyaltyPair
import `in`.swiggy.delivery.loyaltypoints.main.model.LoyaltyPointsState
import `in`.swiggy.delivery.loyaltypoints.main.viewmodel.LoyaltyPointsViewModel
import `in`.swiggy.delivery.loyaltypoints.voucher.model.Voucher
import `in`.swiggy.delivery.loyaltypoints.voucher.view.VoucherDetailFragment
import `in`.swiggy.uiwidget.adapter.ItemAdapter
import `in`.swiggy.uiwidget.animation.ResizeAnimation
import `in`.swiggy.uiwidget.listener.Callback2

class LoyaltyPointsHomeFragment : BaseFragment(), Observer<LoyaltyPointsState>, Callback2<Voucher> {

    private lateinit var binding: LoyaltyPointsBinding
    private lateinit var viewModel: LoyaltyPointsViewModel
    /**
     * Milliseconds, used both as the fade length and as its start delay, so a faded view is fully
     * shown about 1400 ms after it starts.
     */
    private val animationDuration = 700
    private lateinit var adapter: ItemAdapter<Voucher>

    override fun getScreenName() = "loyalty-points-home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model and its state survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(LoyaltyPointsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<LoyaltyPointsBinding>(inflater,
                R.layout.fragment_loyalty_points_home, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        adapter = ItemAdapter(R.layout.item_loyalty_points, 5)
        // The adapter reports a tapped voucher through onResult.
        adapter.setCallback(this)
        binding.recyclerView.apply {
            addItemDecoration(
                    DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // Qualified because inside apply a bare adapter would name the RecyclerView's own
            // property.
            adapter = this@LoyaltyPointsHomeFragment.adapter
        }
        // The observer is tied to the fragment's lifecycle, so state is delivered only while it is
        // started.
        viewModel.getState().observe(this, this)
        binding.pointsConfig.setOnClickListener {
            trackEvent("CLICK", "How It Works")
            // Added rather than replaced, so this fragment stays beneath and reappears when the
            // back stack pops.
            activity?.supportFragmentManager?.beginTransaction()?.add(R.id.fragment_container,
                    LoyaltyPointsRewardConfigFragment(), "LoyaltyPointsRewardConfigFragment")?.
                    addToBackStack("LoyaltyPointsRewardConfigFragment")?.commit()
        }
        binding.redeemButton.setOnClickListener {
            trackEvent("CLICK", "Redeem Now")
            activity?.let {
                LoyaltyPointsWebFragment.start(it,
                        LoyaltyPair("loyalty-points-redeem-now", getString(R.string.redeem_now_title)))
            }
        }
        binding.detailsText.setOnClickListener {
            trackEvent("CLICK", "Points Balance")
            activity?.let {
                LoyaltyPointsWebFragment.start(it,
                        LoyaltyPair("loyalty-points-balance", getString(R.string.earned_points_detail_title)))
            }
        }
        // Runs on every view creation, so the button fades in again each time.
        animateRedeemButton()
        // Started after the observer is registered, so the results they post reach onChanged.
        viewModel.loadOffers()
        viewModel.redeemVouchers()
    }

    private fun animateRedeemButton() {
        binding.redeemButton.alpha = 0f
        binding.redeemButton.animate().alpha(1f).setDuration(animationDuration.toLong()).
                setStartDelay(animationDuration.toLong())
    }

    override fun onChanged(state: LoyaltyPointsState?) = showDialog(state)

    private fun animateListContainer() {
        val resizeAnimation = ResizeAnimation
                .ResizeAnimationBuilder(binding.divider)
                .setEndHeight(0)
                .build()
        resizeAnimation.duration = animationDuration.toLong()
        binding.divider.startAnimation(resizeAnimation)
    }

    // Renders the balance and voucher states; status 1 is loading, 3 is failure
    fun showDialog(state: LoyaltyPointsState?) {
        // A null state, or a null balance or vouchers field, leaves the view untouched.
        state?.apply {
            balance?.run {
                // Any status other than 1 or 3 is treated as loaded.
                when {
                    status == 1 -> {
                        binding.setDetailsVisible(false)
                        binding.setLoading(true)
                    }
                    status == 3 -> {
                        binding.setDetailsVisible(false)
                        binding.setLoading(false)
                    }
                    else -> {
                        binding.setDetailsVisible(true)
                        binding.setLoading(false)
                        // A missing balance shows as empty text.
                        binding.detailsText.text = data?.data?.balance
                        binding.detailsText.alpha = 0f
                        binding.detailsText.animate().alpha(1f).setDuration(animationDuration.toLong()).
                                setStartDelay(animationDuration.toLong())
                        binding.detailsLabel.alpha = 0f
                        binding.detailsLabel.animate().alpha(1f).setDuration(animationDuration.toLong()).
                                setStartDelay(animationDuration.toLong())
                    }
                }
            }
            // Vouchers are handled after balance and both set the same loading flag, so vouchers
            // wins: with balance loaded and vouchers at status 1, loading ends up true.
            vouchers?.run {
                when {
                    status == 1 -> {
                        binding.setLoading(true)
                    }
                    status == 3 -> {
                        binding.setLoading(false)
                        // On failure the list is emptied but the container keeps its current
                        // visibility.
                        adapter.clear()
                    }
                    else -> {
                        binding.setLoading(false)
                        // An empty or missing list changes nothing, so earlier items stay shown.
                        data?.data?.vouchers?.takeIf { !it.isEmpty() }?.let {
                            binding.detailContainer.visibility = View.VISIBLE
                            // Cleared before setting so a repeated success replaces the list
                            // instead of appending to it.
                            adapter.clear()
                            adapter.setItems(it)
                            // Collapses the divider to zero height over animationDuration.
                            animateListContainer()
                        }
                    }
                }
            }
        }
    }

    override fun onResult(value: Voucher?) {
        trackEvent("CLICK", "Redemption Details")
        // A null voucher does nothing, not even opening the detail screen.
        value?.let {
            val bundle = Bundle()
            val vouchersFragment = VoucherDetailFragment()
            // Passing the voucher with putSerializable needs Voucher to be Serializable.
            bundle.putSerializable("extra_info", value)
            bundle.putString("extra_info_title", getString(R.string.loyalty_voucher_detail_title))
            vouchersFragment.arguments = bundle

            this.activity?.supportFragmentManager?.beginTransaction()
                    ?.add(R.id.fragment_container, vouchersFragment, "VoucherDetailFragment")
                    ?.addToBackStack("VoucherDetailFragment")?.commit()
        }
    }
}
