/*
 * Loads one support ticket's status by id and spreads it over bound fields: title, description,
 * raised time, meta text, a linked order and comments. loadTicketStatus fetches the ticket, and
 * bindStatus fills the fields. It walks the ticket node chain for meta text and order data, hands
 * comments to the navigator, and asks for feedback on a closed ticket that has none. init must run
 * first, since it creates every observable. All visibility fields start as View.GONE, and only a
 * loaded ticket turns them visible.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.network.response.TicketStatusResponse;
import in.swiggy.delivery.data.pojo.TicketNode;
import in.swiggy.delivery.data.pojo.TicketStatus;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.ErrorHandler;
import in.swiggy.delivery.contract.TicketCommentCallbacks;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketDetailsViewModel extends BaseViewModel {
    public ObservableField<String> title;
    public ObservableField<String> description;
    public ObservableField<String> raisedOn;
    public ObservableField<String> orderIdText;
    public ObservableInt orderVisibility;
    public ObservableInt loadingVisibility;
    public ObservableField<String> orderTitle;
    public ObservableField<String> metaText;
    public ObservableField<String> orderDate;
    public ObservableInt metaVisibility;
    public ObservableInt contentVisibility;
    public ObservableInt detailsVisibility;
    /**
     * Receives the comment list and the request to show the feedback screen.
     */
    private TicketCommentCallbacks.TicketCommentView navigator;
    private String ticketId;
    public ObservableBoolean isClosed;
    public ObservableInt commentsVisibility;

    public TicketDetailsViewModel(TicketCommentCallbacks.TicketCommentView navigator, String ticketId) {
        this.navigator = navigator;
        this.ticketId = ticketId;
    }

    @Override
    public void init() {
        super.init();
        initObservables();
    }

    private void initObservables() {
        contentVisibility = new ObservableInt(View.GONE);
        detailsVisibility = new ObservableInt(View.GONE);
        metaVisibility = new ObservableInt(View.GONE);
        commentsVisibility = new ObservableInt(View.GONE);
        isClosed = new ObservableBoolean(false);
        description = new ObservableField<>("");
        title = new ObservableField<>("");
        raisedOn = new ObservableField<>("");
        orderIdText = new ObservableField<>("");
        orderVisibility = new ObservableInt(View.GONE);
        loadingVisibility = new ObservableInt(View.GONE);
        orderDate = new ObservableField<>("");
        orderTitle = new ObservableField<>();
        metaText = new ObservableField<>("");
    }

    /**
     * Offline, this returns without any message or loading indicator. A successful response with a
     * body is bound; anything else shows the raw HTTP error. Fields already bound are not reset
     * before a reload, apart from metaText.
     */
    public void loadTicketStatus() {
        if (!systemServices.isNetworkAvailable())
            return;
        Call<TicketStatusResponse> call =
                apiService.getTicketStatus(deliveryBoy.getAuthToken(), "application/json", ticketId);
        loadingVisibility.set(View.VISIBLE);
        call.enqueue(new Callback<TicketStatusResponse>() {
            @Override public void onResponse(Call<TicketStatusResponse> call,
                    Response<TicketStatusResponse> response) {
                logApiResponse("/api/delivery/ticketing/ticketStatus/{ticket_id}", ticketId,
                        response);
                loadingVisibility.set(View.GONE);
                TicketStatusResponse ticketStatusResponse = response.body();
                if (response.isSuccessful() && ticketStatusResponse != null) {
                    logApiResponse("api/delivery/ticketing/ticketStatus", ticketId, response);
                    bindStatus(ticketStatusResponse.getData());
                } else {
                    ErrorHandler.showHttpError(context, response.raw());
                }
            }

            @Override public void onFailure(Call<TicketStatusResponse> call, Throwable t) {
                loadingVisibility.set(View.GONE);
                ErrorHandler.showThrowableError(context, t);
            }
        });
    }

    private void bindStatus(TicketStatus status) {
        // A response without data leaves every field as it was.
        if (status == null)
            return;
        handleClosed(status.getState(), status.hasFeedback());
        this.title.set(status.getTailName());
        // The description prefers the head name and falls back to the tail name, which is also the
        // title.
        if (!AppUtils.isNullOrEmpty(status.getHeadName()))
            this.description.set(status.getHeadName());
        else
            this.description.set(status.getTailName());
        this.raisedOn.set(context
                .getString(R.string.raised_on, AppUtils.formatTimestamp(status.getCreatedTimestamp())));
        // Cleared before bindNode because bindNode appends to the current text.
        this.metaText.set("");
        bindNode(status.getNode());
        bindComments(status.getTicketComments());
        // Runs after bindNode so visibility reflects the final meta text.
        updateMetaVisibility();
    }

    private void updateMetaVisibility() {
        // An empty or null meta text hides the meta section; any text shows it.
        int visibility = AppUtils.isNullOrEmpty(metaText.get()) ? View.GONE : View.VISIBLE;
        metaVisibility.set(visibility);
    }

    private void bindComments(List<TicketStatus.TicketComment> ticketComments) {
        // A null or empty list neither calls the navigator nor changes commentsVisibility, so
        // comments shown by an earlier load stay visible.
        if (AppUtils.isEmptyList(ticketComments))
            return;
        commentsVisibility.set(View.VISIBLE);
        navigator.showComments(ticketComments);
    }

    /**
     * Appends onto the current metaText, which bindStatus clears before each load.
     */
    private void bindNode(TicketNode node) {
        if (node == null)
            return;
        String metaText = this.metaText.get();
        if (!AppUtils.isEmptyList(node.getMetaData())) {
            for (TicketNode.MetaData meta : node.getMetaData()) {
                if (meta.isText()) {
                    // Each text entry adds its value and a newline, for example "A" then "B" gives
                    // "A\nB\n". For order-id entries, each one is bound in turn, so the last one
                    // wins.
                    metaText += meta.getValue() + "\n";
                } else if (meta.isOrderId()) {
                    bindMetaData(meta);
                }
            }
        }
        this.metaText.set(metaText);

        // only the first child of each node is followed
        if (!AppUtils.isEmptyList(node.getChildren())) {
            TicketNode childNode = node.getChildren().get(0);
            bindNode(childNode);
        }
    }

    /**
     * The value must be JSON with "ORDER_ID", "ORDER_TITLE" and "DATE" keys. A missing key makes
     * get return null and getAsString throw, and the catch only prints it. Fields set before the
     * failure stay set. For example, with no "ORDER_TITLE", the order id text and order visibility
     * are set while the title and date keep their old values.
     */
    private void bindMetaData(TicketNode.MetaData data) {
        String value = data.getValue();
        try {
            JsonObject metaData = new Gson().fromJson(value, JsonObject.class);
            String orderId = metaData.get("ORDER_ID").getAsString();
            setOrderId(orderId);
            orderVisibility.set(View.VISIBLE);
            orderTitle.set(metaData.get("ORDER_TITLE").getAsString());
            orderDate.set(metaData.get("DATE").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleClosed(String state, boolean feedbackComplete) {
        // Compares case-insensitively with "closed". Any other state returns without resetting
        // isClosed.
        if (AppUtils.isNullOrEmpty(state) || !"closed".equalsIgnoreCase(state))
            return;
        this.isClosed.set(true);
        if (feedbackComplete)
            return;
        // Feedback is requested only for a closed ticket whose feedback is not yet complete.
        navigator.showFeedback(ticketId);
    }

    public void setOrderId(String orderId) {
        // Fills the ticket_order_id string resource with the id.
        orderIdText.set(context.getString(R.string.ticket_order_id, orderId));
    }

    public void onRefreshClick(View view) {
        loadTicketStatus();
    }

    @Override
    public String getScreenName() {
        return "ticket-details";
    }
}
