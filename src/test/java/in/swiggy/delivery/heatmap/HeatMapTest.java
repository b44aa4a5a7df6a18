/*
 * Drives the demand heatmap screen and the home screen's heatmap card for a signed-in partner.
 * Screens open through open(), which records each controller so close() destroys them after every
 * test. loaded() finds the heatmap fragment's view model and waits until its result reaches a
 * given status: 2 in the tests that get data and 3 in the one that shows the fetch error. The
 * tests read the heatmap's zones, cells, expiry and centre, and tap a cell through GoogleMapsHost.
 * They also send a heatmap push through DeviceHost, which should update the home card, show the
 * toolbar badge and trigger a refetch on the heatmap screen.
 */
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
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import in.swiggy.delivery.GoogleMapsHost;
import in.swiggy.delivery.R;
import in.swiggy.delivery.heatmap.b.HeatmapCell;
import in.swiggy.delivery.heatmap.b.HeatmapData;
import in.swiggy.delivery.heatmap.view.HeatMapActivity;
import in.swiggy.delivery.heatmap.view.HeatMapNotifier;
import in.swiggy.delivery.heatmap.viewmodel.HeatMapViewModel;
import in.swiggy.delivery.view.activities.OrdersActivity;
import in.swiggy.uiwidget.view.DoubleTextView;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The demand heatmap against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HeatMapTest {

  /**
   * Every controller opened during a test, kept only so close() can destroy them afterwards.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();

  private <T extends Activity> T open(Class<T> screen, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    opened.add(controller);
    return controller.get();
  }

  /** Closes the screens, whose observers of the notifier's shared live data would take later pushes. */
  @After
  public void close() {
    // Destroying moves each screen to DESTROYED, which detaches the lifecycle-bound observers on
    // the notifier's live data.
    opened.forEach(ActivityController::destroy);
  }

  private static HeatMapViewModel loaded(HeatMapActivity screen, int status) throws InterruptedException {
    // The view model is scoped to the fragment tagged HeatMapFragment, so asking
    // ViewModelProviders for that fragment returns the instance the screen uses.
    Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("HeatMapFragment");
    HeatMapViewModel vm = ViewModelProviders.of(fragment).get(HeatMapViewModel.class);
    // Waits until the result is both present and at the wanted status, rather than accepting the
    // first value posted.
    await(() -> vm.getResult().getValue() != null && vm.getResult().getValue().getStatus() == status);
    return vm;
  }

  @Test
  public void showsTheStandInsHeatmapWithItsExpiry() throws Exception {
    signIn("1001");
    HeatMapActivity screen = open(HeatMapActivity.class, null);
    HeatMapViewModel vm = loaded(screen, 2);
    HeatmapData heatmap = vm.getResult().getValue().getData().getData();
    assertEquals("Koramangala", vm.getZoneName());
    // The label carries a whole number of minutes, while expireAfter is in milliseconds: at most
    // 30 * 60000, which is 30 minutes.
    assertTrue(heatmap.getDisplay().getExpiry().matches("Valid for \\d+ mins"));
    assertEquals(heatmap.getDisplay().getExpiry(), screen.getSupportActionBar().getSubtitle());
    assertTrue(heatmap.getExpireAfter() > 0 && heatmap.getExpireAfter() <= 30 * 60000);
    HeatmapCell hot = heatmap.getZones().get(0).getCells().get(0);
    assertEquals("High demand", hot.getDisplay().getLabel());
    // #80FF1744 is an ARGB colour whose alpha byte 0x80 makes the hot cell about half transparent.
    assertEquals("#80FF1744", hot.getColor());
    assertEquals("Low demand", heatmap.getZones().get(0).getCells().get(1).getDisplay().getLabel());
    assertEquals(12.931, heatmap.getCenter().getLocation().getLat(), 1e-9);
    View loader = (View) screen.findViewById(R.id.map_view).getParent();
    // Child 2 of the map view's parent must be hidden once the data is shown, as must the refresh
    // header.
    assertEquals(View.GONE, ((android.view.ViewGroup) loader).getChildAt(2).getVisibility());
    assertEquals(View.GONE, screen.findViewById(R.id.refreshTV).getVisibility());
  }

  @Test
  public void aSessionThatEndedShowsTheFetchError() throws Exception {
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
  public void aTapOnTheHotCellShowsItsCardWhoseDirectionIconOpensMaps() throws Exception {
    signIn("1001");
    HeatMapActivity screen = open(HeatMapActivity.class, null);
    HeatMapViewModel vm = loaded(screen, 2);
    HeatmapData heatmap = vm.getResult().getValue().getData().getData();
    // a tap inside the hot cell, as the map hands it to the cell's polygon
    await(() -> !GoogleMapsHost.polygons().isEmpty());
    // 12.935, 77.625 lies inside the hot cell, so the card fills with that cell's label and the
    // heatmap's expiry.
    GoogleMapsHost.tap(12.935, 77.625);
    DoubleTextView info = screen.findViewById(R.id.cellInfoDt);
    assertEquals("High demand", info.getFirstTextView().getText().toString());
    assertEquals(heatmap.getDisplay().getExpiry(), info.getSecondTextView().getText().toString());

    screen.findViewById(R.id.directionIV).performClick();
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent maps = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    // saddr is the device's position and daddr the tapped point, so the directions lead from the
    // partner to the cell.
    assertEquals("12.931,77.622", maps.getData().getQueryParameter("saddr"));
    String[] cell = maps.getData().getQueryParameter("daddr").split(",");
    assertEquals(12.935, Double.parseDouble(cell[0]), 1e-9);
    assertEquals(77.625, Double.parseDouble(cell[1]), 1e-9);
    // Once directions have been opened, the direction icon is no longer in the view tree.
    assertNull(screen.findViewById(R.id.directionIV));
  }

  @Test
  public void aHeatmapPushShowsTheCardThatOpensTheHeatmapAndRefreshesAnOpenOne() throws Exception {
    signIn("1001");
    // the home screen shows the heatmap's card once, on its first launch
    OrdersActivity host = open(OrdersActivity.class, null);
    // The card is added on the home screen's first launch; waiting for its title makes sure it
    // exists before the push changes it.
    await(() -> host.findViewById(R.id.heatmap_info_title) != null);
    assertEquals(host.getString(R.string.heatmap_notification_title),
        ((TextView) host.findViewById(R.id.heatmap_info_title)).getText().toString());
    Map<String, String> push = new HashMap<>();
    push.put("action", "heat_map_triggered");
    // The push message is itself a JSON string; its title and body replace the card's texts.
    push.put("message", "{\"title\":\"Demand is high\",\"body\":\"Head to Koramangala\",\"heatmapId\":\"hm-7\"}");
    in.swiggy.delivery.DeviceHost.push(push);
    await(() -> "Demand is high".equals(((TextView) host.findViewById(R.id.heatmap_info_title)).getText().toString()));
    assertEquals("Head to Koramangala", ((TextView) host.findViewById(R.id.heatmap_info_tv)).getText().toString());
    Menu menu = ((Toolbar) host.findViewById(R.id.toolbar)).getMenu();
    // The heatmap action appears in the toolbar after the push, with its badge shown.
    await(() -> menu.findItem(R.id.action_heat_map) != null && menu.findItem(R.id.action_heat_map).isVisible());
    MenuItem icon = menu.findItem(R.id.action_heat_map);
    assertEquals(View.VISIBLE, icon.getActionView().findViewById(R.id.badge).getVisibility());
    icon.getActionView().performClick();
    assertEquals(HeatMapActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    // Tapping the card's button both removes the card and starts the heatmap screen.
    host.findViewById(R.id.demandAreaBtn).performClick();
    assertNull(host.findViewById(R.id.heatmap_info_title));
    Intent open = shadowOf(host).getNextStartedActivity();
    assertEquals(HeatMapActivity.class.getName(), open.getComponent().getClassName());

    // the heatmap screen takes the stored push and fetches again
    HeatMapActivity screen = open(HeatMapActivity.class, open);
    loaded(screen, 2);
    // Opening the heatmap screen takes the push stored under HEAT_MAP_ITEM, so the key is gone
    // from preferences afterwards.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).contains("HEAT_MAP_ITEM"));
  }
}
