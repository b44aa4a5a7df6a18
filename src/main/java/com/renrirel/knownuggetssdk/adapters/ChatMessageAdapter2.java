/*
 * Builds one list row per chat message, choosing a text row or an audio row by whether the message
 * contains both ".mp3" and "audio". getView inflates the chosen layout, fills in the sender name
 * through getSenderName and formats the timestamp. It then aligns and colours the bubble by
 * comparing the sender with Helper.getUser(). Audio rows also wire their download, play and pause
 * buttons to static members of ChatView, so every row shares ChatView.mediaPlayer. The message and
 * user lists are the caller's own, kept by reference.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.modelClasses.ChatMessage;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.views.chat.ChatView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter2 extends BaseAdapter{
    private List<ChatMessage> messages = new ArrayList<>();
    private ArrayList<User> users = new ArrayList<>();


    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Returns the position boxed as an Integer, not the ChatMessage, so a caller gets the index
     * back and must read messages itself.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // A new holder and a freshly inflated row are made on every call. The view passed in is
        // overwritten, so rows are not recycled and the holder is never stored as a tag.
        final ChatViewHolder holder = new ChatViewHolder();
        LayoutInflater messageInflater = LayoutInflater.from(viewGroup.getContext());
        // The text layout is always inflated first. For an audio row its views stay in the holder,
        // but the returned view is replaced by the audio layout inflated below.
        view = messageInflater.inflate(AppResources.Layout.group_chat_rowview, null);
        holder.rowLayout = (LinearLayout)  view.findViewById(AppResources.Id.groupChatLinearLayout);
        holder.messageLayout = (LinearLayout)view.findViewById(AppResources.Id.groupChatNameMessageLayout);
        holder.userNameText = (TextView) view.findViewById(AppResources.Id.groupUserNameTV);
        holder.messageText = (TextView) view.findViewById(AppResources.Id.groupMessageTV);
        holder.timeText = (TextView) view.findViewById(AppResources.Id.groupTimeTV);

        // A message containing both ".mp3" and "audio" is shown as an audio row
        if(!messages.get(i).getMessage().contains(".mp3") | !messages.get(i).getMessage().contains("audio")) {
            holder.userNameText.setText(getSenderName(messages.get(i).getFrom(),users));
            holder.messageText.setText(messages.get(i).getMessage());
            holder.messageText.setTextColor(Color.BLACK);
            holder.userNameText.setTextColor(Color.BLACK);
            holder.timeText.setTextSize(10);
            holder.timeText.setTextColor(Color.BLACK);
        }else{
            // From here timeText is rebound to the audio layout's time view, while userNameText
            // and messageText still point at the discarded text layout.
            view = messageInflater.inflate(AppResources.Layout.audio_groupchat_rowview, null);
            holder.audioParentLayout = (LinearLayout)  view.findViewById(AppResources.Id.chatParentLayout);
            holder.audioPlayLayout = (LinearLayout)view.findViewById(AppResources.Id.audioPlayLayout);
            holder.audioNameText = (TextView)view.findViewById(AppResources.Id.audioNameTextView);
            holder.playButton=(ImageView)view.findViewById(AppResources.Id.playButton);
            holder.pauseButton=(ImageView)view.findViewById(AppResources.Id.pauseButton);
            holder.downloadButton=(ImageView)view.findViewById(AppResources.Id.downloadButton);
            holder.timeText = (TextView)view.findViewById(AppResources.Id.timeTextView);
            holder.loadingSpinner=(ProgressBar)view.findViewById(AppResources.Id.loadingSpinner);
            holder.audioUserNameText=(TextView)view.findViewById(AppResources.Id.groupUserNameTV);
            holder.audioUserNameText.setText(getSenderName(messages.get(i).getFrom(),users));
            // Only the first 22 characters are shown as the audio name; shorter messages are shown
            // whole.
            holder.audioNameText.setText(messages.get(i).getMessage().substring(0, Math.min(22, messages.get(i).getMessage().length())));
            holder.audioNameText.setTextColor(Color.BLACK);
        }

        // A one-element array so the anonymous play listener can update it. It is local to this
        // call, so it starts null for each row built, and the first play click on a row always
        // takes the release-and-restart branch.
        final String[] playingMessage = new String[1];
        LinearLayout.LayoutParams layoutParams;
        RelativeLayout.LayoutParams relParams;
        // The timestamp is converted through its string form, so only a value whose text is a
        // plain integer parses; anything else throws NumberFormatException before the row is
        // returned.
        long timestamp = Long.parseLong(String.valueOf(messages.get(i).getTimestamp()));
        // Formats epoch milliseconds as month abbreviation, two-digit day, 12-hour time and an
        // AM/PM marker.
        String date = DateFormat.format("MMM dd hh:mm aaa", new Date(timestamp)).toString();
        // In a text row audioUserNameText was never assigned, so the call on it throws and the
        // empty catch skips the remaining lines. timeText and userNameText have already been set
        // by then. In an audio row the whole block runs.
        try {
            holder.timeText.setText(date);
            holder.userNameText.setTextSize(10);
            holder.audioUserNameText.setTextSize(10);
            holder.audioUserNameText.setTextColor(Color.BLACK);
            holder.timeText.setTextSize(10);
            holder.timeText.setTextColor(Color.BLACK);
        }catch(Exception ex){

        }

        holder.messageText.setTextSize(18);
        // Rows whose sender equals the signed-in user's uid are anchored to the parent's end with
        // rounded_corner1. Every other sender's row is anchored to the start with rounded_corner2.
        if(messages.get(i).getFrom().equals(Helper.getUser().getUid())){
            if(messages.get(i).getMessage().contains(".mp3") & messages.get(i).getMessage().contains("audio")){
                // The new RelativeLayout params replace whatever params the audio container had,
                // so it wraps its content and keeps only the end-alignment rule.
                relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                holder.audioParentLayout.setLayoutParams(relParams);
                holder.timeText.setTextSize(10);
                holder.audioNameText.setTextSize(18);
                holder.audioPlayLayout.setBackgroundResource(AppResources.Drawable2.rounded_corner1);
                holder.audioNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Gravity is changed on the views' existing params objects in place. The cast
                // needs each view's parent to be a LinearLayout, otherwise it throws
                // ClassCastException.
                layoutParams = (LinearLayout.LayoutParams)holder.audioUserNameText.getLayoutParams();
                layoutParams.gravity = Gravity.END;
                layoutParams = (LinearLayout.LayoutParams)holder.timeText.getLayoutParams();
                layoutParams.gravity = Gravity.END;
            }else{
                // Same end anchoring for a text row, applied to rowLayout. The message, time and
                // name views are then pushed to the end of their linear layout and the message is
                // drawn bold.
                relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                holder.rowLayout.setLayoutParams(relParams);

                holder.messageLayout.setBackgroundResource(AppResources.Drawable2.rounded_corner1);
                holder.timeText.setGravity(Gravity.END);
                layoutParams = (LinearLayout.LayoutParams)holder.messageText.getLayoutParams();
                layoutParams.gravity = Gravity.END;
                layoutParams = (LinearLayout.LayoutParams)holder.timeText.getLayoutParams();
                layoutParams.gravity = Gravity.END;
                layoutParams = (LinearLayout.LayoutParams)holder.userNameText.getLayoutParams();
                layoutParams.gravity = Gravity.END;
                holder.messageText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }else{
            // Mirror of the own-message audio case, with start alignment, rounded_corner2 and no
            // bold audio name.
            if(messages.get(i).getMessage().contains(".mp3") & messages.get(i).getMessage().contains("audio")){
                relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                holder.audioParentLayout.setLayoutParams(relParams);
                holder.timeText.setTextSize(10);
                holder.audioNameText.setTextSize(18);
                holder.audioPlayLayout.setBackgroundResource(AppResources.Drawable2.rounded_corner2);
                holder.timeText.setGravity(Gravity.START);
                layoutParams = (LinearLayout.LayoutParams)holder.timeText.getLayoutParams();
                layoutParams.gravity = Gravity.START;
                layoutParams = (LinearLayout.LayoutParams)holder.audioUserNameText.getLayoutParams();
                layoutParams.gravity = Gravity.START;
            }else{
                relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                holder.rowLayout.setLayoutParams(relParams);
                holder.messageLayout.setBackgroundResource(AppResources.Drawable2.rounded_corner2);
                holder.timeText.setGravity(Gravity.START);
                layoutParams = (LinearLayout.LayoutParams)holder.messageText.getLayoutParams();
                layoutParams.gravity = Gravity.START;
                layoutParams = (LinearLayout.LayoutParams)holder.timeText.getLayoutParams();
                layoutParams.gravity = Gravity.START;
                layoutParams = (LinearLayout.LayoutParams)holder.userNameText.getLayoutParams();
                layoutParams.gravity = Gravity.START;
            }
        }


        // Audio controls are wired only for audio rows, because only that branch filled in the
        // holder's button and spinner fields.
        if(messages.get(i).getMessage().contains(".mp3") & messages.get(i).getMessage().contains("audio")) {
            // isAudioAvailable is asked twice with the same message. When it is true, download is
            // hidden and play shown; when it is false, only the download listener is set and the
            // layout's own initial visibilities stay.
            if (ChatView.isAudioAvailable(messages.get(i).getMessage())) {
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.playButton.setVisibility(View.VISIBLE);
            }
            if(!ChatView.isAudioAvailable(messages.get(i).getMessage())){
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The play button and spinner are handed to ChatView along with the
                        // message and context. Right after that call returns, this listener hides
                        // download and shows the spinner.
                        ChatView.downloadAudioFromFirebase(messages.get(i).getMessage(), holder.playButton, holder.loadingSpinner, viewGroup.getContext());
                        holder.downloadButton.setVisibility(View.INVISIBLE);
                        holder.loadingSpinner.setVisibility(View.VISIBLE);
                    }
                });
            }

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Strings are compared by reference here, so this matches only the same String
                    // instance. Both branches start playback and swap play for pause; the second
                    // first releases the shared ChatView.mediaPlayer and sets it to null.
                    if(playingMessage[0] == messages.get(i).getMessage()) {
                        ChatView.playAudio(messages.get(i).getMessage());
                        holder.playButton.setVisibility(View.INVISIBLE);
                        holder.pauseButton.setVisibility(View.VISIBLE);
                        playingMessage[0] = messages.get(i).getMessage();
                    }else if (playingMessage[0] != messages.get(i).getMessage()){
                        // mediaPlayer is a static field on ChatView, so releasing it here stops
                        // whatever any row was playing before this row starts.
                        if (ChatView.mediaPlayer != null) {
                            ChatView.mediaPlayer.release();
                        }
                        ChatView.mediaPlayer = null;
                        ChatView.playAudio(messages.get(i).getMessage());
                        holder.playButton.setVisibility(View.INVISIBLE);
                        holder.pauseButton.setVisibility(View.VISIBLE);
                        playingMessage[0] = messages.get(i).getMessage();
                    }
                    // The completion listener goes on whatever ChatView.mediaPlayer holds after
                    // playAudio, and swaps the buttons back to play when that playback ends.
                    ChatView.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            holder.playButton.setVisibility(View.VISIBLE);
                            holder.pauseButton.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });

            holder.pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pausing goes through ChatView.stopPlaying and then shows play again;
                    // playingMessage is left unchanged.
                    ChatView.stopPlaying();
                    holder.pauseButton.setVisibility(View.INVISIBLE);
                    holder.playButton.setVisibility(View.VISIBLE);
                }
            });
        }
        return view;

    }

    /**
     * Scans every user and keeps the last one whose key equals senderId, joining first and last
     * name with one space. Returns null when no key matches or the list is empty.
     */
    private String getSenderName(String senderId, ArrayList<User> users){
        String senderName = null;
        for (User user : users) {
            if (user.getKey().equals(senderId)) {
                senderName = user.getFirstName()+" "+user.getLastName();
            }
        }
        return senderName;
    }
    /**
     * Both lists are stored as given, not copied, so later edits by the caller show up on the next
     * getView.
     */
    public ChatMessageAdapter2(List<ChatMessage> messages, ArrayList<User> users) {
        this.messages = messages;
        this.users=users;
    }

    /**
     * A plain field bag filled fresh in each getView. Text-row and audio-row fields are mixed: in
     * a text row the audio fields stay null, and in an audio row userNameText and messageText
     * point into the discarded text layout.
     */
    class ChatViewHolder {
        LinearLayout messageLayout;
        LinearLayout rowLayout;
        TextView messageText;
        TextView userNameText;
        TextView timeText;

        TextView audioNameText;
        ImageView playButton;
        ImageView pauseButton;
        ImageView downloadButton;
        LinearLayout audioParentLayout;
        LinearLayout audioPlayLayout;
        TextView audioUserNameText;
        ProgressBar loadingSpinner;
    }
}
