/*
 * Exposes one OrderDetails record to data binding as display strings and shows its timeline in a
 * dialog. The getters read from the held record on every call. After setTicketItem swaps the
 * record, notifyChange makes bound views read all of them again. The Context is kept only to build
 * the AlertDialog.
 */
package in.swiggy.delivery.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.BaseObservable;
import android.view.View;

import in.swiggy.delivery.models.OrderDetails;
import in.swiggy.delivery.util.AppUtils;

public class TicketDetailViewModel extends BaseObservable {
    private OrderDetails ticketItem;
    private Context context;

    public TicketDetailViewModel(OrderDetails ticketItem, Context context) {
        this.ticketItem = ticketItem;
        this.context = context;
    }

    public String getTicketId() {
        return ticketItem.getRestaurantLocation();
    }

    public String getTicketName() {
        return ticketItem.getRestaurantAddress();
    }

    public String getTicketStatus() {
        return ticketItem.getOrderId();
    }

    /**
     * Only this getter substitutes a value, showing a null last-mile value as "NA"; the other
     * getters pass nulls through.
     */
    public String getTicketNote() {
        String status = ticketItem.getLastMile();
        return status == null ? "NA" : status;
    }

    public String getTicketAddress() {
        return ticketItem.getTimeTaken();
    }

    public void setTicketItem(OrderDetails ticketItem) {
        this.ticketItem = ticketItem;
        // A whole-object notifyChange is used because every getter depends on the swapped record.
        notifyChange();
    }

    /**
     * Builds five labelled lines, each formatted by AppUtils.formatTime12h from a different
     * OrderDetails getter. They are joined by blank lines under "#" plus the order id. The OK
     * listener is empty, so the button only dismisses the dialog.
     */
    public void onTimelineClicked(View view) {
        String assigned = "Assigned Time:     " + AppUtils.formatTime12h(ticketItem.getAssignedTime());
        String confirmed = "Confirmed Time:   " + AppUtils.formatTime12h(ticketItem.getAddress());
        String arrived = "Arrived Time:         " + AppUtils.formatTime12h(ticketItem.getConfirmedTime());
        String pickedup = "Pickedup Time:     " + AppUtils.formatTime12h(ticketItem.getArrivedTime());
        String delivered = "Delivered Time:     " + AppUtils.formatTime12h(ticketItem.getPickedUpTime());

        new AlertDialog.Builder(context)
                .setTitle("#" + ticketItem.getOrderId())
                .setMessage(assigned + "\n\n" + confirmed + "\n\n" + arrived + "\n\n" + pickedup + "\n\n" + delivered)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
