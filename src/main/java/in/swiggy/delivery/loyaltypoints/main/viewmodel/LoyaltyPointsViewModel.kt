/*
 * Combines four repositories into one LoyaltyPointsState exposed as LiveData. Each repository
 * result writes its own field of the shared uiState and reposts that same object, so observers see
 * the latest config, balance, vouchers and history together. The four public methods each start
 * one repository load with a null argument, and the results come back through the sources added in
 * the second init block.
 */
package `in`.swiggy.delivery.loyaltypoints.main.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.loyaltypoints.home.balance.data.LoyaltyOffersRepository
import `in`.swiggy.delivery.loyaltypoints.home.balance.data.VoucherRepository
import `in`.swiggy.delivery.loyaltypoints.home.history.data.RedeemHistoryRepository
import `in`.swiggy.delivery.loyaltypoints.redeem.data.LoyaltyPointsRepository
import `in`.swiggy.delivery.loyaltypoints.main.model.LoyaltyPointsState
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class LoyaltyPointsViewModel: BaseViewModel()
{
    private val stateLiveData = MediatorLiveData<LoyaltyPointsState>()
    private val uiState = LoyaltyPointsState()

    // Base setup runs before the repositories are created
    init
    {
        init()
    }

    /**
     * Property initializers run in declaration order, after the first init block and before the
     * second, which needs these repositories.
     */
    private val pointsRepository  = LoyaltyPointsRepository(getScreenName())
    private val offersRepository = LoyaltyOffersRepository(getScreenName())
    private val voucherRepository = VoucherRepository(getScreenName())
    private val redeemRepository = RedeemHistoryRepository(getScreenName())

    override fun getScreenName(): String = "loyalty-points-home"

    fun getState(): LiveData<LoyaltyPointsState> = stateLiveData

    init
    {
        // Every source writes its own field and reposts the same uiState, so a coalesced post
        // still carries all fields set so far.
        stateLiveData.addSource(pointsRepository.getResult(), Observer {
            uiState.config = it
            stateLiveData.postValue(uiState)
        })
        stateLiveData.addSource(offersRepository.getResult(), Observer {
            uiState.balance = it
            stateLiveData.postValue(uiState)
        })
        stateLiveData.addSource(voucherRepository.getResult(), Observer {
            uiState.vouchers = it
            stateLiveData.postValue(uiState)
        })
        stateLiveData.addSource(redeemRepository.getResult(), Observer {
            uiState.history = it
            stateLiveData.postValue(uiState)
        })
    }

    fun redeemPoints()
    {
        // The result of this load arrives as the config field.
        pointsRepository.load(null)
    }

    fun redeemVouchers()
    {
        voucherRepository.load(null)
    }

    fun loadCoupons()
    {
        redeemRepository.load(null)
    }

    fun loadOffers()
    {
        offersRepository.load(null)
    }

}
