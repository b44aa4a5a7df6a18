/*
 * Shows chat messages as list rows, each with the message text and a formatted time. Whether the
 * current user is the recipient decides the styling: received messages sit at the start with a
 * normal typeface, and sent ones sit at the end in bold. Rows are recycled through a holder kept
 * in each view's tag, so every style property is reset on each bind.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.ChatMessage;

import java.util.ArrayList;
import java.util.Date;

public class ChatMessageAdapter extends BaseAdapter{

    /**
     * The caller's list is used as is and may be null, in which case getCount reports no rows.
     */
    private ArrayList<com.renrirel.knownuggetssdk.modelClasses.ChatMessage> messages;

    public ChatMessageAdapter(ArrayList<com.renrirel.knownuggetssdk.modelClasses.ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        // Inflates a new row only when none is offered for reuse, and stores its holder as the
        // tag.
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.chat_rowview,parent,false);
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        holder.messageView.setText(messages.get(position).getMessage());
        holder.messageView.setTextColor(Color.BLACK);

        // The timestamp goes through text and Long.parseLong, so getTimestamp must render as whole
        // epoch milliseconds or a NumberFormatException is thrown.
        long timestamp = Long.parseLong(String.valueOf(messages.get(position).getTimestamp()));

        String smsTime = DateFormat.format("MMM dd hh:mm aaa", new Date(timestamp)).toString();
        holder.timeView.setText(smsTime);
        holder.timeView.setTextColor(Color.BLACK);
        // setTextSize with a plain number uses sp, giving 10sp for the time and 18sp for the
        // message text.
        int minSp = 10;
        holder.timeView.setTextSize(minSp);
        int messageSp = 18;
        holder.messageView.setTextSize(messageSp);


        //Checks if the user is the receiver and sets the background sender/receiver drawables
        if(messages.get(position).getTo().equals(Helper.getUser().getUid())){
            // Gravity, background, typeface and layout gravity are all set in both branches,
            // because a recycled row may have been styled for the other side.
            holder.messageView.setGravity(Gravity.START);
            holder.timeView.setGravity(Gravity.START);
            holder.messageView.setBackgroundResource(R.drawable.rounded_corner2);
            holder.messageView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ((LinearLayout.LayoutParams)holder.messageView.getLayoutParams()).gravity = Gravity.START;
            ((LinearLayout.LayoutParams)holder.timeView.getLayoutParams()).gravity = Gravity.START;
        }

        else {
            holder.messageView.setGravity(Gravity.END);
            holder.timeView.setGravity(Gravity.END);
            holder.messageView.setBackgroundResource(R.drawable.rounded_corner1);
            ((LinearLayout.LayoutParams)holder.messageView.getLayoutParams()).gravity = Gravity.END;
            ((LinearLayout.LayoutParams)holder.timeView.getLayoutParams()).gravity = Gravity.END;
            holder.messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }


        return convertView;
    }


    /**
     * Holds the message and time views of one row.
     */
    public class ChatViewHolder{
        private TextView messageView;
        private TextView timeView;

        public ChatViewHolder(View v) {
            messageView = v.findViewById(R.id.messageTextView);
            timeView = v.findViewById(R.id.timeTextView);
        }
    }
}
