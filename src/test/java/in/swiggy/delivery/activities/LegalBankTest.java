package in.swiggy.delivery.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import in.swiggy.delivery.R;
import in.swiggy.delivery.data.network.client.RetrofitServiceProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Contracts and bank details for partner 1003, who has accepted neither, against the
 * backend stand-in; each screen is opened with the intent the drawer starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalBankTest {

  /**
   * Read from the application context, the same store the screens write their agreed flags and
   * authorization header into.
   */
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  /** The list fetches the contract pages and a row opens its page in the form. */
  private Intent openContract(int row) throws Exception {
    signIn("1003");
    LegalActivity list = Robolectric.buildActivity(LegalActivity.class).setup().get();
    // payoutsUrl serves as the readiness marker; the empty default means the pages are not loaded
    // yet.
    await(() -> !prefs.getString("payoutsUrl", "").isEmpty());
    list.findViewById(row).performClick();
    // Robolectric records rather than launches the started activity, so the intent is returned for
    // the caller to build the form.
    return shadowOf(list).getNextStartedActivity();
  }

  private static AlertDialog save(LegalFormActivity form) {
    form.findViewById(R.id.save_legal).performClick();
    // Confirmation or reminder, the latest dialog is the one save just raised.
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void aContractIsReadAndAcceptedThenShownAsAgreed() throws Exception {
    Intent intent = openContract(R.id.general_terms);
    assertEquals(LegalFormActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("general_terms", intent.getStringExtra("contractType"));
    String url = intent.getStringExtra("webUrl");
    assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/legal/general_terms/v3\\.html"));

    LegalFormActivity form = Robolectric.buildActivity(LegalFormActivity.class, intent).setup().get();
    // Checks the WebView was given exactly the URL carried by the intent.
    assertEquals(url, shadowOf((WebView) form.findViewById(R.id.legal_web_view)).getLastLoadedUrl());
    assertEquals("General terms", form.getSupportActionBar().getTitle());
    ((CheckBox) form.findViewById(R.id.legal_terms_checkbox)).setChecked(true);
    // The positive button confirms acceptance; the form finishes only once the request succeeds,
    // which the await waits for.
    save(form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(form::isFinishing);
    assertTrue(prefs.getBoolean("generalTermsAgreed", false));

    LegalActivity list = Robolectric.buildActivity(LegalActivity.class).setup().get();
    // An accepted contract's row is drawn in the theme colour.
    assertEquals(list.getColor(R.color.theme), ((TextView) list.findViewById(R.id.general_terms)).getCurrentTextColor());
    LegalFormActivity again = Robolectric.buildActivity(LegalFormActivity.class, intent).setup().get();
    // Reopening an agreed contract leaves saving disabled.
    assertFalse(again.findViewById(R.id.save_legal).isEnabled());
    // two contracts are still to be accepted, so the server still asks for them at sign-in
    assertFalse(RetrofitServiceProvider.getDeliveryService().getConfig(prefs.getString("authorizationHeaders", ""))
        .execute().body().getData().get("start_duty").getAsBoolean());
  }

  @Test
  public void contractWithoutItsCheckboxOrItsPageIsNotAccepted() throws Exception {
    Intent intent = openContract(R.id.payouts);
    LegalFormActivity form = Robolectric.buildActivity(LegalFormActivity.class, intent).setup().get();
    AlertDialog reminder = save(form);
    // Without the checkbox the dialog is a reminder; dismissing it must leave the form open and
    // the flag unset.
    assertEquals("Please agree to terms first", shadowOf(reminder).getMessage().toString());
    reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> !reminder.isShowing());
    assertFalse(form.isFinishing());
    assertFalse(prefs.getBoolean("payoutsAgreed", false));

    // opened while the page's URL was not known: the server refuses a contract it did not serve
    intent.removeExtra("webUrl");
    // Rebuilt from the same intent minus webUrl, with the box ticked this time, so only the
    // missing page can cause the refusal.
    form = Robolectric.buildActivity(LegalFormActivity.class, intent).setup().get();
    ((CheckBox) form.findViewById(R.id.legal_terms_checkbox)).setChecked(true);
    save(form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The refusal is reported through a toast, so the test waits for one before checking its text.
    await(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Contract update failed. Please contact the hub.", ShadowToast.getTextOfLatestToast());
    assertFalse(form.isFinishing());
    assertFalse(prefs.getBoolean("payoutsAgreed", false));
  }

  @Test
  public void bankDetailsOnFileAreShownAndConfirmed() throws Exception {
    signIn("1003");
    BankDetailsActivity bank = Robolectric.buildActivity(BankDetailsActivity.class).setup().get();
    TextView account = bank.findViewById(R.id.account_number);
    await(() -> account.getText().length() > 0);
    assertEquals("HDFC Bank", ((TextView) bank.findViewById(R.id.bank_name)).getText().toString());
    assertEquals("50100012345", account.getText().toString());
    assertEquals("Imran Shaikh", ((TextView) bank.findViewById(R.id.name_on_account)).getText().toString());
    assertEquals("HDFC0000456", ((TextView) bank.findViewById(R.id.ifsc_code)).getText().toString());
    assertEquals("CZSPS9012L", ((TextView) bank.findViewById(R.id.pan_card_no)).getText().toString());

    ((CheckBox) bank.findViewById(R.id.bank_details_checkbox)).setChecked(true);
    bank.findViewById(R.id.save_bank_details).performClick();
    // Confirms the save dialog; the screen finishes after the update is accepted.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(bank::isFinishing);
    assertTrue(prefs.getBoolean("updateBankDetails", false));
    assertTrue(RetrofitServiceProvider.getDeliveryService().getConfig(prefs.getString("authorizationHeaders", ""))
        .execute().body().getData().get("updated_bank_details").getAsBoolean());

    BankDetailsActivity again = Robolectric.buildActivity(BankDetailsActivity.class).setup().get();
    assertEquals("50100012345", ((TextView) again.findViewById(R.id.account_number)).getText().toString());
    // On reopening, the confirmed details still show while the save button stays disabled.
    assertFalse(again.findViewById(R.id.save_bank_details).isEnabled());
  }
}
