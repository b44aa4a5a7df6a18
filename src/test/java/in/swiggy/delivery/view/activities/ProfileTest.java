/*
 * Checks the profile screen for a signed-in partner. It covers the fields bound from the profile
 * the server returns, the photo loaded into the image view, and the insurance card action, which
 * either queues a download or toasts that there is no card. open waits until the view model holds
 * the profile, then applies the pending bindings so the bound views show the data before they are
 * read.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.signIn;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import java.util.concurrent.TimeUnit;
import in.swiggy.delivery.R;
import in.swiggy.delivery.databinding.ProfileBaseBinding;
import in.swiggy.delivery.viewmodel.ProfileViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile and the insurance card download against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

  private static ProfileBaseBinding open(String partner) throws Exception {
    signIn(partner);
    ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    // The content view's first child is the root of the data-binding layout, and its binding gives
    // typed access to the views.
    ProfileBaseBinding binding = DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    // Returns the view model instance already scoped to this activity, the same one the screen
    // fills.
    ProfileViewModel vm = ViewModelProviders.of(screen).get(ProfileViewModel.class);
    await(() -> vm.getProfileDetails() != null);
    // Applies the bindings queued by the profile's arrival now, instead of on the next frame.
    binding.executePendingBindings();
    return binding;
  }

  @Test
  public void profileShowsThePhotoIdsAndWorkInfoTheServerHolds() throws Exception {
    ProfileBaseBinding profile = open("1001");
    // Joins every text into one string, so an expected value can be found inside a longer label.
    String shown = String.join("\n", texts(profile.getRoot()));
    for (String expected : new String[] {"+910000001001", "+910000009001", "ravi.kumar@example.com", "1001", "14 Mar 2019",
        "Koramangala, HSR Layout", "+910000008001", "B+", "State Bank", "30012345678", "Ravi Kumar", "SBIN0001234", "1250"}) {
      assertTrue(expected + " not in\n" + shown, shown.contains(expected));
    }
    assertEquals("Koramangala", profile.zoneText.getText().toString());
    assertEquals("12", profile.fleetNumberText.getText().toString());
    // the fleet manager, which the binding reads once, shows once the profile has loaded
    assertEquals("Meena Rao [12]", profile.deNameText.getText().toString());
    // Picasso hands the image on after a delay of the clock, which Robolectric moves only when told
    for (int i = 0; i < 100 && !(profile.profileImage.getDrawable() instanceof BitmapDrawable); i++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      Thread.sleep(20);
    }
    assertEquals(2, ((BitmapDrawable) profile.profileImage.getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void insuranceCardIsDownloadedOrItsAbsenceSaid() throws Exception {
    ProfileBaseBinding profile = open("1001");
    profile.insuranceText.performClick();
    DownloadManager downloads = (DownloadManager) profile.getRoot().getContext().getSystemService(Context.DOWNLOAD_SERVICE);
    // Takes the first queued request. Its URI must be the local server's card path for 1001, on
    // any port.
    ShadowDownloadManager.ShadowRequest card = shadowOf(shadowOf(downloads).getRequest(0));
    assertTrue(card.getUri().toString().matches("http://127\\.0\\.0\\.1:\\d+/api/delivery_boy/insurance_card/1001\\.pdf"));
    assertEquals("application/pdf", card.getMimeType());
    assertTrue(card.getDestination().toString().endsWith(Environment.DIRECTORY_DOWNLOADS + "/insurance_card.pdf"));
    assertEquals(profile.getRoot().getContext().getString(R.string.profile_downlaod_start), ShadowToast.getTextOfLatestToast());

    // 1002 has no insurance card on file
    open("1002").insuranceText.performClick();
    // The second open signs 1002 in, so this click asks for 1002's card and gets the no-card
    // toast.
    assertEquals(profile.getRoot().getContext().getString(R.string.profile_no_insurance_card), ShadowToast.getTextOfLatestToast());
  }
}
