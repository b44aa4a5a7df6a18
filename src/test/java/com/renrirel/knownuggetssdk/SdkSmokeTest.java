package com.renrirel.knownuggetssdk;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.views.feed.PaginatedFeedView;
import com.renrirel.knownuggetssdk.views.nugget.NuggetView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.batch.KnowNuggetsHelper;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
/**
 * Jobs R3-R9 as the app reaches them: the feed in the ViewStub of activity_knownuggets, the nugget
 * router (NuggetView in activity_kn_nugget) opening every screen, the carousel and the player.
 */
public class SdkSmokeTest {
  private final List<String> failed = new ArrayList<>();

  public static class Host extends AppCompatActivity implements PaginatedFeedView.OnFeedInteractionListener {
    List<String> selected = new ArrayList<>();
    int loaded;
    @Override protected void onCreate(Bundle b) { super.onCreate(b); setContentView(R.layout.activity_knownuggets); }
    @Override public void nuggetSelected(Nugget n, boolean fav, boolean liked) { selected.add(n.getKey()); }
    @Override public void nuggetLoaded() { loaded++; }
  }

  private Application app;
  private AppCompatActivity activity;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    app.getApplicationInfo().nativeLibraryDir = app.getApplicationInfo().dataDir + "/lib";
    KnowNuggetsHelper.Companion.getInstance().init(app);
    KnowNuggetsSDK.getInstance().signOut(app);
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    final boolean[] ok = {false};
    KnowNuggetsHelper.Companion.getInstance().configureSdk(activity, "DE-1", "Ravi Kumar", new KnowNuggetsHelper.KnowNuggetsListener() {
      public void onSuccess() { ok[0] = true; }
      public void onFailure() { }
    });
    for (int i = 0; i < 20 && !ok[0]; i++) ShadowLooper.idleMainLooper();
    assertTrue(ok[0]);
  }

  private DatabaseReference root() {
    return FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(app)).getReference();
  }

  private Map<String, Object> nugget(String name, String type, String cls) {
    Map<String, Object> n = new HashMap<>();
    n.put("name", name); n.put("type", type); n.put("author", "a1"); n.put("authorName", "Asha");
    n.put("createdAt", 1000L); n.put("notes", "notes"); n.put("organization", "org1");
    if (cls != null) n.put("classificationType", cls);
    Map<String, Object> payload = new HashMap<>();
    Map<String, Object> media = new HashMap<>();
    media.put("url", "http://127.0.0.1:1/m.mp4"); media.put("filename", "m.mp4"); media.put("length", 125000L); media.put("contentType", "video/mp4");
    Map<String, Object> img = new HashMap<>();
    img.put("url", "http://127.0.0.1:1/i.png"); img.put("contentType", "image/png");
    Map<String, Object> yt = new HashMap<>(); yt.put("id", "abc");
    Map<String, Object> q1 = new HashMap<>(); q1.put("text", "Q1"); q1.put("type", "mcq"); q1.put("options", Arrays.asList("a", "b")); q1.put("answer", "a"); q1.put("scored", true);
    Map<String, Object> q2 = new HashMap<>(); q2.put("text", "Q2"); q2.put("type", "text");
    Map<String, Object> q3 = new HashMap<>(); q3.put("text", "Q3"); q3.put("type", "rating");
    Map<String, Object> r = new HashMap<>(); r.put("minRating", 0L); r.put("maxRating", 10L); r.put("labelMinRating", "bad"); r.put("labelMaxRating", "good"); q3.put("rating", r);
    Map<String, Object> q4 = new HashMap<>(); q4.put("text", "Q4"); q4.put("type", "mcq-multi"); q4.put("options", Arrays.asList("x", "y"));
    payload.put("audio", Arrays.asList(media)); payload.put("video", Arrays.asList(media));
    payload.put("images", Arrays.asList(img)); payload.put("youtubeItems", Arrays.asList(yt));
    payload.put("questions", "general".equals(cls) ? Arrays.asList(q1, q2, q3, q4) : Arrays.asList(q1));
    payload.put("tasks", Arrays.asList("Paint the wall", "Clean up"));
    n.put("payload", payload);
    return n;
  }

  @Test
  public void feedShowsTheUsersNuggets() {
    String uid = Helper.getUser(app).getUid();
    root().child("nuggets").child("n1").setValue(nugget("First", "text-only", null));
    root().child("nuggets").child("n2").setValue(nugget("Second", "quiz", "training"));
    Map<String, Object> f1 = new HashMap<>(); f1.put("author", "a1"); f1.put("createdAt", 100L);
    Map<String, Object> f2 = new HashMap<>(); f2.put("author", "a1"); f2.put("createdAt", 200L);
    root().child("feed").child(uid).child("n1").setValue(f1);
    root().child("feed").child(uid).child("n2").setValue(f2);
    ShadowLooper.idleMainLooper();

    Host host = Robolectric.buildActivity(Host.class).setup().get();
    ((ViewStub) host.findViewById(R.id.view_stub)).inflate();
    for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper();
    PaginatedFeedView feed = host.findViewById(R.id.feedView);
    assertNotNull(feed);
    ListView list = feed.findViewById(R.id.list);
    System.out.println("FEED rows=" + list.getAdapter().getCount() + " loaded=" + host.loaded);
    assertTrue(list.getAdapter().getCount() >= 2);
    // tapping the quiz row hands it to the host
    list.performItemClick(list.getChildAt(0), 0, 0);
    System.out.println("FEED selected=" + host.selected);
    assertEquals("[n2]", host.selected.toString());
  }

  private NuggetView open(Nugget n) {
    AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    a.setContentView(R.layout.activity_kn_nugget);
    NuggetView v = a.findViewById(R.id.nuggetView);
    assertTrue(v.initialize(n, false, false, a));
    ShadowLooper.idleMainLooper();
    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    System.out.println("NUGGET " + n.getType() + " -> " + (next == null ? "inline" : next.getComponent().getClassName()));
    if (next != null) {
      try {
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup();
        ShadowLooper.idleMainLooper();
        System.out.println("  opened " + next.getComponent().getShortClassName());
      } catch (Throwable t) {
        System.out.println("  FAILED " + t); failed.add(n.getType());
        t.printStackTrace(System.out);
      }
    }
    if (next == null) {
      android.view.View root = a.getWindow().getDecorView();
      root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
          android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 1080, 1920);
      ShadowLooper.idleMainLooper();
      android.support.v7.widget.RecyclerView survey = v.findViewById(com.renrirel.knownuggetssdk.R.id.surveyList);
      TextView title = v.findViewById(com.renrirel.knownuggetssdk.R.id.tvTaskTitle);
      System.out.println("  inline survey rows=" + (survey == null || survey.getAdapter() == null ? -1 : survey.getAdapter().getItemCount())
          + " surveyChildren=" + (survey == null ? -1 : survey.getChildCount())
          + " task title=" + (title == null ? null : title.getText()));
    }
    v.destroy();
    return v;
  }

  @Test
  public void carouselAndPlayerRun() {
    ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"));
    Intent i = new Intent(app, com.renrirel.knownuggetssdk.CarouselActivity.class).putStringArrayListExtra("urls", urls).putExtra("POS", 1);
    android.app.Activity c = Robolectric.buildActivity(com.renrirel.knownuggetssdk.CarouselActivity.class, i).setup().get();
    ShadowLooper.idleMainLooper();
    TextView page = c.findViewById(com.renrirel.knownuggetssdk.R.id.tvPageNo);
    System.out.println("CAROUSEL page=" + page.getText());
    assertEquals("2/2", page.getText().toString());

    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
        org.robolectric.shadows.util.DataSource.toDataSource("http://127.0.0.1:1/m.mp4", new HashMap<String, String>()),
        android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
    Nugget n = make("v1", "video-only", null);
    Bundle b = new Bundle(); b.putSerializable("nugget", n); b.putString("type", "VID");
    android.app.Activity video = Robolectric.buildActivity(com.renrirel.knownuggetssdk.activities.VideoNuggetActivity.class, new Intent().putExtras(b)).setup().get();
    for (int k = 0; k < 20; k++) { ShadowLooper.idleMainLooper(); try { Thread.sleep(20); } catch (InterruptedException e) { } }
    video.findViewById(com.renrirel.knownuggetssdk.R.id.ivPlay).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(android.view.View.VISIBLE, video.findViewById(com.renrirel.knownuggetssdk.R.id.ivPause).getVisibility());
  }

  private Nugget make(String key, String type, String cls) {
    root().child("nuggets").child(key).setValue(nugget(key, type, cls));
    ShadowLooper.idleMainLooper();
    final Nugget[] out = new Nugget[1];
    Helper.getNuggets(app, new ArrayList<>(Collections.singletonList(key))).continueWith(t -> { out[0] = t.getResult().get(0); return null; });
    ShadowLooper.idleMainLooper();
    out[0].setKey(key);
    return out[0];
  }

  @Test
  public void nuggetViewOpensEveryType() {
    String[][] types = {{"text-only", null}, {"image-text", null}, {"audio-only", null}, {"video-only", null},
        {"youtube", null}, {"banner-image", null}, {"playlist", null}, {"quiz", "general"}, {"quiz", "training"}, {"tasklist", null}};
    int i = 0;
    for (String[] t : types) {
      try {
        open(make("k" + (i++), t[0], t[1]));
      } catch (Throwable e) {
        System.out.println("NUGGET " + t[0] + " FAILED " + e); failed.add(t[0]);
        e.printStackTrace(System.out);
      }
    }
    assertEquals("[]", failed.toString());
  }
}
