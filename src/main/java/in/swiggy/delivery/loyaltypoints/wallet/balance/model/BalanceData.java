/*
 * Gson model holding the wallet balance, kept as a string exactly as it was received.
 */
package in.swiggy.delivery.loyaltypoints.wallet.balance.model;

import com.google.gson.annotations.SerializedName;

public class BalanceData {

    @SerializedName("balance")
    private String balance;

    public String getBalance() {
        return balance;
    }
}
