/*
 * One line of an order with name, quantity, price string, variants and add-ons, plus a checked
 * flag kept on the client; getAddonsText renders the add-ons as one text block.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItem implements Serializable {

    public OrderItem() {
        checked = false;
    }

    @SerializedName("name")
    private String name;
    @SerializedName("qty")
    private int quantity;
    @SerializedName("price")
    private String price;
    @SerializedName("variants")
    private List<Variant> variants = new ArrayList<>();
    @SerializedName("addons")
    private List<AddOn> addons = new ArrayList<>();

    Boolean checked;

    public String getName() {
        return name;
    }

    public List<AddOn> getAddons() {
        return addons;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * Each add-on becomes "+ " and its display name, with a newline between entries: add-ons A and
     * B give "+ A\n+ B", and none gives an empty string. An exception during the loop returns an
     * empty string instead.
     */
    public String getAddonsText() {
        StringBuilder addonsText = new StringBuilder("");
        boolean flag = false;
        try {
            for (AddOn addon : addons) {
                if(flag) addonsText.append("\n");
                addonsText.append("+ ").append(addon.getDisplayName());
                flag = true;
            }

        }catch (Exception e){
            return "";
        }
        return addonsText.toString();
    }
}
