/*
 * Turns one Voucher into the flat list of rows that the detail screen renders, published through a
 * single LiveData of Resource. loadVoucherDetails first posts a status-1 resource and then builds
 * the rows, taking their labels from string resources. It then posts the rows, or the exception if
 * building them throws.
 */
package `in`.swiggy.delivery.loyaltypoints.voucher.viewmodel

import android.arch.lifecycle.MutableLiveData
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.ApiResourceImpl
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.loyaltypoints.voucher.model.Voucher
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherCode
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherInfoItem
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherStatusItem
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherToken
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class VoucherDetailsViewModel : BaseViewModel() {
    private val voucherLiveData: MutableLiveData<Resource<List<FloatingCashModel>>>

    private val detailsLiveData: MutableLiveData<List<FloatingCashModel>>
    fun getVoucherLiveData(): MutableLiveData<Resource<List<FloatingCashModel>>> {
        return voucherLiveData
    }

    init {
        init()
        voucherLiveData = MutableLiveData()
        detailsLiveData = MutableLiveData()
    }

    fun loadVoucherDetails(voucher: Voucher?) {
        // setValue must be called on the main thread, and the fragment calls this from
        // onViewCreated.
        voucherLiveData.setValue(ApiResourceImpl(1))
        try {
            // A full voucher yields nine rows. The transaction section has a header and three info
            // rows. The detail section has a second header, two info rows, the status item and the
            // delivery status row.
            val info = ArrayList<FloatingCashModel>()

            // With a null voucher no rows are added, so an empty list is published rather than an
            // error.
            if (voucher != null) {
                //transaction
                info.add(VoucherCode(context.resources.getString(R.string.loyality_voucher_transaction_information)))
                info.add(VoucherInfoItem(
                        context.resources.getString(R.string.loyalty_voucher_redeem_date), voucher.metaData.orderDate))
                info.add(VoucherInfoItem(
                        context.resources.getString(R.string.loyalty_voucher_id), voucher.metaData.orderId))
                info.add(VoucherInfoItem(
                        context.resources.getString(R.string.loyalty_voucher_points), voucher.price.toString()))

                //voucher details
                info.add(VoucherToken(context.resources.getString(R.string.loyalty_voucher_detail)))
                info.add(VoucherInfoItem(
                        context.resources.getString(R.string.loyalty_voucher_name), voucher.productName))
                info.add(VoucherInfoItem(
                        context.resources.getString(R.string.loyalty_voucher_code), voucher.code))
                // This single row carries two label and value pairs, expiry date and pin.
                info.add(VoucherStatusItem(
                        context.resources.getString(R.string.loyalty_voucher_expiry_date),
                        voucher.expiryDate,
                        context.resources.getString(R.string.loyalty_voucher_pin), voucher.pin))
                info.add(VoucherInfoItem(
                        context.resources.getString(R.string.loyalty_voucher_status), voucher.deliveryStatus))
            }
            voucherLiveData.setValue(ApiResourceImpl(info))
        } catch (ex: Exception) {
            voucherLiveData.setValue(ApiResourceImpl(ex))
        }

    }

    override fun getScreenName(): String {
        return "loyalty-points-voucher-details"
    }
}
