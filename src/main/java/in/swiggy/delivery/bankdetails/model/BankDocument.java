/*
 * Gson model pairing a contract type with a document path under the JSON keys contract_type and
 * path; it has no setters, only the constructor assigns them.
 */
package in.swiggy.delivery.bankdetails.model;

import com.google.gson.annotations.SerializedName;

public class BankDocument {
    @SerializedName("contract_type")
    private String contractType;
    @SerializedName("path")
    private String path;

    public BankDocument(String contractType, String path) {
        this.contractType = contractType;
        this.path = path;
    }

    public String getContractType() {
        return contractType;
    }

    public String getPath() {
        return path;
    }
}
