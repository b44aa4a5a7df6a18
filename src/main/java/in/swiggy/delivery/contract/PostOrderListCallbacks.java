/*
 * Declares a view that shows a list of PostOrderData and a progress dialog it can show and
 * dismiss. It also exposes its Android Context to callers.
 */
package in.swiggy.delivery.contract;

import android.content.Context;

import in.swiggy.delivery.data.pojo.PostOrderData;

import java.util.List;

public interface PostOrderListCallbacks {

    interface PostOrderListView {

        void showProgressDialog(String title, String message);

        void dismissProgressDialog();

        void showPostOrders(List<PostOrderData> data);

        Context getViewContext();
    }
}
