/*
 * Declares a view that can be told to show the next or the previous item.
 */
package in.swiggy.delivery.contract;

public interface NavigationCallbacks {

    interface NavigationView2 {
        void showNext();

        void showPrevious();
    }
}
