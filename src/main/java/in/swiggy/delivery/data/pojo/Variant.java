/*
 * Gson model for an item variant whose quantity is sent as a string.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Variant implements Serializable {

    @SerializedName("qty")
    private String quantity = "1";
}
