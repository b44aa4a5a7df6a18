// Stand-in for the app's backend (de-api, de-incentive and kiosk hosts), written for this project: a delivery partner.
package backend;

import com.google.gson.JsonObject;

/**
 * A delivery partner as the seed data describes them: the employee id typed on the login screen,
 * the name, the phone that gets the OTP, whether the legal contracts are accepted and the bank
 * details given, and the config values that differ from the common ones. The two flags change
 * later, when the partner signs the contracts or sends bank details.
 */
final class Partner {

    final String id;
    final String name;
    final String phone;
    final JsonObject config;
    private boolean legalAccepted;
    private boolean bankDetailsUpdated;

    Partner(JsonObject record) {
        this.id = Json.string(record, "id", null);
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("partner without an id: " + record);
        }
        this.name = Json.string(record, "name", "");
        this.phone = Json.string(record, "phone", "");
        this.config = Json.object(record, "config").deepCopy();
        this.legalAccepted = Json.bool(record, "legalAccepted", false);
        this.bankDetailsUpdated = Json.bool(record, "bankDetailsUpdated", false);
    }

    synchronized boolean isLegalAccepted() {
        return legalAccepted;
    }

    synchronized void setLegalAccepted(boolean accepted) {
        legalAccepted = accepted;
    }

    synchronized boolean isBankDetailsUpdated() {
        return bankDetailsUpdated;
    }

    synchronized void setBankDetailsUpdated(boolean updated) {
        bankDetailsUpdated = updated;
    }

    /**
     * The phone with all but its last four digits hidden, as the login answer shows it.
     */
    String maskedPhone() {
        int keep = Math.min(4, phone.length());
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < phone.length() - keep; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(phone.length() - keep)).toString();
    }
}
