/*
 * Binds a list of attendance events to list rows, reusing inflated rows through a holder kept in
 * each row's tag. For each position getView formats the event's creation time and labels the row
 * Check In in green or Check Out in red. It then shows the project and builds the address line
 * from the event's location, putting the nearby beacon's name in front when beacon data is a map.
 * The adapter reads the caller's list directly, not a copy.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.AttendanceEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AttendanceAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, which may be null; getCount then reports zero rows
     * instead of failing.
     */
    private ArrayList<AttendanceEvent> events = new ArrayList<>();

    public AttendanceAdapter(ArrayList<AttendanceEvent> events) {
        this.events = events;
    }

    @Override
    public int getCount() {
        return events != null ? events.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the event, so code that needs the event reads it
        // from its own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttendanceViewHolder holder;
        // A null convertView means no row can be reused, so one is inflated with attachToRoot
        // false, because the list attaches it itself. Its holder is stored as the tag so later
        // binds skip findViewById.
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.checkin_history_rowview, parent,false);
            holder = new AttendanceViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (AttendanceViewHolder) convertView.getTag();
        }

        // The creation time is turned into text and parsed back, so getCreatedAt must render as
        // whole milliseconds since the epoch; any other text throws NumberFormatException.
        long timestamp = Long.parseLong(String.valueOf(events.get(position).getCreatedAt()));

        // Produces a short month name, two-digit day, 12-hour time and an AM/PM marker.
        String date = DateFormat.format("MMM dd hh:mm aaa", new Date(timestamp)).toString();

        // Both spellings count as a check-in, and any other event value shows as Check Out. Text
        // and colour are set in both branches because a recycled row may still carry the other
        // style.
        if (events.get(position).getEvent().equals("checkIn") || events.get(position).getEvent().equals("Check In")) {
            holder.eventNameView.setText("Check In");
            holder.eventNameView.setTextColor(Color.GREEN);
        } else {
            holder.eventNameView.setText("Check Out");
            holder.eventNameView.setTextColor(Color.RED);
        }

        holder.projectView.setText(events.get(position).getProject());
        holder.timeView.setText(date);

        // beaconNearMe is held as a plain Object: when absent the address stands alone, a string
        // also gives the plain address, and a map adds the beacon name. A value of any other type
        // sets no address text.
        if(events.get(position).getBeaconNearMe()!=null){
            Object test = events.get(position).getBeaconNearMe();
            if(test instanceof String){
                // The exact string "None" sets the address. Any other string also shows the
                // plain address.
                if(events.get(position).getBeaconNearMe().equals("None")){
                    holder.addressView.setText(events.get(position).getLocation().getAddress());
                } else {
                    holder.addressView.setText(events.get(position).getLocation().getAddress());
                }
            }
            else if(test instanceof HashMap){
                // Only beaconName reaches the screen, shown as beaconName + ", " + address.
                HashMap<String,Object> beaconNearMe = (HashMap<String,Object>)events.get(position).getBeaconNearMe();
                String beaconPlace = (String) beaconNearMe.get("beaconPlace");
                String beaconName = (String)beaconNearMe.get("beaconName");
                long beaconID = (long) beaconNearMe.get("beaconID");
                ArrayList<String> tags = (ArrayList<String>) beaconNearMe.get("beaconTags");

                holder.addressView.setText(beaconName + ", " + events.get(position).getLocation().getAddress());
            }
        }

        else {
            holder.addressView.setText(events.get(position).getLocation().getAddress());
        }
        return convertView;
    }

    /**
     * Caches the four text views of one row so each bind only sets text and colour.
     */
    public class AttendanceViewHolder {
        private TextView eventNameView;
        private TextView timeView;
        private TextView addressView;
        private TextView projectView;

        public AttendanceViewHolder(View v) {
            eventNameView = (TextView) v.findViewById(R.id.eventNameTextView);
            timeView = (TextView) v.findViewById(R.id.timeTextView);
            addressView = (TextView) v.findViewById(R.id.addressTextView);
            projectView = (TextView) v.findViewById(R.id.projectNameTextView);
        }
    }
}
