/*
 * Opens the SDK's chat views through the example activity and checks both what they show and what
 * they write to the database. The contact test goes from the contact list into a one-to-one chat,
 * sends, translates, records audio and then closes the chat. The group test lists the user's
 * groups, chats in one, and builds a group of its own for an empty chat and audio playback.
 * Message nodes live under messages/ keyed by both parties or by group id, and the database
 * persists in this JVM, so the made group is removed in a finally block.
 */
package com.renrirel.knownuggetssdk.views.chat;

import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.signedIn;
import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.example.ViewExampleActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The SDK's chat views, opened through its example as an app embeds them. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewsTest {

  /**
   * setup() runs the activity through create, start and resume, so its views are ready on return.
   */
  static ViewExampleActivity show(Intent intent) {
    return Robolectric.buildActivity(ViewExampleActivity.class, intent).setup().get();
  }

  static ViewExampleActivity show(String view) {
    return show(new Intent(RuntimeEnvironment.getApplication(), ViewExampleActivity.class).putExtra("view", view));
  }

  /** Opens what the list's row starts, as the user taps it. */
  static ViewExampleActivity tapRow(Activity host, ListView list, int row) {
    // The row's click starts an activity that Robolectric only records; that intent is taken and
    // built here as the next screen.
    list.performItemClick(null, row, 0);
    return show(shadowOf(host).getNextStartedActivity());
  }

  /**
   * A fresh row view is built from the adapter for that position, and the text of the view with
   * the given id is read from it.
   */
  static String text(ListView list, int row, int id) {
    return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
  }

  static void send(Activity chat, String message) {
    ((EditText) chat.findViewById(R.id.messageEditText)).setText(message);
    chat.findViewById(R.id.messageSendButton).performClick();
  }

  static void touch(View view, int action) {
    // Down time and event time are both now, at point (0, 0) with no meta state.
    view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> node(String path) {
    // An absent node gives an empty map, so size() counts zero and isEmpty() can be polled while a
    // write is pending.
    Object value = read(database().child(path));
    return value == null ? java.util.Collections.emptyMap() : (Map<String, Object>) value;
  }

  @Test
  public void contactChatSendsTranslatesAndRecords() throws Exception {
    // the example signs its user in and names them, as an app does
    ViewExampleActivity contacts = signedIn("chat.ContactListView");
    // Set before the chat opens; the long-press translation below is into this language.
    Helper.setPreferredLanguage(RuntimeEnvironment.getApplication(), "hi");
    ListView people = contacts.findViewById(R.id.contactListView);
    // the organization's users by first name; the filter narrows them
    await(() -> people.getAdapter() != null && people.getCount() == 4);
    assertEquals("Arjun Das", text(people, 0, R.id.contactName));
    assertEquals("Ravi Kumar", text(people, 3, R.id.contactName));
    ((EditText) contacts.findViewById(R.id.contactFilterEditText)).setText("iyer");
    // The filter matches "Meena Iyer" though typed in lower case, leaving her as row 0.
    assertEquals(1, people.getCount());

    people.performItemClick(null, 0, 0);
    // The controller is kept so the chat can be paused, stopped and destroyed later.
    ActivityController<ViewExampleActivity> screen = Robolectric.buildActivity(ViewExampleActivity.class,
        shadowOf(contacts).getNextStartedActivity()).setup();
    ViewExampleActivity chat = screen.get();
    // The title is a CharSequence set once the contact is loaded, hence contentEquals and the
    // wait.
    await(() -> "Meena Iyer".contentEquals(chat.getTitle()));
    ListView list = chat.findViewById(R.id.chatListView);
    await(() -> list.getAdapter() != null);
    // an empty message is refused
    send(chat, "");
    assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast());
    send(chat, "Good morning");
    await(() -> list.getCount() == 1);
    assertEquals("Good morning", text(list, 0, R.id.messageTextView));
    // Meena's side of the conversation holds it too, and she is notified
    assertEquals(1, node("messages/rider-meena/" + uid()).size());
    assertTrue(node("notificationRequest").toString().contains("direct_message_notification"));

    // a long press translates into the user's language
    list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
    await(() -> "suprabhat".equals(ShadowToast.getTextOfLatestToast()));

    // holding the mic asks for the storage the recording is written to; once it is granted, holding
    // records, and releasing uploads the recording and sends it
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    touch(chat.findViewById(R.id.audioRecordButton), MotionEvent.ACTION_DOWN);
    // Only RECORD_AUDIO was granted, so this first press asks for storage.
    assertTrue(Arrays.asList(shadowOf(chat).getLastRequestedPermission().requestedPermissions)
        .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The ChatView is the content view's first child; its recordingPath field gives the file the
    // test writes below.
    ChatView view = (ChatView) ((android.view.ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
    // a recording whose file could not be uploaded (here none was written) closes its dialog and says so
    touch(chat.findViewById(R.id.audioRecordButton), MotionEvent.ACTION_DOWN);
    touch(chat.findViewById(R.id.audioRecordButton), MotionEvent.ACTION_UP);
    await(() -> "Audio upload failed".equals(ShadowToast.getTextOfLatestToast()));
    // On failure the upload dialog is closed, not left showing.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    touch(chat.findViewById(R.id.audioRecordButton), MotionEvent.ACTION_DOWN);
    // The file is written between press and release, at the recordingPath read after this press,
    // so the release finds three bytes to upload.
    Files.write(new File(view.recordingPath).toPath(), new byte[] {1, 2, 3});
    touch(chat.findViewById(R.id.audioRecordButton), MotionEvent.ACTION_UP);
    await(() -> list.getCount() == 2);
    String audio = text(list, 1, R.id.messageTextView);
    // The sent audio shows as a file name: "audio", digits and ".mp3". The shown text is also the
    // failure message.
    assertTrue(audio, audio.matches("audio\\d+\\.mp3"));
    assertEquals(2, node("messages/rider-meena/" + uid()).size());

    // once the chat is closed, a later message no longer reaches it
    screen.pause().stop().destroy();
    Helper.sendMessage(RuntimeEnvironment.getApplication(), "rider-meena", "Still there?");
    // The user's own copy, under messages/<uid>/rider-meena, gets the third message, while the
    // destroyed chat's list stays at two.
    await(() -> node("messages/" + uid() + "/rider-meena").size() == 3);
    assertEquals(2, list.getCount());

    // a chat whose user is not found refuses to send
    ViewExampleActivity nobody = show(new Intent(contacts, ViewExampleActivity.class)
        .putExtra("view", "chat.ChatView").putExtra("senderId", "rider-nobody"));
    // The wait ends once the latest dialog is no longer showing, before sending is tried.
    await(() -> !ShadowDialog.getLatestDialog().isShowing());
    send(nobody, "Hello");
    assertEquals("Chat is still loading. Please wait...", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void groupChatShowsMembersMessagesAndSends() throws Exception {
    // partner 1001 of the app's backend, whom the seed's group names
    ViewExampleActivity groups = signedIn(new Intent(RuntimeEnvironment.getApplication(), ViewExampleActivity.class)
        .putExtra("view", "chat.GroupListView"), "1001");
    ListView list = groups.findViewById(R.id.groupListView);
    // only the groups the user is in
    await(() -> list.getAdapter() != null);
    assertEquals(1, list.getCount());
    assertEquals("Koramangala riders", text(list, 0, R.id.groupNameTextView));

    ViewExampleActivity chat = tapRow(groups, list, 0);
    ListView messages = chat.findViewById(R.id.groupChatListView);
    // The three seeded messages must load before rows are read.
    await(() -> messages.getAdapter() != null && messages.getCount() == 3);
    assertEquals("Koramangala riders", chat.getTitle().toString());
    assertEquals("Rain near Forum mall, ride slow", text(messages, 1, R.id.groupMessageTV));
    assertEquals("Meena Iyer", text(messages, 1, R.id.groupUserNameTV));
    send(chat, "On my way");
    await(() -> messages.getCount() == 4);
    assertEquals("On my way", text(messages, 3, R.id.groupMessageTV));
    // The sent message shows under the signed-in user's name, and the group's node,
    // messages/<group id>, now holds four.
    assertEquals("Ravi Kumar", text(messages, 3, R.id.groupUserNameTV));
    assertEquals(4, node("messages/g-koramangala").size());

    // a group just made for the user, in which nobody has written yet, takes its first message
    Map<String, Object> member = new java.util.HashMap<>();
    member.put("key", uid());
    Map<String, Object> group = new java.util.HashMap<>();
    group.put("name", "HSR riders");
    // Members map a uid to a record holding that same uid under key.
    group.put("members", java.util.Collections.singletonMap(uid(), member));
    database().child("groups").child("g-hsr").setValue(group);
    // The finally block removes the group and its messages even when an assertion fails, since the
    // database outlives the test.
    try {
      await(() -> !node("groups/g-hsr").isEmpty());
      // The group chat is opened straight by its id, without going through the group list.
      ViewExampleActivity empty = show(new Intent(groups, ViewExampleActivity.class)
          .putExtra("view", "chat.GroupChatView").putExtra("groupId", "g-hsr"));
      ListView first = empty.findViewById(R.id.groupChatListView);
      await(() -> first.getAdapter() != null);
      assertEquals(0, first.getCount());
      send(empty, "Reached HSR hub");
      await(() -> first.getCount() == 1);
      assertEquals("Reached HSR hub", text(first, 0, R.id.groupMessageTV));

      // two audio messages, both downloaded: playing the second stops the first
      String[] audio = {"audio1001.mp3", "audio1002.mp3"};
      for (String name : audio) {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // ShadowMediaPlayer needs media info for a data source before preparing it; this gives
        // 60000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Map<String, Object> message = new java.util.HashMap<>();
        message.put("from", uid());
        message.put("message", name);
        message.put("timestamp", System.currentTimeMillis());
        // Each message's text is the name of the file just written under Download on external
        // storage.
        database().child("messages").child("g-hsr").push().setValue(message);
      }
      await(() -> first.getCount() == 3);
      first.getAdapter().getView(1, null, first).findViewById(R.id.playButton).performClick();
      // The player is a static field of ChatView, captured so its state can be checked after the
      // second play.
      MediaPlayer playing = ChatView.mediaPlayer;
      first.getAdapter().getView(2, null, first).findViewById(R.id.playButton).performClick();
      // END means the first player was released when the second started.
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
      // The static player is stopped so it does not carry into another test in this JVM.
      ChatView.stopPlaying();
    } finally {
      database().child("messages").child("g-hsr").removeValue();
      database().child("groups").child("g-hsr").removeValue();
    }
  }
}
