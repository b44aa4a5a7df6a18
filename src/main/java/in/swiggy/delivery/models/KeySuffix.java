/*
 * Splits a key at its last colon into a base and a numeric suffix. When no numeric suffix follows,
 * the whole key is kept as the base.
 */
package in.swiggy.delivery.models;

import in.swiggy.delivery.util.AppUtils;

public class KeySuffix {
    String base;
    String suffix;

    public KeySuffix(String key) {
        String suffix = "";
        int i = key.lastIndexOf(":");
        // The colon must be neither first nor last. For "rate:2.5", when AppUtils.isDouble accepts
        // "2.5", the base is "rate"; ":5" and "rate:" keep the whole key.
        if (i > 0 && i < key.length() - 1) {
            suffix = key.substring(i + 1);
            if (AppUtils.isDouble(suffix)) {
                this.suffix = suffix;
                base = key.substring(0, i);
            }
        }
        if (this.suffix == null) {
            base = key;
            this.suffix = "";
        }
    }

    public String getBase() {
        return base;
    }

    public String getSuffix() {
        return suffix;
    }
}
