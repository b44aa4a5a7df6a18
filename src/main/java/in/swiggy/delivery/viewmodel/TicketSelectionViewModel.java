/*
 * Ticketing screen model that only keeps its callback and reports "ticketing" as the screen name,
 * adding no behaviour of its own beyond BaseViewModel.
 */
package in.swiggy.delivery.viewmodel;

import in.swiggy.delivery.contract.EmptyCallbacks;

public class TicketSelectionViewModel extends BaseViewModel {

    private final EmptyCallbacks.EmptyCallback listener;

    public TicketSelectionViewModel(EmptyCallbacks.EmptyCallback listener) {
        this.listener = listener;
    }

    @Override
    public String getScreenName() {
        return "ticketing";
    }
}
