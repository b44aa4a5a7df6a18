/*
 * Asks for one free-text answer for a ticket node taken from the TICKET_NODE argument. showNext
 * rejects empty input with a field error. Otherwise it writes the text into the node's metadata
 * and hands the node to the host TicketingActivity for submission. showPrevious and a missing node
 * both lead back through the host's onBackPressed, and the missing-node case first shows an error
 * toast.
 */
package in.swiggy.delivery.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.databinding.TicketMetaDataBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.NavigationCallbacks;
import in.swiggy.delivery.view.activities.TicketingActivity;
import in.swiggy.delivery.viewmodel.TicketMetaDataViewModel;

public class TicketMetaDataFragment extends BaseFragment implements NavigationCallbacks.NavigationView2 {

    public TicketNode ticketNode;
    private TicketMetaDataBinding binding;
    private TicketingActivity activity;
    private TicketMetaDataViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host is cast here, before onViewCreated, because the missing-node path there needs
        // it.
        activity = (TicketingActivity) getActivity();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_metadata, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ticketNode keeps any value it already had when the argument is absent.
        if (getArguments().getSerializable("TICKET_NODE") != null) {
            ticketNode = (TicketNode) getArguments().getSerializable("TICKET_NODE");
        }
        if (ticketNode != null) {
            viewModel = new TicketMetaDataViewModel(this, ticketNode);
            viewModel.init();
            binding.setViewModel(viewModel);
        } else {
            showToast(getString(R.string.error));
            activity.onBackPressed();
        }
    }

    @Override
    public void showPrevious() {
        // Going back is skipped while the host is finishing, or if it was never set.
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }

    @Override
    public void showNext() {
        String text = binding.inputEdit.getText().toString();
        if (AppUtils.isNullOrEmpty(text)) {
            binding.inputEdit.setError(getString(R.string.field_non_empty));
        } else {
            submitValue(text);
        }
    }

    private void submitValue(String value) {
        AppUtils.hideKeyboard(activity);
        // Only text entries that are still empty receive the value. For example, with entries
        // [text empty, text "x", non-text empty], only the first is filled. The whole node is then
        // submitted, including entries that were already set.
        for (TicketNode.MetaData metaData : ticketNode.getMetaData()) {
            if (AppUtils.isNullOrEmpty(metaData.getValue()) && metaData.isText()) {
                metaData.setValue(value);
            }
        }
        activity.submitTicket(ticketNode);
    }

    @Override
    public String getScreenName() {
        return "ticketing";
    }
}
