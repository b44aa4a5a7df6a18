package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The way a signed-in partner reaches the learning SDK's screens: the drawer item (or the push
 * deep link) opens KnowNuggetsActivity, which signs them in to the SDK and shows the feed seeded
 * from stubs/knownuggets/backend/seed.json; tapping a row opens the nugget's screen.
 */
public final class KnowNuggetsFeed {

  private static int partners;

  private KnowNuggetsFeed() {
  }

  /**
   * Signs a new partner in as the OTP step leaves the preferences; each gets the seeded feed. The
   * device's shared storage is mounted, as on a phone.
   */
  public static String signIn() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    String id = "30" + (++partners) + System.nanoTime() % 100000;
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("employeeID", id).putString("name", "Ravi Kumar")
        .putString("authorizationHeaders", "token-" + id).commit();
    return id;
  }

  /** The drawer's intent, as OrdersViewModel.openActivity builds it; returns once the feed shows. */
  public static KnowNuggetsActivity open() throws InterruptedException {
    KnowNuggetsActivity feed = Robolectric.buildActivity(KnowNuggetsActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), KnowNuggetsActivity.class)).setup().get();
    await(() -> list(feed) != null && list(feed).getCount() > 1);
    return feed;
  }

  public static ListView list(Activity feed) {
    return feed.findViewById(R.id.list);
  }

  public static int row(Activity feed, String nuggetKey) {
    ListView list = list(feed);
    for (int i = 0; i < list.getCount(); i++) {
      Object item = list.getItemAtPosition(i);
      if (item instanceof FeedListItem && ((FeedListItem) item).getNugget().getKey().equals(nuggetKey)) {
        return i;
      }
    }
    return -1;
  }

  /** Taps the nugget's row, scrolling down to older pages until it shows, and opens what it starts. */
  public static <T extends Activity> T openNugget(Activity feed, String nuggetKey, Class<T> screen) throws InterruptedException {
    ListView list = list(feed);
    await(() -> {
      list.setSelection(list.getCount() - 1);
      return row(feed, nuggetKey) >= 0;
    });
    list.performItemClick(null, row(feed, nuggetKey), 0);
    Intent next = shadowOf(feed).getNextStartedActivity();
    assertNotNull(next);
    T opened = Robolectric.buildActivity(screen, next).setup().get();
    ShadowLooper.idleMainLooper();
    return opened;
  }

  /** The SDK's database, as its backend sees it. */
  public static DatabaseReference database() {
    return FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(RuntimeEnvironment.getApplication()))
        .getReference();
  }

  public static String uid() {
    return Helper.getUser(RuntimeEnvironment.getApplication()).getUid();
  }

  /** What the database holds at the path, read as the backend would. */
  public static Object read(DatabaseReference ref) {
    Object[] value = {null};
    ref.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        value[0] = snapshot.getValue();
      }

      @Override
      public void onCancelled(DatabaseError error) {
      }
    });
    ShadowLooper.idleMainLooper();
    return value[0];
  }
}
