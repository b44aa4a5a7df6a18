/*
 * Minimal assistance view model that keeps a SyncCallback listener and adds nothing beyond
 * BaseViewModel's injection in init.
 */
package in.swiggy.delivery.viewmodel;

import in.swiggy.delivery.contract.SyncCallbacks;

public class AssistanceSelectionVModel extends BaseViewModel {
    private SyncCallbacks.SyncCallback listener;

    public AssistanceSelectionVModel(SyncCallbacks.SyncCallback listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        super.init();
    }


    @Override
    public String getScreenName() {
        return "assistance";
    }
}
