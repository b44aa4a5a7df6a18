package in.swiggy.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import backend.Backend;
import backend.Configs;
import backend.Help;
import backend.Orders;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import in.swiggy.delivery.services.DeliveryFirebaseMessagingService;
import in.swiggy.delivery.services.LocationUpdateService;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (build-tools/start.sh): starts the app under Robolectric as a device would, the
 * Application first, then the launcher activity or the one named by -Dstart.activity with the
 * extras of -Dstart.extras (key=value,key=value), writes a PNG of its screen to target/screens/ and
 * prints what is on it. With -Dstart.commands=FILE it then reads a user's commands from FILE (the
 * script passes the terminal through a pipe), the user's part ({@link #USAGE}: typing, tapping,
 * a long press, a date picked, the back key, picking a contact, a tap on a map or a notification, a code before a scan
 * screen's camera), the phone's (its connection, airplane mode, battery, the system ending a service, a new push
 * token) and the hub's (its actions on the backend
 * stand-in, a push); an activity that a command starts is opened in turn, the one under it paused
 * and stopped until it comes back, as on a device. Meanwhile it plays the
 * device's part: it runs the services the app starts or binds (DeviceHost), gives them its location fix,
 * hands over the pushes the stand-in holds as FCM would, answers the permission dialog as a user
 * who taps Allow, and the camera (a photo, a video) and contacts apps, records from its microphone, prints the
 * notifications and downloads; while it waits for the next command the app runs on (its main looper and timers,
 * such as the order service's batch poll). Not part of the plain test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PhoneCamera.class, StartApp.PhoneMicrophone.class, StartApp.PhoneMedia.class, StartApp.PhoneGeocoder.class,
    DeviceHost.Services.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  static final String USAGE = "commands: type ID TEXT | click ID | press ID | date YYYY-MM-DD | back | show | location LAT LNG [mock]"
      + " | contact NAME NUMBER | map LAT LNG | scan CODE | push ACTION [KEY=VALUE ...] | token TOKEN | notification TEXT"
      + " | network on|off | airplane on|off | battery LEVEL | kill SERVICE | hub answer|close ORDER TEXT"
      + " | hub resolve TICKET TEXT | hub config PARTNER KEY VALUE | hub order JSON | quit";

  /** A short clip, the SDK stand-in's. */
  static final Path CLIP = Paths.get("stubs/knownuggets/backend/media/clip.mp4");

  private Activity current;
  private ActivityController<? extends Activity> controller;
  /** The activities under the current one, which come back when it finishes, with its result. */
  private final ArrayDeque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
  private Backend backend;
  /** The device's location as typed ("location"), else none: then it is at the partner's first order. */
  private double[] location;
  private boolean mockLocation;
  private String lastFix;
  /** The contacts app's pick the app waits for, and the contact picked (name, number). */
  private Intent pick;
  private static String[] contact = {"", ""};
  private int routesShown;
  private int zonesShown;
  private final Set<View> surfaced = Collections.newSetFromMap(new WeakHashMap<>());
  /** While the device is offline, the stand-in's port (0 online), and the network it had. */
  private int offlinePort;
  private NetworkInfo network;
  /** The notifications and downloads printed. */
  private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
  private long downloadsShown;

  /** The device's contacts app: the phone entry picked. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
      cursor.addRow(contact);
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /**
   * The device's media scanner, which MediaStore.scanFile asks (the framework does, for a camera's
   * file: output, for apps that target SDK 29 or lower): a scanned file keeps its file: address.
   */
  public static class MediaScanner extends ContentProvider {
    @Override public Bundle call(String method, String file, Bundle extras) {
      Bundle out = new Bundle();
      out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
      return out;
    }
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** The phone's camera: a picture it takes is a plain photo, as JPEG (Robolectric's gives no bytes). */
  @Implements(Camera.class)
  public static class PhoneCamera extends ShadowCamera {
    @RealObject private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
      super.takePicture(shutter, raw, null);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      photo(640, 480).compress(Bitmap.CompressFormat.JPEG, 90, out);
      if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), camera);
    }
  }

  /**
   * The phone's microphone: a recording stopped is in the file the app gave the recorder, an MPEG-4 of the time
   * recorded, no samples: silence (the SDK stand-in's clip, its movie header's length, at 0x3c in ms, set to that time).
   */
  @Implements(MediaRecorder.class)
  public static class PhoneMicrophone extends ShadowMediaRecorder {
    private long started;

    @Implementation
    @Override
    protected void start() {
      super.start();
      started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
      super.stop();
      try {
        byte[] recording = Files.readAllBytes(CLIP);
        ByteBuffer.wrap(recording).putInt(0x3c, (int) (SystemClock.uptimeMillis() - started));
        Files.write(Paths.get(getOutputPath()), recording);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  /** The phone's media framework: a file's length is read from its header (Robolectric's knows none). */
  @Implements(MediaMetadataRetriever.class)
  public static class PhoneMedia extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected String extractMetadata(int key) {
      String known = super.extractMetadata(key);
      return known != null || key != MediaMetadataRetriever.METADATA_KEY_DURATION ? known
          : String.valueOf(length(ReflectionHelpers.getField(this, "dataSource")));
    }
  }

  /** The length in ms of the media at the source, from its file's header (as the ExoPlayer stand-in reads it), or 0. */
  static long length(DataSource source) {
    String at = ReflectionHelpers.getField(source, "dataSource");
    return new ExtractorMediaSource(Uri.parse(at.startsWith("/") ? "file://" + at : at), null, null, null, null).readDurationMs();
  }

  /** The phone's geocoder, which holds no map data here: a point's address is the point. */
  @Implements(Geocoder.class)
  public static class PhoneGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
      Address address = new Address(Locale.getDefault());
      address.setLatitude(latitude);
      address.setLongitude(longitude);
      address.setAddressLine(0, latitude + "," + longitude);
      return Collections.singletonList(address);
    }
  }

  /** A plain photo. */
  static Bitmap photo(int width, int height) {
    Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    photo.eraseColor(0xffe0d0b0);
    return photo;
  }

  @Test
  public void start() throws Exception {
    // a media player reads a file's length from its header (the sounds of the app's resources last a second)
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      long ms = length(source);
      return new ShadowMediaPlayer.MediaInfo(ms > 0 ? (int) ms : 1000, 0);
    });
    backend = Backend.startForApp();
    System.out.println("backend: " + backend.getBaseUrl());
    Context app = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    ResolveInfo contactsApp = new ResolveInfo();
    contactsApp.activityInfo = new ActivityInfo();
    contactsApp.activityInfo.packageName = "com.android.contacts";
    contactsApp.activityInfo.name = "ContactPicker";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), contactsApp);
    Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
      Camera.CameraInfo camera = new Camera.CameraInfo(); // the phone's back (0) and front (1) cameras
      camera.facing = facing;
      ShadowCamera.addCameraInfo(facing, camera);
    }
    Intent intent = new Intent();
    String name = System.getProperty("start.activity", "");
    if (name.isEmpty()) {
      Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
    } else if (name.startsWith(".")) {
      name = "in.swiggy.delivery" + name;
    }
    for (String pair : System.getProperty("start.extras", "").split(",")) {
      int eq = pair.indexOf('=');
      if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
    }
    intent.setClassName(app, name);
    open(intent);

    String commands = System.getProperty("start.commands", "");
    if (commands.isEmpty()) return;
    try (BufferedReader in = new BufferedReader(new FileReader(commands))) {
      System.out.println(USAGE);
      for (String line; (line = next(in)) != null && !line.trim().equals("quit"); ) {
        String[] words = line.trim().split("\\s+", 2);
        try {
          String answer = run(words[0], words.length > 1 ? words[1] : "");
          if (answer != null) System.out.println(answer);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException | JsonParseException malformed) {
          System.out.println("? " + line + ": " + malformed + " (" + USAGE + ")");
        }
        settle();
      }
    }
  }

  /** Runs one command; what it has to say (a view not found, a command not known), or null. */
  private String run(String command, String rest) throws Exception {
    String[] words = rest.split("\\s+");
    switch (command) {
      case "type":
        for (int i = 1; i < words.length; i++) {
          String name = String.join(" ", Arrays.copyOfRange(words, 0, i));
          View field = find(name);
          if (field instanceof TextInputLayout) field = ((TextInputLayout) field).getEditText();
          if (field instanceof RatingBar) {
            ((RatingBar) field).setRating(Float.parseFloat(words[i]));
            return null;
          } else if (field instanceof EditText) {
            // a user taps the field, which takes the focus (an autocomplete offers its list only to the focused one),
            // clears it and types the text, the cursor after it
            field.requestFocus();
            ((TextView) field).setText("");
            ((TextView) field).append(rest.substring(name.length()).trim());
            return null;
          }
        }
        return "? no field " + words[0] + " on this screen";
      case "click":
        View view = find(rest);
        if (view == null) return "? no view " + rest + " on this screen";
        tap(view);
        return null;
      case "press":
        View pressed = find(rest);
        if (pressed == null) return "? no view " + rest + " on this screen";
        press(pressed);
        return null;
      case "date":
        // a date picker draws a month as one view: the user goes to the month and taps the day
        DatePicker picker = first(dialog() != null ? dialog().getWindow().getDecorView() : current.getWindow().getDecorView(), DatePicker.class);
        if (picker == null) return "? no date picker on this screen";
        String[] day = words[0].split("-");
        // the picker offers the days from its minimum to its maximum only (updateDate does not hold to them)
        long at = new GregorianCalendar(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2])).getTimeInMillis();
        if (at > picker.getMaxDate() || at + TimeUnit.DAYS.toMillis(1) <= picker.getMinDate()) {
          return String.format("? %s is not offered: the date picker offers %tF to %tF", words[0], picker.getMinDate(), picker.getMaxDate());
        }
        picker.updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        return null;
      case "back":
        // the back key goes to the dialog shown, if any
        if (dialog() != null) dialog().onBackPressed();
        else current.onBackPressed();
        return null;
      case "show":
        return null;
      case "location":
        location = new double[] {Double.parseDouble(words[0]), Double.parseDouble(words[1])};
        mockLocation = words.length > 2 && words[2].equals("mock");
        locate();
        return null;
      case "contact":
        if (pick == null) return "? no contact is being picked";
        String[] nameAndNumber = rest.split("\\s+(?=[+\\d])", 2); // the number starts at the first word with a digit or +
        contact = new String[] {nameAndNumber[0], nameAndNumber[1]};
        shadowOf(current).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
        pick = null;
        return null;
      case "map":
        GoogleMapsHost.tap(Double.parseDouble(words[0]), Double.parseDouble(words[1]));
        return null;
      case "scan":
        // a code held before the camera of a scan screen: the scanner hands over what it decoded
        if (!(current instanceof ZXingScannerView.ResultHandler)) return "? no scan screen";
        ((ZXingScannerView.ResultHandler) current).handleResult(new Result(rest, null, null, BarcodeFormat.QR_CODE));
        return null;
      case "push":
        Map<String, String> data = new LinkedHashMap<>();
        String[] fields = rest.split("\\s+(?=\\w+=)");
        data.put("action", fields[0]);
        for (int i = 1; i < fields.length; i++) {
          data.put(fields[i].substring(0, fields[i].indexOf('=')), fields[i].substring(fields[i].indexOf('=') + 1));
        }
        push(data);
        return null;
      case "hub":
        return hub(rest);
      case "network":
        return network(words[0].equals("on"));
      case "airplane":
        // the setting and its broadcast; the radios go off with it, and so does the connection
        boolean airplane = words[0].equals("on");
        Settings.Global.putInt(current.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, airplane ? 1 : 0);
        current.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", airplane));
        return network(!airplane);
      case "battery":
        current.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(words[0])).putExtra(BatteryManager.EXTRA_SCALE, 100));
        return null;
      case "kill":
        return DeviceHost.kill(words[0]) ? "system: " + words[0] + " stopped" : "? no service " + words[0] + " running";
      case "token":
        // FCM's new push token, handed over as the served library does (its NEW_TOKEN to the messaging service)
        Robolectric.setupService(DeliveryFirebaseMessagingService.class)
            .handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", rest));
        return null;
      case "notification":
        // a tap on a notification in the shade: its content intent goes, and it leaves the shade if it auto-cancels
        NotificationManager manager = (NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
          Notification notification = posted.getNotification();
          if (rest.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
              || rest.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
            if (notification.contentIntent != null) notification.contentIntent.send();
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(posted.getTag(), posted.getId());
            return null;
          }
        }
        return "? no notification " + rest;
      default:
        return "? " + command + " " + rest + " (" + USAGE + ")";
    }
  }

  /**
   * The device's connection off or on: the app sees no active network and gets CONNECTIVITY_ACTION;
   * while off, the backend stand-in does not listen, so the app's requests fail as without a
   * network, and FCM holds the hub's pushes.
   */
  private String network(boolean on) throws Exception {
    ConnectivityManager connectivity = (ConnectivityManager) current.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (on == (offlinePort == 0)) return null;
    if (on) {
      backend.start(offlinePort);
      offlinePort = 0;
      shadowOf(connectivity).setActiveNetworkInfo(network);
    } else {
      network = connectivity.getActiveNetworkInfo();
      offlinePort = backend.getPort();
      backend.stop();
      shadowOf(connectivity).setActiveNetworkInfo(null);
    }
    current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
    return "network: " + (on ? "on" : "off");
  }

  /** The hub's actions on the backend stand-in. */
  private String hub(String rest) {
    String[] words = rest.split("\\s+", 3);
    String text = words.length > 2 ? words[2] : "";
    switch (words[0]) {
      case "answer":
      case "close":
        boolean asked = Help.of(backend).answerHelp(words[1], text, words[0].equals("close"));
        return "hub: " + (asked ? "answered" : "no help asked on " + words[1]);
      case "resolve":
        return "hub: " + (Help.of(backend).tickets().resolveTicket(words[1], text) ? "resolved" : "no open ticket " + words[1]);
      case "config":
        String[] pair = text.split("\\s+", 2);
        Configs.set(backend, words[1], pair[0], new JsonParser().parse(pair[1]));
        return null;
      case "order":
        Orders.of(backend.getState()).dispatch(new JsonParser().parse(rest.substring("order".length())).getAsJsonObject());
        return "hub: dispatched";
      default:
        return "? hub " + rest + " (" + USAGE + ")";
    }
  }

  @SuppressWarnings("unchecked")
  private void open(Intent intent) throws Exception {
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    // as a device does: the one under is paused, the new one comes up, then the one under stops
    // (or ends, if it finished)
    ActivityController<? extends Activity> under = controller;
    if (under != null) under.pause();
    controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true); // its window has the focus
    current = controller.get();
    if (under != null && under.get().isFinishing()) under.stop().destroy();
    else if (under != null) below.push(under.stop());
    runMainLooper();
    show();
  }

  /**
   * The shown view by id name (the app's ids, else android's), else by its text, its description
   * or a field's hint; in the dialog shown first, else on the screen; null if none. A number is a
   * text, not an id.
   */
  private View find(String name) {
    int id = 0;
    if (!name.matches("\\d+")) {
      id = current.getResources().getIdentifier(name, "id", current.getPackageName());
      if (id == 0) id = current.getResources().getIdentifier(name, "id", "android");
    }
    Dialog dialog = dialog();
    for (View root : new View[] {popup(), dialog == null ? null : dialog.getWindow().getDecorView(),
        current.getWindow().getDecorView()}) {
      if (root == null) continue;
      fit(root);
      View view = id != 0 ? named(root, name, id) : null;
      if (view == null) view = SignedInPartner.withText(root, name);
      if (view == null) view = named(root, name, 0);
      if (view != null) return view;
    }
    return null;
  }

  /**
   * Lays the window out on the whole screen, as a device's window gives it (1080x1920, the host's is
   * smaller), so that the views found are those shown.
   */
  private static void fit(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  /** The shown view under root of the id (not 0), else whose description, or a field whose hint, is the name. */
  private static View named(View root, String name, int id) {
    if (root.getVisibility() != View.VISIBLE) return null;
    if (id != 0 ? root.getId() == id : name.equals(String.valueOf(root.getContentDescription()))
        || root instanceof TextView && name.equals(String.valueOf(hint((TextView) root)))
        || root instanceof TextInputLayout && name.equals(String.valueOf(((TextInputLayout) root).getHint()))) {
      return root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View found = named(((ViewGroup) root).getChildAt(i), name, id);
      if (found != null) return found;
    }
    return null;
  }

  /**
   * The hint a field draws while empty (a TextInputEditText's getHint answers its layout's, which
   * the layout draws, even when the field was given its own after it joined the layout).
   */
  private static CharSequence hint(TextView field) {
    return ReflectionHelpers.getField(field, "mHint");
  }

  /** The first shown view of that type under root, or null. */
  private static <T extends View> T first(View root, Class<T> type) {
    if (root.getVisibility() != View.VISIBLE) return null;
    if (type.isInstance(root)) return type.cast(root);
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      T found = first(((ViewGroup) root).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }

  /** The dialog shown last over the current screen (not one of a screen below or finished), or null. */
  private Dialog dialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == current) return shown.get(i);
    }
    return null;
  }

  /** The popup window (a chooser, a field's suggestions) shown last over the current screen, or null. */
  private View popup() {
    List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
    for (int i = windows.size() - 1; i >= 0; i--) {
      View root = windows.get(i);
      if (root.getLayoutParams() instanceof WindowManager.LayoutParams && root.isShown()
          && Arrays.asList(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)
              .contains(((WindowManager.LayoutParams) root.getLayoutParams()).type)
          && owner(root.getContext()) == current) {
        return root;
      }
    }
    return null;
  }

  private static Context owner(Context context) {
    while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
    return context;
  }

  /**
   * A tap as a touch goes: on a text field's icon, the icon's; else the nearest clickable view
   * takes it, or, on a row of a list without one, the list's item click.
   */
  private static void tap(View view) {
    if (view instanceof EditText && ((EditText) view).getCompoundDrawables()[2] != null) {
      long now = SystemClock.uptimeMillis();
      for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() - 1, view.getHeight() / 2f, 0));
      }
      return;
    }
    while (!view.isClickable() && view.getParent() instanceof View) {
      View parent = (View) view.getParent();
      if (parent instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) parent;
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        return;
      }
      view = parent;
    }
    view.performClick();
  }

  /** A long press: the nearest view that takes one, or, on a row of a list without one, the list's item long click. */
  private static void press(View view) {
    while (!view.isLongClickable() && view.getParent() instanceof View) {
      View parent = (View) view.getParent();
      if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemLongClickListener() != null) {
        AdapterView<?> list = (AdapterView<?>) parent;
        int position = list.getPositionForView(view);
        list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
        return;
      }
      view = parent;
    }
    view.performLongClick();
  }

  /** The user's next command; until it comes, the app and the device run on. */
  private String next(BufferedReader in) throws Exception {
    while (!in.ready()) {
      tick(true);
    }
    return in.readLine();
  }

  /**
   * Lets the main thread (its clock with it), the backend and the device run for 50 ms: the
   * services the app started or bound, the location fix (when asked, or the service has none yet),
   * the pushes the stand-in holds.
   */
  private boolean tick(boolean located) throws Exception {
    runMainLooper();
    Map<String, ?> running = DeviceHost.runStartedServices();
    if (!located && running.containsKey(LocationUpdateService.class.getName())) located = locate();
    String partner = PreferenceManager.getDefaultSharedPreferences(current).getString("employeeID", "");
    for (Map<String, String> data : offlinePort != 0 ? List.<Map<String, String>>of() : Help.of(backend).takePushes(partner)) push(data);
    shade();
    Thread.sleep(50);
    return located;
  }

  /**
   * Lets the main thread (its clock with it), the backend and the device answer for up to three
   * seconds, then follows what the app did.
   */
  private void settle() throws Exception {
    boolean located = false;
    for (int i = 0; i < 60 && shadowOf(current).peekNextStartedActivity() == null; i++) {
      located = tick(located);
    }
    if (ShadowToast.getLatestToast() != null) {
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
      ShadowToast.reset();
    }
    Intent next = shadowOf(current).getNextStartedActivity();
    Intent chosen = next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : null;
    if (next != null && next.getComponent() != null
        && next.getComponent().getPackageName().equals(current.getPackageName())) {
      System.out.println("opens: " + next.getComponent().getClassName() + " " + (next.getExtras() == null ? "" : next.getExtras()));
      open(next);
    } else if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
      // the permission dialog, a user who taps Allow
      String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
      System.out.println("permissions: allowed " + String.join(", ", names));
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
      shadowOf(current).receiveResult(next, Activity.RESULT_OK, new Intent()
          .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
          .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
      settle();
    } else if (next != null && (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(next.getAction()))) {
      // the device's camera app: a photo (a plain JPEG) or a video (the SDK stand-in's clip) written where the app
      // asked, else the photo's thumbnail in "data" or the video's address as the data, then RESULT_OK
      boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(next.getAction());
      System.out.println(video ? "camera: a video recorded" : "camera: a photo taken");
      Uri uri = next.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      File clip = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES), "clip.mp4");
      if (uri != null || video) {
        File file = uri == null ? clip : uri.getScheme().equals("file") ? new File(uri.getPath()) // the media scanner's address
            : new File(android.os.Environment.getExternalStorageDirectory(),
                uri.getPath().substring(uri.getPath().indexOf('/', 1) + 1)); // the app's FileProvider: external_files/...
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
          if (video) Files.copy(CLIP, out);
          else photo(64, 64).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
      }
      shadowOf(current).receiveResult(next, Activity.RESULT_OK, uri != null ? null
          : video ? new Intent().setData(Uri.fromFile(clip)) : new Intent().putExtra("data", photo(64, 64)));
      settle();
    } else if (chosen != null && Intent.ACTION_GET_CONTENT.equals(chosen.getAction()) && String.valueOf(chosen.getType()).startsWith("image/")) {
      // the gallery: a plain photo from the device's pictures picked, given by a content address (its
      // type, image/jpeg, from the content resolver)
      System.out.println("gallery: a photo picked");
      File file = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "gallery.jpg");
      file.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(file)) {
        photo(64, 64).compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      shadowOf(current).receiveResult(next, Activity.RESULT_OK, new Intent().setData(
          FileProvider.getUriForFile(current, current.getPackageName() + ".provider", file)));
      settle();
    } else if (next != null && Intent.ACTION_PICK.equals(next.getAction())) {
      pick = next;
      System.out.println("contacts: pick one with: contact NAME NUMBER");
    } else if (current.isFinishing() && !below.isEmpty()) {
      ActivityController<? extends Activity> finished = controller.pause();
      controller = below.pop();
      current = controller.get();
      System.out.println("back to: " + current.getClass().getName());
      controller.restart();
      try {
        shadowOf(current).receiveResult(finished.get().getIntent(), shadowOf(finished.get()).getResultCode(),
            shadowOf(finished.get()).getResultIntent());
      } catch (RuntimeException notForResult) {
        // it was not started for a result
      }
      controller.resume();
      finished.stop().destroy();
      settle();
    } else {
      if (next != null) System.out.println("opens outside the app: " + next);
      show();
    }
  }

  /** Prints what the phone shows outside the app's screen as it comes: a notification posted, a download asked for. */
  private void shade() {
    for (StatusBarNotification posted : ((NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
      Notification notification = posted.getNotification();
      if (notified.add(notification)) {
        System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
            + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
      }
    }
    ShadowDownloadManager downloads = shadowOf((DownloadManager) current.getSystemService(Context.DOWNLOAD_SERVICE));
    for (; downloadsShown < downloads.getRequestCount(); downloadsShown++) {
      DownloadManager.Request request = downloads.getRequest(downloadsShown);
      System.out.println("download: " + shadowOf(request).getUri() + " -> " + shadowOf(request).getDestination());
    }
  }

  /**
   * Runs the main thread for the next 50 ms of the device's clock as a device's looper does: the
   * messages in turn as they fall due, at most a thousand; one that posts itself again at once (a
   * recording's timer) runs among the others and does not hold the clock, which moves on.
   */
  private static void runMainLooper() {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    long end = SystemClock.uptimeMillis() + 50;
    for (int i = 0; i < 1000 && SystemClock.uptimeMillis() <= end; i++) {
      long next = looper.getNextScheduledTaskTime().toMillis();
      if (next == 0 || next > end) break;
      looper.runOneTask();
    }
    if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
  }

  /**
   * Gives the location service the device's fix: the one typed, else near the restaurant of the
   * first order of the batch the app holds. False while there is none.
   */
  private boolean locate() throws Exception {
    double[] at = location;
    String batch = PreferenceManager.getDefaultSharedPreferences(current).getString("deliveryBatch", "");
    JSONArray orders = batch.startsWith("{") ? new JSONObject(batch).optJSONArray("orders") : null;
    if (at == null && orders != null && orders.length() > 0) {
      JSONObject restaurant = orders.getJSONObject(0).getJSONObject("restaurant_location");
      at = new double[] {restaurant.getDouble("lat") + 0.001, restaurant.getDouble("lng")}; // 111 m north
    }
    if (at == null) return false;
    String fix = "location: " + at[0] + "," + at[1] + (mockLocation ? " (mock)" : "");
    if (!fix.equals(lastFix)) System.out.println(fix);
    lastFix = fix;
    DeviceHost.fix(at[0], at[1], 10, mockLocation);
    return true;
  }

  /** A data message handed to the app's messaging service, as FCM delivers it. */
  private static void push(Map<String, String> data) {
    System.out.println("push: " + data);
    DeviceHost.push(data);
  }

  private void show() throws Exception {
    Dialog dialog = dialog();
    View root = dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    for (int frame = 0; frame < 2; frame++) {
      // two frames, as what the first one moves (an opening drawer) shows in the next
      fit(root);
      root.draw(new Canvas(bitmap));
    }
    surfaces(current.getWindow().getDecorView());
    File dir = new File("target/screens");
    dir.mkdirs();
    File png = new File(dir, current.getClass().getSimpleName() + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + current.getClass().getName() + (dialog != null ? " (dialog)" : "") + " -> " + png.getPath());
    print(root);
    if (popup() != null) {
      System.out.println("  popup:");
      print(popup());
    }
    for (; routesShown < GoogleMapsHost.polylines().size(); routesShown++) {
      List<LatLng> route = GoogleMapsHost.polylines().get(routesShown).getPoints();
      if (!route.isEmpty()) System.out.println("  map: route from " + route.get(0) + " to " + route.get(route.size() - 1));
    }
    for (; zonesShown < GoogleMapsHost.polygons().size(); zonesShown++) {
      PolygonOptions zone = GoogleMapsHost.polygons().get(zonesShown);
      double lat = zone.getPoints().stream().mapToDouble(point -> point.latitude).average().orElse(0);
      double lng = zone.getPoints().stream().mapToDouble(point -> point.longitude).average().orElse(0);
      if (zone.isClickable()) System.out.printf("  map: zone around %.4f,%.4f%n", lat, lng);
    }
  }

  /** The device's window gives each surface view shown (a camera's preview) its surface, once, at its size. */
  private void surfaces(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof SurfaceView && surfaced.add(view)) {
      SurfaceHolder holder = ((SurfaceView) view).getHolder();
      for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
        callback.surfaceCreated(holder);
        callback.surfaceChanged(holder, PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
      }
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      surfaces(((ViewGroup) view).getChildAt(i));
    }
  }

  /** The texts, field hints, errors, ratings and descriptions of the shown views, with their ids. */
  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    // ids of resources have a package byte; those the code makes have none, nor a name
    String id = view.getId() <= 0xffffff ? "" : " [" + view.getResources().getResourceEntryName(view.getId()) + "]";
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      if (text.getText() != null && text.getText().length() > 0) System.out.println("  text: " + text.getText() + id);
      else if (hint(text) != null && hint(text).length() > 0) System.out.println("  hint: " + hint(text) + id);
      if (text.getError() != null) System.out.println("  error: " + text.getError() + id);
    } else if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
      System.out.println("  field: " + ((TextInputLayout) view).getHint() + id);
    } else if (view instanceof RatingBar) {
      System.out.println("  rating: " + ((RatingBar) view).getRating() + id);
    } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
      System.out.println("  web: " + shadowOf((WebView) view).getLastLoadedUrl() + id);
    } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
      System.out.println("  image: " + view.getContentDescription() + id);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      print(((ViewGroup) view).getChildAt(i));
    }
  }
}
