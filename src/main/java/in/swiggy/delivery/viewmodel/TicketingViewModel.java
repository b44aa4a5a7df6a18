/*
 * Backs the ticket-raising screen. It fetches the tree of ticket categories, sends a new ticket
 * built from the path picked through that tree, and collects a yes or no answer about an earlier
 * ticket. Each network call is skipped when systemServices reports no network, and results return
 * through the navigator. The navigator also supplies any saved feedback ticket id during init.
 * progressVisibility is shown by setFeedbackId and hidden by either answer. init must run first,
 * because the observable fields are created there.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.SearchCallbacks;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.TicketCreateRequestData;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.data.network.request.CreateTicketRequest;
import in.swiggy.delivery.data.network.response.CreateTicketResponse;
import in.swiggy.delivery.data.network.response.TicketTreeResponse;
import in.swiggy.delivery.util.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketingViewModel extends BaseViewModel {
    public ObservableField<String> ticketTitle;
    public ObservableInt progressVisibility;
    public ObservableInt feedbackVisibility;

    /**
     * Read by sendFeedback when the request is built, so a later setFeedbackId changes which
     * ticket the next answer is sent for.
     */
    private String feedbackId = "";

    private final SearchCallbacks.SearchView navigator;

    public TicketingViewModel(SearchCallbacks.SearchView navigator) {
        this.navigator = navigator;
    }

    @Override
    public void init() {
        super.init();
        // initFields must come before loadSavedTicket, because setFeedbackId writes
        // progressVisibility.
        initFields();
        loadSavedTicket();
    }

    private void initFields() {
        ticketTitle = new ObservableField<>("");
        progressVisibility = new ObservableInt(View.GONE);
        feedbackVisibility = new ObservableInt(View.GONE);
    }

    public void loadTicketTree() {
        if (systemServices.isNetworkAvailable()) {
            navigator.showLoadingState("fetching ticket data", false);
            // The stored TICKET_VERSION, or "0" when it is unset, is sent with the request and
            // logged. The response data is only handed to navigator.saveTicketTree; this class
            // stores no new version.
            final String version = settings.getString("TICKET_VERSION", "0");
            apiService.getTicketTree(deliveryBoy.getAuthToken(), version).enqueue(new Callback<TicketTreeResponse>() {
                @Override
                public void onResponse(Call<TicketTreeResponse> call, Response<TicketTreeResponse> response) {
                    logApiResponse("/api/delivery/ticketing/getTree/{version}", version, response);
                    navigator.hideLoadingState();
                    TicketTreeResponse body = response.body();
                    if (response.isSuccessful() && body != null) {
                        logApiResponse("/api/delivery/ticketing/getTree", version, response);
                        navigator.saveTicketTree(body.getData());
                    } else {
                        ErrorHandler.showHttpError(context, response.raw());
                    }
                }

                @Override
                public void onFailure(Call<TicketTreeResponse> call, Throwable t) {
                    navigator.hideLoadingState();
                    ErrorHandler.showThrowableError(context, t);
                }
            });
        }
    }

    /**
     * nodes is the chosen path from root to leaf and must not be empty, since buildTicketRequest
     * and the response logging both index into it.
     */
    public void createTicket(final List<TicketNode> nodes) {
        if (systemServices.isNetworkAvailable()) {
            navigator.showLoadingState("fetching ticket data", true);
            apiService.createTicket(deliveryBoy.getAuthToken(), buildTicketRequest(nodes)).enqueue(new Callback<CreateTicketResponse>() {
                @Override
                public void onResponse(Call<CreateTicketResponse> call, Response<CreateTicketResponse> response) {
                    // The leaf node's name is logged as the request detail.
                    logApiResponse("api/delivery/ticketing/createTicket", nodes.get(nodes.size() - 1).getName(), response);
                    navigator.hideLoadingState();
                    CreateTicketResponse body = response.body();
                    // There are three outcomes. Data present shows the new ticket id and a success
                    // message. A successful call without data shows the server's message. Any
                    // other response shows the HTTP error.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getData() != null) {
                            navigator.showCreatedTicket(response.body().getData().getId());
                            navigator.showMessage(context.getString(R.string.ticket_created));
                        } else {
                            ErrorHandler.showMessage(context, response.body().getMessage());
                        }
                    } else {
                        ErrorHandler.showHttpError(context, response.raw());
                    }
                }

                @Override
                public void onFailure(Call<CreateTicketResponse> call, Throwable t) {
                    ErrorHandler.showThrowableError(context, t);
                    navigator.hideLoadingState();
                }
            });
        }
    }

    /**
     * Turns the flat path into one nested tree: the title comes from the first node, and the
     * ticket name and agent type come from the last. For a path [A, B, C], the loop copies C,
     * wraps it as B' with children [C], then wraps that as A' with children [B']. The returned
     * root A' therefore carries the whole chain. A single-node path yields that node's copy, with
     * title and ticket name equal.
     */
    private CreateTicketRequest buildTicketRequest(List<TicketNode> nodes) {
        int size = nodes.size();
        String title = nodes.get(0).getName();
        String ticketName = nodes.get(size - 1).getName();
        String agentType = nodes.get(size - 1).getAgentType();
        List<TicketNode> children = new ArrayList<>();
        TicketNode childNode = null;
        // Walk the selected path from leaf to root, nesting each node as the single child of its parent
        for (int i = size - 1; i >= 0; i--) {
            if (childNode != null) {
                // A new list on every pass: setChildren and copy() keep the list itself, so a
                // shared one would make a node its own child.
                children = new ArrayList<>();
                children.add(childNode);
                TicketNode node = nodes.get(i).copy();
                node.setChildren(children);
                childNode = node.copy();
            } else {
                childNode = nodes.get(i).copy();
            }
        }

        return new CreateTicketRequest(new TicketCreateRequestData(title, ticketName, childNode, agentType));

    }

    /**
     * Yes sends 1 and No sends 0. The prompt is hidden at once, before the request completes, and
     * also when offline, where sendFeedback sends nothing.
     */
    public void onYesClicked(View view) {
        sendFeedback(1);
        progressVisibility.set(View.GONE);
    }

    public void onNoClicked(View view) {
        sendFeedback(0);
        progressVisibility.set(View.GONE);
    }

    /**
     * A null id leaves feedbackId at "" and the feedback prompt hidden.
     */
    private void loadSavedTicket() {
        String id = navigator.getFeedbackTicketId();
        if (id != null) {
            setFeedbackId(id);
        }
    }

    /**
     * Public, so the screen can also set an id after init; every call shows the feedback prompt
     * again.
     */
    public void setFeedbackId(String id) {
        feedbackId = id;
        progressVisibility.set(View.VISIBLE);
    }

    private void sendFeedback(int feedback) {
        if (systemServices.isNetworkAvailable()) {
            // The saved feedback key is removed before the request is sent, so it is gone even if
            // the submission fails.
            settings.removeKey("TICKET_FEEDBACK_ID");
            apiService.submitTicketFeedback(deliveryBoy.getAuthToken(), feedbackId, feedback).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    logApiResponse("/api/delivery/ticketing/feedback", null, response);
                    if (response.isSuccessful()) {
                        navigator.showMessage(context.getString(R.string.feedback_appreciation));
                    } else {
                        ErrorHandler.showHttpError(context, response.raw());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    ErrorHandler.showThrowableError(context, t);
                }
            });
        }
    }


    @Override
    public String getScreenName() {
        return "ticketing";
    }
}
