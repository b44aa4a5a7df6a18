/*
 * Turns a contact-picker result Intent into an InviteBody through the same ApiViewModel pipeline
 * used for network calls. createCall stores the Intent and returns a ProvidedCall, which calls
 * back into get() for its body, so createCall must run before get(). getConfig queries the picked
 * row, formats its phone number with PhoneFormatter and copies the display name. Retries are
 * turned off in the constructor.
 */
package in.swiggy.delivery.referral.invite.repository;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.api.ProvidedCall;
import in.swiggy.delivery.referral.invite.model.InviteBody;
import in.swiggy.delivery.validation.PhoneFormatter;

import java.io.IOException;

import retrofit2.Call;

public class ContactPickRequest extends ApiViewModel<Intent, InviteBody>
        implements ProvidedCall.Provider {
    private final ProvidedCall callFactory = new ProvidedCall<>(this);
    private final Context context;
    private final PhoneFormatter phoneFormatter = new PhoneFormatter();
    /**
     * Set by createCall and read by getConfig. It is null until the first createCall.
     */
    private Intent pickedIntent;

    public ContactPickRequest(String screenName, Context context) {
        super(screenName);
        this.context = context;
        getRetryConfig().setRetryEnabled(false);
    }

    @Override
    public Object get() {
        return getConfig();
    }

    @Override
    public Call<InviteBody> createCall(Intent intent) throws IOException {
        pickedIntent = intent;
        return callFactory;
    }

    // Reads the picked contact's phone number and display name
    public InviteBody getConfig() {
        InviteBody response = new InviteBody();
        Uri uri = pickedIntent.getData();
        // The picked URI points at one phone data row, so its first row holds both the number and
        // the display name.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();

            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String phoneNumber = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);

            response.setMobileNumber(phoneFormatter.format(phoneNumber));
            response.setApplicantName(name);
            return response;
        } finally {
            cursor.close();
        }
    }
}
