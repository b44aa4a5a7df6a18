/*
 * Response model extending BaseResponse that carries a list of LoginEntry items; setEntries stores
 * the list and getWeekInfoList returns that same list.
 */
package in.swiggy.delivery.loginhistory.history.model;

import in.swiggy.delivery.data.pojo.BaseResponse;

import java.util.List;

public class HistoryResponse2 extends BaseResponse {

    private List<LoginEntry> entries;

    public List<LoginEntry> getWeekInfoList() {
        return entries;
    }

    public void setEntries(List<LoginEntry> entries) {
        this.entries = entries;
    }
}
