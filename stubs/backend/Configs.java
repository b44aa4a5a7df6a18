// Stand-in for the app's backend (de-api host), written for this project: the operations side's change of a partner's config, which the batch then reports.
package backend;

import com.google.gson.JsonElement;

/**
 * A change of one config value of a partner, as the operations side makes it. The config the app
 * gets (sign-in, get-config) carries the new value; each session's next batch says the config
 * changed (update_configs), once.
 */
public final class Configs {

    private Configs() {
    }

    public static void set(Backend backend, String partnerId, String key, JsonElement value) {
        BackendState state = backend.getState();
        synchronized (state) {
            Partner partner = state.partner(partnerId);
            if (partner == null) {
                throw new IllegalArgumentException("no partner " + partnerId);
            }
            partner.config.add(key, value);
        }
        Backend.log("config " + key + " of DE " + partnerId + " is now " + value);
    }
}
