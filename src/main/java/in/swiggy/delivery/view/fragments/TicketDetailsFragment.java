/*
 * Shows one support ticket whose id comes from the TICKET_ID argument. Once the view exists, the
 * view model loads the ticket status and calls back into showComments for the comment list and
 * showFeedback to hand over to the host's feedback step. An empty or missing id shows an error
 * toast and backs out in onCreate. The host must be a TicketingActivity, because it is cast
 * without a check.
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
import in.swiggy.delivery.adapters.TicketCommentAdapter;
import in.swiggy.delivery.data.pojo.TicketStatus;
import in.swiggy.delivery.databinding.TicketDetailsBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.TicketCommentCallbacks;
import in.swiggy.delivery.view.activities.TicketingActivity;
import in.swiggy.delivery.viewmodel.TicketDetailsViewModel;

import java.util.List;

public class TicketDetailsFragment extends BaseFragment implements TicketCommentCallbacks.TicketCommentView {

    private TicketDetailsBinding binding;
    private TicketDetailsViewModel viewModel;
    private TicketingActivity activity;
    private String ticketId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (TicketingActivity) getActivity();
        ticketId = getArguments().getString("TICKET_ID", null);
        // Returning here skips the screen-view tracking event for a missing id.
        if (AppUtils.isNullOrEmpty(ticketId)) {
            showToast(getString(R.string.error));
            activity.onBackPressed();
            return;
        }
        trackEvent("SCREENVIEW", new String[]{"ticket-details", ticketId});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ticket_details, container, false);
        // The view model gets this fragment as its callback view, which is how the results of
        // loadTicketStatus arrive.
        viewModel = new TicketDetailsViewModel(this, ticketId);
        viewModel.init();
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.loadTicketStatus();
    }

    @Override
    public void showFeedback(String ticketId) {
        // The id from the callback replaces the stored one and is saved under TICKET_FEEDBACK_ID
        // before the host opens feedback.
        this.ticketId = ticketId;
        settings.putString("TICKET_FEEDBACK_ID", this.ticketId);
        activity.showFeedback(this.ticketId);
    }

    @Override
    public void showComments(List<TicketStatus.TicketComment> comments) {
        // Each call builds a new adapter, replacing whatever list was shown before.
        TicketCommentAdapter ticketCommentAdapter = new TicketCommentAdapter(comments);
        binding.commentsList.setAdapter(ticketCommentAdapter);
    }

    @Override
    public void onDestroy() {
        // The click is tracked before super.onDestroy runs.
        trackClick();
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "ticket-details";
    }
}
