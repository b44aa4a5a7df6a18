/*
 * Shows the children of a ticket node as a tappable list of names. The node comes from the
 * TICKET_NODE argument and is recorded as the host's current node before the list is built. A tap
 * asks the host TicketingActivity to open the chosen child, which moves the user one level down
 * the ticket tree. A missing node only shows an error toast and leaves the list empty.
 */
package in.swiggy.delivery.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.databinding.TicketSelectionBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.EmptyCallbacks;
import in.swiggy.delivery.view.activities.TicketingActivity;
import in.swiggy.delivery.viewmodel.TicketSelectionViewModel;

import java.util.ArrayList;
import java.util.List;

public class TicketSelectionFragment extends BaseFragment implements EmptyCallbacks.EmptyCallback {

    private TicketingActivity activity;
    private TicketSelectionViewModel viewModel;
    private TicketSelectionBinding binding;
    private TicketNode selectedNode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host is cast without a check, so this fragment only works inside TicketingActivity.
        activity = (TicketingActivity) getActivity();
        viewModel = new TicketSelectionViewModel(this);
        viewModel.init();
        binding = (TicketSelectionBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_new_ticket, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (getArguments().getSerializable("TICKET_NODE") != null) {
            selectedNode = (TicketNode) getArguments().getSerializable("TICKET_NODE");
        }
        if (selectedNode != null) {
            // The host learns the current node before any child can be opened from the list.
            activity.setCurrentNode(selectedNode);
            setupList();
        } else {
            showToast(getString(R.string.error));
        }
    }

    public void setupList() {
        // Labels follow the order of the children, so a list position is also the index of that
        // child.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_assistance, R.id.title, buildItemLabels());
        binding.selectionList.setAdapter(arrayAdapter);
        // The slide-in animation plays each time the list is set up.
        binding.selectionList.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_left));
        binding.selectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onItemSelected(position);
            }
        });
    }

    private void onItemSelected(int position) {
        // Uses the tapped position directly as the index into the children list, relying on the
        // one-to-one label order.
        activity.openNode(selectedNode.getChildren().get(position));
    }

    private List<String> buildItemLabels() {
        List<String> labels = new ArrayList<>();
        // A null or empty children list gives an empty label list, and the list then shows no
        // rows.
        if (!AppUtils.isEmptyList(selectedNode.getChildren())) {
            for (TicketNode ticketNode : selectedNode.getChildren()) {
                labels.add(ticketNode.getName());
            }
        }
        return labels;
    }

    @Override
    public String getScreenName() {
        return "ticketing";
    }
}
