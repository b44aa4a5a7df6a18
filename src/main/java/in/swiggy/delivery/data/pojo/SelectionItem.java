package in.swiggy.delivery.data.pojo;

/**
 * One row of a selection list: a name, a code, a detail line and a status. A past order gives
 * restaurant, total, time and delivery status; a ticket gives issue, order id, creation time and
 * state; an incentive entry gives title, amount, time and order status. The status is shown as the
 * row's summary and SelectionAdapter colours it by its value.
 */
public class SelectionItem {
    private final String name;
    private final String code;
    private final String detail;
    private final String orderStatus;
    private boolean selected;

    public SelectionItem(String name, String code, String detail, String orderStatus) {
        this.name = name;
        this.code = code;
        this.detail = detail;
        this.orderStatus = orderStatus;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getSummary() {
        return orderStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public boolean isSelected() {
        return selected;
    }
}
