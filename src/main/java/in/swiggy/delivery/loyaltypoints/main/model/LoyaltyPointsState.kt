/*
 * Holds the latest result of each loyalty screen request, each field staying null until its
 * request has reported; LoyaltyPointsHomeFragment reads only balance and vouchers from it.
 */
package `in`.swiggy.delivery.loyaltypoints.main.model

import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.loyaltypoints.redirect.model.RedirectResponse
import `in`.swiggy.delivery.loyaltypoints.wallet.payment.model.PaymentRedirectResponse
import `in`.swiggy.delivery.loyaltypoints.wallet.balance.model.BalanceResponse
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherResponse

class LoyaltyPointsState {

    var config: Resource<RedirectResponse>? = null
    var balance: Resource<BalanceResponse>? = null
    var history: Resource<PaymentRedirectResponse>? = null
    var vouchers: Resource<VoucherResponse>? = null

}
