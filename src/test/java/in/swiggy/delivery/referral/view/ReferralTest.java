/*
 * Covers the referral screens under Robolectric: the programme message and referral list, an
 * invite filled from a picked contact, a refused invite, and one referral's detail. The @Before
 * method signs a partner in and waits until the list container is visible, so every test starts
 * from the loaded list. dialog() and openInvite() read the alert dialog fragment and the invite
 * form fragment from the support fragment manager. The nested Contacts provider answers the phone
 * query that follows a contact pick.
 */
package in.swiggy.delivery.referral.view;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.databinding.ReferralInviteBaseBinding;
import in.swiggy.delivery.referral.model.City;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Referral from the drawer's invite_contact item, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

  private ReferralActivity activity;

  /** The device's contacts app: the phone entry a pick returns. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    /**
     * Ignores projection, selection and sort order, and returns one row whose number ends in the
     * URI's last path segment. For example, a URI ending in "12345" gives "+91 98450-12345".
     */
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {Phone.NUMBER, Phone.DISPLAY_NAME});
      cursor.addRow(new Object[] {"+91 98450-" + uri.getLastPathSegment(), "Kiran Rao"});
      return cursor;
    }
    /**
     * The remaining operations are required by ContentProvider and do nothing here.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void openReferralsFromTheDrawer() throws Exception {
    SignedInPartner.signIn("1001");
    activity = Robolectric.buildActivity(ReferralActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ReferralActivity.class)).setup().get();
    // The list container turns visible once the referrals are loaded, so each test sees them.
    await(() -> activity.findViewById(R.id.referral_list_container).getVisibility() == View.VISIBLE);
  }

  /**
   * The dialog's tag is the activity's local class name plus "BaseAlertDialog". It returns null
   * both when the fragment is absent and when it is no longer added, so a dismissed dialog also
   * reads as null.
   */
  private View dialog() {
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(activity.getLocalClassName() + "BaseAlertDialog");
    return dialog == null || !dialog.isAdded() ? null : dialog.getView();
  }

  /**
   * Idling the main looper commits the fragment transaction the click started. Index 1 is taken
   * because the list fragment sits at index 0.
   */
  private View openInvite() {
    activity.findViewById(R.id.invite_now_btn).performClick();
    ShadowLooper.idleMainLooper();
    return activity.getSupportFragmentManager().getFragments().get(1).getView();
  }

  @Test
  public void homeShowsTheProgrammeAndMyReferrals() {
    String message = ((TextView) activity.findViewById(R.id.invite_referral_message_tv)).getText().toString();
    assertTrue(message, message.contains("Invite your friends"));
    assertTrue(texts(activity.findViewById(R.id.recyclerview)).containsAll(Arrays.asList("Suresh Babu", "Joined")));
  }

  @Test
  public void invitingAPickedContactListsIt() throws Exception {
    View invite = openInvite();
    // the rules come from R.array.referral_rules; the city starts on the partner's own
    assertEquals(3, ((RecyclerView) invite.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    // The spinner starts on the partner's own city, read from its selected City item.
    assertEquals("Bengaluru", ((City) ((Spinner) invite.findViewById(R.id.citySpinner)).getSelectedItem()).getCityName());

    // the contact icon opens the contacts app; the picked entry fills the form
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    Intent pick = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
    ResolveInfo contactsApp = new ResolveInfo();
    contactsApp.activityInfo = new ActivityInfo();
    contactsApp.activityInfo.packageName = "com.android.contacts";
    contactsApp.activityInfo.name = "ContactPicker";
    // Without a ResolveInfo for the pick intent, the package manager would find no app that
    // handles it.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, contactsApp);
    ReferralInviteBaseBinding form = DataBindingUtil.getBinding(invite);
    long now = SystemClock.uptimeMillis();
    // A touch-up at x = width - 1, y = 1 lands on the field's right edge, where the contact icon
    // is.
    form.mobileNumberInput.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
        form.mobileNumberInput.getWidth() - 1, 1, 0));
    Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, started.getAction());
    // The result carries the phone URI with "12345" appended, so Contacts answers with that number
    // and its name.
    shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
        new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "12345")));
    ShadowLooper.idleMainLooper();
    // "+91 98450-12345" is filled in as "9845012345": the country code, space and dash are
    // dropped, leaving ten digits.
    assertEquals("9845012345", form.mobileNumberInput.getText().toString());
    assertEquals("Kiran Rao", form.applicantNameInput.getText().toString());

    form.formHintLabel.performClick();
    await(() -> dialog() != null);
    assertTrue(texts(dialog()).contains(activity.getString(R.string.invite_referral_sent_title)));
    // closing the confirmation goes back to the list, which now holds the invite
    dialog().findViewById(in.swiggy.uiwidget.R.id.dialog_closeIV).performClick();
    await(() -> texts(activity.findViewById(R.id.recyclerview)).contains("Kiran Rao"));
    // After the dialog closes, only the list fragment is left, so the invite form has been
    // removed.
    assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
  }

  @Test
  public void anInviteWithNoContactPickedOrAReferredNumberIsRefused() throws Exception {
    ReferralInviteBaseBinding form = DataBindingUtil.getBinding(openInvite());
    // nothing picked or typed: the number is refused on the form, nothing is sent
    form.formHintLabel.performClick();
    ShadowLooper.idleMainLooper();
    // getError returns a CharSequence; String.valueOf makes a null error read as "null" so the
    // comparison fails cleanly.
    assertEquals(activity.getString(R.string.invalid_number), String.valueOf(form.mobileNumberInput.getError()));
    // No dialog means no invite was sent for the empty form.
    assertNull(dialog());

    // a number already referred: the server refuses the lead and the dialog says why
    form.applicantNameInput.setText("Suresh B");
    // This number is the one already on the existing referral shown in the detail test, so the
    // server refuses it.
    form.mobileNumberInput.setText("9845000001");
    form.formHintLabel.performClick();
    await(() -> dialog() != null);
    assertTrue(texts(dialog()).contains("9845000001 has already been referred"));
  }

  @Test
  public void tappingAReferralShowsItsDetail() throws Exception {
    RecyclerView list = activity.findViewById(R.id.recyclerview);
    // Only laid-out children are searched, and the last one whose texts contain the name is kept.
    View row = null;
    for (int i = 0; i < list.getChildCount(); i++) {
      row = texts(list.getChildAt(i)).contains("Suresh Babu") ? list.getChildAt(i) : row;
    }
    row.performClick();
    // Two fragments means the detail has been added above the list, and the city name shows that
    // it has been bound.
    await(() -> activity.getSupportFragmentManager().getFragments().size() == 2
        && texts(activity.getSupportFragmentManager().getFragments().get(1).getView()).contains("Bengaluru"));
    // the detail as the server has it, the city named from the programme's city list
    List<String> shown = texts(activity.getSupportFragmentManager().getFragments().get(1).getView());
    assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Suresh Babu", "9845000001", "Joined",
        "Suresh completed the first week of deliveries")));
    // The detail lists each label before its value, so the first two texts are the name label and
    // the name.
    assertEquals(Arrays.asList("Name", "Suresh Babu"), shown.subList(0, 2));
    assertEquals(activity.getString(R.string.referral_detail_title), activity.getTitle().toString());
  }
}
