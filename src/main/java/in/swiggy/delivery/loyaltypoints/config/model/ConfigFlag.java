/*
 * Immutable FloatingCashModel holding a named boolean flag. Both values are fixed in the
 * constructor and can only be read back through getName and getEnabled.
 */
package in.swiggy.delivery.loyaltypoints.config.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

public class ConfigFlag implements FloatingCashModel {

    private final boolean enabled;
    private final String name;

    public ConfigFlag(boolean enabled, String name) {
        this.enabled = enabled;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
