package in.swiggy.delivery.heatmap;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.heatmap.b.HeatmapCell;
import in.swiggy.delivery.heatmap.b.HeatmapData;
import in.swiggy.delivery.heatmap.view.HeatMapActivity;
import in.swiggy.delivery.heatmap.view.HeatMapNotifier;
import in.swiggy.delivery.heatmap.viewmodel.HeatMapViewModel;
import in.swiggy.delivery.services.DeliveryFirebaseMessagingService;
import in.swiggy.uiwidget.view.DoubleTextView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The demand heatmap (J1-J3) against the backend stand-in. Google Maps never becomes ready under
 * Robolectric (no Play services), so nothing is drawn and no polygon can be tapped: J2 starts from
 * the cell card that a tap would show.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatMapTest {

  private final List<ActivityController<?>> opened = new ArrayList<>();

  private <T extends Activity> T open(Class<T> screen, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    opened.add(controller);
    return controller.get();
  }

  /** Closes the screens, whose observers of the notifier's shared live data would take later pushes. */
  @After
  public void close() {
    opened.forEach(ActivityController::destroy);
  }

  private static HeatMapViewModel loaded(HeatMapActivity screen, int status) throws InterruptedException {
    Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("HeatMapFragment");
    HeatMapViewModel vm = ViewModelProviders.of(fragment).get(HeatMapViewModel.class);
    await(() -> vm.getResult().getValue() != null && vm.getResult().getValue().getStatus() == status);
    return vm;
  }

  @Test
  public void j1_showsTheStandInsHeatmapWithItsExpiry() throws Exception {
    signIn("1001");
    HeatMapActivity screen = open(HeatMapActivity.class, null);
    HeatMapViewModel vm = loaded(screen, 2);
    HeatmapData heatmap = vm.getResult().getValue().getData().getData();
    assertEquals("Koramangala", vm.getZoneName());
    assertTrue(heatmap.getDisplay().getExpiry().matches("Valid for \\d+ mins"));
    assertEquals(heatmap.getDisplay().getExpiry(), screen.getSupportActionBar().getSubtitle());
    assertTrue(heatmap.getExpireAfter() > 0 && heatmap.getExpireAfter() <= 30 * 60000);
    HeatmapCell hot = heatmap.getZones().get(0).getCells().get(0);
    assertEquals("High demand", hot.getDisplay().getLabel());
    assertEquals("#80FF1744", hot.getColor());
    assertEquals("Low demand", heatmap.getZones().get(0).getCells().get(1).getDisplay().getLabel());
    assertEquals(12.931, heatmap.getCenter().getLocation().getLat(), 1e-9);
    View loader = (View) screen.findViewById(R.id.map_view).getParent();
    assertEquals(View.GONE, ((android.view.ViewGroup) loader).getChildAt(2).getVisibility());
    assertEquals(View.GONE, screen.findViewById(R.id.refreshTV).getVisibility());
  }

  @Test
  public void j1_aSessionThatEndedShowsTheFetchError() throws Exception {
    signIn("1001");
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("authorizationHeaders", "ended").commit();
    HeatMapActivity screen = open(HeatMapActivity.class, null);
    loaded(screen, 3);
    TextView header = screen.findViewById(R.id.refreshTV);
    assertEquals(View.VISIBLE, header.getVisibility());
    assertEquals(screen.getString(R.string.heatmap_fetch_error), header.getText().toString());
  }

  @Test
  public void j2_theCellCardsDirectionIconOpensMapsFromThePartnerToTheCell() throws Exception {
    signIn("1001");
    HeatMapActivity screen = open(HeatMapActivity.class, null);
    HeatMapViewModel vm = loaded(screen, 2);
    HeatmapData heatmap = vm.getResult().getValue().getData().getData();
    // what a tap on the hot cell's polygon shows (onPolygonSelected), the map being unreachable
    Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("HeatMapFragment");
    Method card = fragment.getClass().getDeclaredMethod("showCellInfoCard", HeatmapCell.class, String.class);
    card.setAccessible(true);
    card.invoke(fragment, heatmap.getZones().get(0).getCells().get(0), heatmap.getDisplay().getExpiry());
    DoubleTextView info = screen.findViewById(R.id.cellInfoDt);
    assertEquals("High demand", info.getFirstTextView().getText().toString());
    assertEquals(heatmap.getDisplay().getExpiry(), info.getSecondTextView().getText().toString());

    screen.findViewById(R.id.directionIV).performClick();
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent maps = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("12.931,77.622", maps.getData().getQueryParameter("saddr"));
    String[] cell = maps.getData().getQueryParameter("daddr").split(",");
    assertEquals(12.935, Double.parseDouble(cell[0]), 1e-9);
    assertEquals(77.625, Double.parseDouble(cell[1]), 1e-9);
    assertNull(screen.findViewById(R.id.directionIV));
  }

  /** A home screen's bottom card container. */
  public static class Host extends BaseActivity {
    @Override protected void onCreate(Bundle state) {
      super.onCreate(state);
      FrameLayout container = new FrameLayout(this);
      container.setId(R.id.notification_bottom_container);
      setContentView(container);
    }

    @Override public String getScreenName() {
      return "host";
    }
  }

  @Test
  public void j3_aHeatmapPushShowsTheCardThatOpensTheHeatmapAndRefreshesAnOpenOne() throws Exception {
    signIn("1001");
    Bundle push = new Bundle();
    push.putString("action", "heat_map_triggered");
    push.putString("message", "{\"title\":\"Demand is high\",\"body\":\"Head to Koramangala\",\"heatmapId\":\"hm-7\"}");
    Robolectric.setupService(DeliveryFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
    await(() -> HeatMapNotifier.Companion.getHeatMapData().getValue() != null);

    Host host = open(Host.class, null);
    new HeatMapNotifier().showBottomCard(host, HeatMapNotifier.Companion.getHeatMapData().getValue());
    assertEquals("Demand is high", ((TextView) host.findViewById(R.id.heatmap_info_title)).getText().toString());
    assertEquals("Head to Koramangala", ((TextView) host.findViewById(R.id.heatmap_info_tv)).getText().toString());
    host.findViewById(R.id.demandAreaBtn).performClick();
    assertNull(host.findViewById(R.id.heatmap_info_title));
    Intent open = shadowOf(host).getNextStartedActivity();
    assertEquals(HeatMapActivity.class.getName(), open.getComponent().getClassName());

    // the heatmap screen takes the stored push and fetches again
    HeatMapActivity screen = open(HeatMapActivity.class, open);
    loaded(screen, 2);
    assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).contains("HEAT_MAP_ITEM"));
  }
}
