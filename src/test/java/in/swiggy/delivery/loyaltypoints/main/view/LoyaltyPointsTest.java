/*
 * Exercises the loyalty points screens under Robolectric. It covers the home balance and voucher
 * list, the reward tiers, a voucher's detail, the drawer badge after a points push, and the two
 * server pages that open in a web fragment. open() signs a partner in and returns once the balance
 * reads as a number. balance() reads the shown balance, top() finds the fragment in
 * fragment_container, and loadedUrl() finds the URL that fragment's WebView was told to load. The
 * redeem test fetches that URL with http() and posts the purchase itself, then opens the screen
 * again to see the points spent.
 */
package in.swiggy.delivery.loyaltypoints.main.view;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.http;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import in.swiggy.delivery.DeviceHost;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.databinding.WebPageBinding;
import in.swiggy.delivery.loyaltypoints.config.view.LoyaltyPointsRewardConfigFragment;
import in.swiggy.delivery.loyaltypoints.voucher.view.VoucherDetailFragment;
import in.swiggy.delivery.view.activities.OrdersActivity;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Loyalty points from the drawer's loyalty_points item, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyPointsTest {

  /**
   * Returning only after the balance shows digits means every caller reads loaded data, not the
   * placeholder texts.
   */
  private LoyaltyPointsActivity open(String partner) throws Exception {
    SignedInPartner.signIn(partner);
    LoyaltyPointsActivity activity = Robolectric.buildActivity(LoyaltyPointsActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), LoyaltyPointsActivity.class)).setup().get();
    // before the answer, the next text shown is the redeem button's
    await(() -> balance(activity).matches("\\d+"));
    return activity;
  }

  /**
   * The balance is taken as the second text under the detail container. It returns "" when fewer
   * than two texts are shown, so the "\\d+" check in open() fails and keeps waiting instead of
   * throwing.
   */
  private static String balance(LoyaltyPointsActivity activity) {
    List<String> shown = texts(activity.findViewById(R.id.loyalty_home_detail_container));
    return shown.size() > 1 ? shown.get(1) : "";
  }

  /**
   * Walks every fragment and keeps the last one hosted in fragment_container, skipping fragments
   * in other containers. It returns null when there is none, so the instanceof checks in the
   * awaits are false rather than throwing.
   */
  private static Fragment top(LoyaltyPointsActivity activity) {
    Fragment top = null;
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      top = fragment.getId() == R.id.fragment_container ? fragment : top;
    }
    return top;
  }

  /** The URL that the web fragment on top was given to load. */
  private static String loadedUrl(LoyaltyPointsActivity activity) throws InterruptedException {
    // The view must exist before DataBindingUtil.getBinding can return the WebPageBinding made
    // from its root.
    await(() -> top(activity) instanceof LoyaltyPointsWebFragment && top(activity).getView() != null);
    WebView web = ((WebPageBinding) DataBindingUtil.getBinding(top(activity).getView())).webView;
    // Robolectric's shadow WebView records the last URL passed to it, and the value stays null
    // until the fragment has loaded one.
    await(() -> shadowOf(web).getLastLoadedUrl() != null);
    return shadowOf(web).getLastLoadedUrl();
  }

  @Test
  public void homeShowsThePointsBalanceAndVouchers() throws Exception {
    // a points upload was pushed: the drawer's badge pref is set, and opening the screen clears it
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("enable_loyalty_points_status", true).commit();
    LoyaltyPointsActivity activity = open("1003");
    // contains() is checked rather than the value, because opening the screen removes the key and
    // does not just set it false.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("enable_loyalty_points_status"));
    assertEquals("350", balance(activity));
    // The voucher list appears on its own, after the balance, so its container is waited on
    // separately.
    await(() -> activity.findViewById(R.id.list_container).getVisibility() == View.VISIBLE);
    assertTrue(texts(activity.findViewById(R.id.recyclerview)).contains("Grocery voucher worth 250"));
  }

  /** A points upload pushed marks the drawer's Loyalty item as the drawer opens, until the screen has cleared it. */
  @Test
  public void drawerMarksLoyaltyAfterAPointsUpload() throws Exception {
    SignedInPartner.signIn("1003");
    OrdersActivity home = Robolectric.buildActivity(OrdersActivity.class).setup().get();
    // PushTest shows that a loyalty_points_upload push sets the enable_loyalty_points_status pref,
    // and the drawer badge follows that pref.
    DeviceHost.push(Collections.singletonMap("action", "loyalty_points_upload"));
    DrawerLayout drawer = home.findViewById(R.id.drawer);
    MenuItem loyalty = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.loyalty_points);
    texts(drawer);
    drawer.openDrawer(GravityCompat.START);
    assertEquals("New", ((TextView) loyalty.getActionView()).getText().toString());
    // With the pref removed, the next drawer close clears the item's action view, which is what
    // the assertNull checks.
    PreferenceManager.getDefaultSharedPreferences(home).edit().remove("enable_loyalty_points_status").commit();
    drawer.closeDrawers();
    assertNull(loyalty.getActionView());
  }

  @Test
  public void howItWorksShowsTheRewardTiers() throws Exception {
    LoyaltyPointsActivity activity = open("1003");
    activity.findViewById(R.id.loyalty_points_config).performClick();
    // "50 deliveries" is the first tier's text, so its presence shows that the server's tiers have
    // been bound.
    await(() -> top(activity) instanceof LoyaltyPointsRewardConfigFragment
        && texts(top(activity).getView()).contains("50 deliveries"));
    // the media and each tier under its attribute, in the server's order
    assertEquals(Arrays.asList(activity.getString(R.string.loyalty_points_how_it_works_text), "How points work",
        activity.getString(R.string.loyalty_points_how_to_earn_points_text), "Deliveries in a week",
        "50 deliveries", "100 points", "100 deliveries", "300 points"), texts(top(activity).getView()).subList(0, 8));
  }

  @Test
  public void redeemingPointsOnTheServersPageBuysAVoucher() throws Exception {
    LoyaltyPointsActivity activity = open("1001");
    // Partner "1001" starts at 500 points; after the 250 voucher is bought the balance is expected
    // to be 250.
    assertEquals("500", balance(activity));
    activity.findViewById(R.id.redeem_now_btn).performClick();
    String url = loadedUrl(activity);
    assertEquals(activity.getString(R.string.redeem_now_title), activity.getTitle().toString());

    // the page as the WebView shows it: the balance and a form per voucher; the partner buys one
    String page = http("GET", url, null);
    assertTrue(page, page.contains("<b id=\"balance\">500</b>") && page.contains("name=\"item\" value=\"grocery-250\""));
    // The token is everything after "token=", whose 6 characters are skipped. For example,
    // "...?token=abc" gives "abc", so the token has to be the last query parameter.
    String token = url.substring(url.indexOf("token=") + 6);
    // Posts to the URL without its query string, with the token and the voucher's item value
    // form-encoded, as the page's form would send them.
    String bought = http("POST", url.substring(0, url.indexOf('?')), "token=" + token + "&item=grocery-250");
    assertTrue(bought, bought.contains("Voucher redeemed"));

    // back on the loyalty screen: the points are spent and the voucher is listed
    LoyaltyPointsActivity reopened = open("1001");
    // 500 minus the 250 voucher leaves 250, which shows the purchase reached the partner's
    // balance.
    await(() -> "250".equals(balance(reopened)));
    await(() -> reopened.findViewById(R.id.list_container).getVisibility() == View.VISIBLE);
    assertTrue(texts(reopened.findViewById(R.id.recyclerview)).contains("Grocery voucher worth 250"));
  }

  @Test
  public void pointsBalanceOpensTheServersPointsPage() throws Exception {
    LoyaltyPointsActivity activity = open("1003");
    // Clicks the view that shows the "350" balance, which opens the earned points page in the web
    // fragment.
    SignedInPartner.withText(activity.findViewById(R.id.loyalty_home_detail_container), "350").performClick();
    String page = http("GET", loadedUrl(activity), null);
    assertTrue(page, page.contains("100 deliveries in a week") && page.contains("Redeemed for Grocery voucher worth 250"));
    assertEquals(activity.getString(R.string.earned_points_detail_title), activity.getTitle().toString());
  }

  @Test
  public void tappingAVoucherShowsItsDetail() throws Exception {
    LoyaltyPointsActivity activity = open("1003");
    RecyclerView list = activity.findViewById(R.id.recyclerview);
    await(() -> list.getChildCount() > 0);
    list.getChildAt(0).performClick();
    await(() -> top(activity) instanceof VoucherDetailFragment
        && texts(top(activity).getView()).contains("Grocery voucher worth 250"));
    assertEquals(activity.getString(R.string.loyalty_voucher_detail_title), activity.getTitle().toString());
    RecyclerView rows = top(activity).getView().findViewById(R.id.recycler_view);
    // Scrolling to the last row makes the RecyclerView bind the lower rows (status and PIN), which
    // may lie below the first layout. Idling the looper runs the layout that the scroll posts.
    rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
    ShadowLooper.idleMainLooper();
    List<String> shown = texts(rows);
    assertTrue(shown.toString(), shown.contains("Delivered") && shown.contains(activity.getString(R.string.loyalty_voucher_pin)));
    // Only the PIN's "GROC-" prefix is checked, not its full value.
    assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("GROC-")));
  }
}
