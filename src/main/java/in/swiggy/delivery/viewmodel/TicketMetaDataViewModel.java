/*
 * Backs one step of a ticket-raising flow built from a TicketNode. The primary button reads
 * confirm_issue on a node without children and next otherwise. prefilledText takes the hint of the
 * first text metadata entry that has no value. Button clicks go to the navigation listener. init
 * must run before the bound fields are read.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.NavigationCallbacks;

public class TicketMetaDataViewModel extends BaseViewModel {
    public ObservableField<String> primaryButtonText;
    public ObservableField<String> prefilledText;
    private final NavigationCallbacks.NavigationView2 listener;
    public final TicketNode ticketNode;

    public TicketMetaDataViewModel(NavigationCallbacks.NavigationView2 listener, TicketNode data) {
        this.listener = listener;
        ticketNode = data;
    }

    @Override
    public void init() {
        super.init();
        primaryButtonText = new ObservableField<>(
                context.getString(AppUtils.isEmptyList(ticketNode.getChildren()) ? R.string.confirm_issue : R.string.next));
        prefilledText = new ObservableField<>(findPrefilledText());
    }

    private String findPrefilledText() {
        // getMetaData must be non-null because it is iterated directly. Returns "" when no empty
        // text entry exists.
        for (TicketNode.MetaData metaDatum : ticketNode.getMetaData()) {
            if(AppUtils.isNullOrEmpty(metaDatum.getValue()) && metaDatum.isText()) {
                return metaDatum.getHintText();
            }
        }
        return "";
    }

    public void onPrimaryClick(View view) {
        // The primary button calls showPrevious; the secondary one calls showNext.
        listener.showPrevious();
    }

    public void onSecondaryClick(View view) {
        listener.showNext();
    }

    @Override
    public String getScreenName() {
        return "ticketing";
    }
}
