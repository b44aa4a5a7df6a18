/*
 * Drives the example activity under Robolectric through an attendance check-in and check-out, with
 * the device faked around it. device() sets a network location fix and a front camera, the
 * PhoneGeocoder shadow answers reverse geocoding with a fixed two-line address, and allow()
 * answers each runtime permission request as granted. The test finds the project popup through
 * popupList and listIn and picks a project. It then fires the camera preview's surface callbacks
 * by hand, takes and confirms the photo, and uses step to run the main looper until the check-in
 * shows. Last, it checks out and reads the two history rows, newest first.
 */
package com.renrirel.knownuggetssdk.example;

import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.signedIn;
import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.R;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import android.location.Geocoder;
import java.util.List;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Attendance through the SDK's example: check-in with a project, a photo and the location, then its history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttendanceViewsTest.PhoneGeocoder.class)
public class AttendanceViewsTest {

  /** A phone's geocoder: the fix's street address. */
  @Implements(Geocoder.class)
  public static class PhoneGeocoder {
    /**
     * Ignores the coordinates and the max count and returns a single address of two lines; the
     * test's last assertion expects those two lines joined by a space in the check-in row.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
      Address address = new Address(Locale.US);
      address.setAddressLine(0, "80 Feet Road");
      address.setAddressLine(1, "Koramangala");
      return Collections.singletonList(address);
    }
  }

  /** Runs the main looper a task at a time: the checked-in timer reposts itself without pause. */
  private static void step(BooleanSupplier done) throws InterruptedException {
    // Runs one queued task per pass instead of idling the looper, because idling would not return
    // while the checked-in timer keeps reposting.
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
      // An empty queue sleeps 5 ms so work from other threads can post; 4000 passes that all sleep
      // come to about 20 s before the final check.
      if (main.isIdle()) {
        Thread.sleep(5);
      } else {
        main.runOneTask();
      }
    }
    // Fails with "timed out" if done is still false once the passes run out, including when it
    // became true only after the last check.
    assertTrue("timed out", done.getAsBoolean());
  }

  /**
   * findViewById returns null for a missing id, and the getText call then throws, so the id must
   * exist under root and be a TextView.
   */
  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private static ListView popupList(ViewExampleActivity example) {
    // The shadow window manager lists every attached root view; a PopupWindow's content is wrapped
    // in a PopupDecorView, so only those roots are searched.
    for (View root : ((ShadowWindowManagerImpl) Shadow.extract(example.getWindowManager())).getViews()) {
      ListView list = root.getClass().getSimpleName().equals("PopupDecorView") ? listIn(root) : null;
      if (list != null) {
        return list;
      }
    }
    // Null while no popup is attached, which is what lets step poll this method until the project
    // list opens.
    return null;
  }

  private static ListView listIn(View view) {
    // Depth-first: the view itself if it is a ListView, otherwise the first match among its
    // children in order.
    if (view instanceof ListView) {
      return (ListView) view;
    }
    // A view that is not a ViewGroup fails the loop test at once and yields null.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      ListView list = listIn(((ViewGroup) view).getChildAt(i));
      if (list != null) {
        return list;
      }
    }
    return null;
  }

  /** What the phone provides: a location fix and its address, a front camera. */
  private static void device() {
    Context app = RuntimeEnvironment.getApplication();
    LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    // With the network provider enabled and this fix set as its last known location,
    // getLastKnownLocation on that provider returns these coordinates.
    shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    Location here = new Location(LocationManager.NETWORK_PROVIDER);
    here.setLatitude(12.93);
    here.setLongitude(77.62);
    shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    // Registers camera id 0 as front-facing, so a search of the camera list for the front camera
    // finds id 0.
    ShadowCamera.addCameraInfo(0, front);
  }

  /** The permission dialog the activity opened, answered as a user who taps Allow. */
  private static void allow(ViewExampleActivity example) {
    // getNextStartedActivity removes the intent it returns, so each call answers the next pending
    // request; two requests need two calls.
    Intent dialog = shadowOf(example).getNextStartedActivity();
    String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    // The permissions are granted on the application as well as reported in the result, so later
    // checkSelfPermission calls agree with the dialog.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
    // The results array is all zeros, and each zero equals PackageManager.PERMISSION_GRANTED.
    shadowOf(example).receiveResult(dialog, Activity.RESULT_OK, new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
  }

  @Test
  public void checkInWithPhotoThenHistory() throws InterruptedException {
    device();
    // the example, a host app signing its user in, asks for what the delivery app asks at its first start
    ViewExampleActivity example = signedIn("attendance.AttendanceView");
    // Answers the request the example raised while starting, before any click.
    allow(example);
    // getRootView gives the activity's decor view, under which the project label is read later.
    View attendance = example.findViewById(R.id.checkInButton).getRootView();
    // no project picked yet: nothing is sent
    example.findViewById(R.id.checkInButton).performClick();
    // The missing project is reported by a toast; that the check-in button stays usable is what
    // the later click relies on.
    assertEquals("Select a project to check in", ShadowToast.getTextOfLatestToast());
    example.findViewById(R.id.llSelectProject).performClick();
    // The project popup appears only after later looper work, so step polls for it, and the list
    // is fetched again once it exists.
    step(() -> popupList(example) != null);
    ListView projects = popupList(example);
    assertEquals(3, projects.getCount());
    // Position 1 is the second of the three projects; its name replaces the label text.
    projects.performItemClick(null, 1, 0);
    assertEquals("Koramangala hub", text(attendance, R.id.tvSelectProject));

    example.findViewById(R.id.checkInButton).performClick();
    // Under Robolectric the surface is fake, so the holder callbacks are run by hand: created,
    // then changed to 640 by 480, the order a real surface reports them.
    SurfaceView preview = (SurfaceView) ((ViewGroup) example.findViewById(R.id.cameraSurface)).getChildAt(0);
    SurfaceHolder holder = preview.getHolder();
    for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(holder);
      callback.surfaceChanged(holder, 0, 640, 480);
    }
    example.findViewById(R.id.snapButton).performClick();
    example.findViewById(R.id.photoOkButton).performClick();
    // The check-in finishes on later looper tasks, so the toast and then the last check-in label
    // are each waited for with step instead of read at once.
    step(() -> "Checked in".equals(ShadowToast.getTextOfLatestToast()));
    step(() -> text(example.getWindow().getDecorView(), R.id.lastCheckInProjectTv).equals("Koramangala hub"));
    // check-out asks for the coarse location too, and takes the tap after it
    example.findViewById(R.id.checkOutButton).performClick();
    // The second request is answered; the tap that follows does the check-out, and the check-in
    // button showing again proves it.
    allow(example);
    example.findViewById(R.id.checkOutButton).performClick();
    assertEquals(View.VISIBLE, example.findViewById(R.id.checkInButton).getVisibility());

    // the history, newest first
    example.findViewById(R.id.viewHistoryButton).performClick();
    ListView history = example.findViewById(R.id.checkInHistoryListView);
    // The history adapter is set only after its data loads, so it is awaited before counting.
    await(() -> history.getAdapter() != null);
    // Two rows: the check-out at 0 and the check-in at 1, matching newest first.
    assertEquals(2, history.getAdapter().getCount());
    View out = history.getAdapter().getView(0, null, history);
    View in = history.getAdapter().getView(1, null, history);
    assertEquals("Check Out", text(out, R.id.eventNameTextView));
    assertEquals("Check In", text(in, R.id.eventNameTextView));
    assertEquals("Koramangala hub", text(in, R.id.projectNameTextView));
    assertEquals("Koramangala hub", text(out, R.id.projectNameTextView));
    // Only the check-in row's address is checked against the geocoder's two lines.
    assertEquals("80 Feet Road Koramangala", text(in, R.id.addressTextView));
  }
}
