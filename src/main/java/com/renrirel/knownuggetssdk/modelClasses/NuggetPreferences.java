/*
 * Wraps one allowComments flag, false by default; equality and hash depend on that flag alone.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

public class NuggetPreferences implements Serializable {
    private boolean allowComments = false;

    public NuggetPreferences() {
    }

    public NuggetPreferences(boolean allowComments) {
        this.allowComments = allowComments;
    }

    public boolean isAllowComments() {
        return allowComments;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NuggetPreferences that = (NuggetPreferences) o;

        return allowComments == that.allowComments;

    }

    @Override
    public int hashCode() {
        // Gives 1 when comments are allowed and 0 otherwise, so every instance with the same flag
        // shares one hash.
        return (allowComments ? 1 : 0);
    }
}
