/*
 * Declares a view that displays a single PostOrderData entry.
 */
package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.pojo.PostOrderData;

public interface PostOrderCallbacks {

    interface PostOrderView {

        void showPostOrder(PostOrderData postOrder);
    }
}
