/*
 * Shows the rider's support tickets as a tappable list and passes ticket actions to the hosting
 * TicketingActivity. onCreateView inflates the data-bound layout and creates and initialises a
 * view model, which reports back through the TicketStatusView callbacks. onViewCreated then builds
 * the list and asks the view model for ticket history. showTicketStatuses refills ticketStatuses
 * in the same order as the adapter rows, so a tapped position maps straight to a ticket id.
 * startNewTicket opens the ticket flow only when a root node with children is available.
 */
package in.swiggy.delivery.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.TicketStatusCallbacks;
import in.swiggy.delivery.data.pojo.SelectionItem;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.data.pojo.TicketStatus;
import in.swiggy.delivery.databinding.TicketingListBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.activities.TicketingActivity;
import in.swiggy.delivery.view.adapter.SelectionAdapter;
import in.swiggy.delivery.viewmodel.TicketingListViewModel;

import java.util.ArrayList;
import java.util.List;

public class TicketingListFragment extends BaseFragment implements TicketStatusCallbacks.TicketStatusView {

    private TicketingActivity activity;
    private SelectionAdapter adapter;
    private List<TicketStatus> ticketStatuses;
    private TicketingListBinding binding;
    private TicketingListViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater
                , R.layout.fragment_ticketing_list, container, false);

        // The cast assumes the host is always TicketingActivity; openTicket, startTicketFlow and
        // dismissProgressDialog all go through this reference.
        activity = (TicketingActivity) getActivity();
        // The view model takes this fragment as its view, so its callbacks reach the methods
        // below; init runs before setViewModel so the layout binds to an initialised view model.
        viewModel = new TicketingListViewModel(this);
        viewModel.init();

        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and ticketStatuses must exist before loading starts, because
        // showTicketStatuses clears and fills them when results arrive.
        setupList();
        viewModel.loadTicketHistory();
    }

    private void setupList() {
        adapter = new SelectionAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(activity);

        binding.ticketsList.setLayoutManager(manager);
        binding.ticketsList.setAdapter(adapter);
        ticketStatuses = new ArrayList<>();
        // A row position indexes ticketStatuses directly. This works because buildSelectionItems
        // makes one item per status, in the same order.
        adapter.setListener(new SelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                activity.openTicket(ticketStatuses.get(position)
                        .getTicketId());
            }
        });
    }

    @Override
    public void startNewTicket() {
        trackEvent("CLICK", "create-new-ticket");
        // A null root or a root with no children leaves nothing to choose from, so a toast is
        // shown instead of starting the flow.
        TicketNode root = AppUtils.getTicketNode(getContext());
        if (root != null && !AppUtils.isEmptyList(root.getChildren())) {
            activity.startTicketFlow(root);
        } else {
            showToast(getString(R.string.no_node_data));
        }

    }

    @Override
    public void dismissProgressDialog() {
        activity.dismissProgressDialog();
    }

    @Override
    public void showTicketStatuses(List<TicketStatus> items) {
        // Clearing first means a null or empty result empties the list instead of leaving old
        // tickets on screen.
        ticketStatuses.clear();
        if (!AppUtils.isEmptyList(items)) {
            ticketStatuses.addAll(items);
        }
        // The adapter is refreshed only while the fragment is attached, since buildSelectionItems
        // calls getString, which needs a host. ticketStatuses is updated either way.
        if(isAdded())
            adapter.setItems(buildSelectionItems());
    }

    private List<SelectionItem> buildSelectionItems() {
        List<SelectionItem> selectionItems = new ArrayList<>();
        if (!AppUtils.isEmptyList(ticketStatuses)) {
            for (TicketStatus status : ticketStatuses) {
                // Each row shows the tail name, the ticket id formatted into ticket_order_id, the
                // formatted creation time and the ticket state.
                SelectionItem item = new SelectionItem(status.getTailName()
                        , getString(R.string.ticket_order_id, status.getTicketId()), AppUtils.formatTimestamp(status.getCreatedTimestamp())
                        , status.getState());
                selectionItems.add(item);
            }
        }
        return selectionItems;
    }

    @Override
    public String getScreenName() {
        return "ticketing";
    }
}
