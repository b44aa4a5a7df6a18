/*
 * Shows one voucher's details as a sectioned list, reading the voucher and the screen title from
 * fragment arguments. onViewCreated registers this fragment as the observer of the view model's
 * LiveData, builds the multi-type adapter and then asks the view model to load, so every state
 * change arrives through onChanged. onChanged sets the loading flag on the binding and then either
 * replaces the adapter's items or clears them. The title set here is reset to the loyalty points
 * menu title in onDestroyView.
 */
package `in`.swiggy.delivery.loyaltypoints.voucher.view

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.VoucherDetailsBinding
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.loyaltypoints.voucher.model.Voucher
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherCode
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherInfoItem
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherStatusItem
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherToken
import `in`.swiggy.delivery.loyaltypoints.voucher.viewmodel.VoucherDetailsViewModel
import `in`.swiggy.uiwidget.adapter.AdapterConfig
import `in`.swiggy.uiwidget.adapter.RecyclerAdapter

class VoucherDetailFragment : BaseFragment(), Observer<Resource<List<FloatingCashModel>>> {

    private lateinit var viewModel: VoucherDetailsViewModel

    /**
     * Status 1 shows the loader and leaves the list as it is. Status 2 swaps in the delivered
     * rows. Anything else, including a null resource or an error, hides the loader and empties the
     * list.
     */
    override fun onChanged(resource: Resource<List<FloatingCashModel>>?) {
        if (resource != null && resource.status == 1) {
            (binding as VoucherDetailsBinding).setLoading(true)
        } else if (resource != null && resource.status == 2) {
            (binding as VoucherDetailsBinding).setLoading(false)
            adapter.updateItems(resource.data)
        } else {
            (binding as VoucherDetailsBinding).setLoading(false)
            adapter.clearItems()
        }
    }

    private lateinit var binding: VoucherDetailsBinding

    private lateinit var adapter: RecyclerAdapter<FloatingCashModel>

    /**
     * Each config pairs one row model class with its item layout. The adapter below is built from
     * all four configs, so a mixed list of those classes can be rendered.
     */
    private val headerAdapter = AdapterConfig(VoucherCode::class.java, R.layout.item_loyalty_voucher_detail_header, 39)

    private val subHeaderAdapter = AdapterConfig(VoucherToken::class.java, R.layout.item_loyalty_voucher_detail_sub_header, 6)

    private val infoAdapter = AdapterConfig(VoucherInfoItem::class.java, R.layout.item_loyalty_voucher_detail_info, 13)

    private val statusAdapter = AdapterConfig(VoucherStatusItem::class.java, R.layout.item_loyalty_voucher_detail_status, 57)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this)[VoucherDetailsViewModel::class.java]
        trackEvent("SCREENVIEW")
    }

    override fun getScreenName(): String {
        return "loyalty-points-voucher-details"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_loyalty_voucher_detail, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both arguments are required, and a missing arguments bundle throws here.
        activity!!.setTitle(arguments!!.getString("extra_info_title"))
        observeViewModel()
        // The adapter is created after the observer is registered. That order is fine because
        // LiveData delivers values only once the fragment reaches STARTED, and by then the
        // lateinit adapter is set.
        adapter = RecyclerAdapter(statusAdapter, headerAdapter, subHeaderAdapter, infoAdapter)
        binding.recyclerView.adapter = adapter
        loadVoucherArguments()
    }

    private fun observeViewModel() {
        viewModel.getVoucherLiveData().observe((this as LifecycleOwner), this)
    }

    private fun loadVoucherArguments() {
        // A missing or wrongly typed extra becomes null through the safe cast, and the view model
        // then publishes an empty list.
        val voucher = arguments!!.getSerializable("extra_info") as? Voucher
        viewModel.loadVoucherDetails(voucher)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (activity != null) {
            activity!!.setTitle(getString(R.string.menu_loyalty_points))
        }
    }


}
