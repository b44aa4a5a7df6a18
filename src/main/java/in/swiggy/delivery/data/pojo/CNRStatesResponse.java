/*
 * Reply envelope whose data holds the list of CNRState entries, a terminal time and a set of
 * cancellation texts. Both nested types are inner (non-static) classes without constructors of
 * their own, read through getters or public fields. terminalTime is the only value with a setter,
 * so callers may overwrite it after parsing.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CNRStatesResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    private CNRStateData data;

    public CNRStateData getData() {
        return data;
    }

    public class CNRStateData {
        public List<CNRState> getStates() {
            return states;
        }

        public long getTerminalTime() {
            return terminalTime;
        }

        public void setTerminalTime(long terminalTime) {
            this.terminalTime = terminalTime;
        }

        @SerializedName("cnrStates")
        List<CNRState> states;

        /**
         * Primitive long, so an absent key leaves 0.
         */
        @SerializedName("terminalTime")
        private long terminalTime;

        @SerializedName("cancellationOption")
        private CancellationOptions cancellationOption;

        public CancellationOptions getCancellationOption() {
            return cancellationOption;
        }
    }

    /**
     * Fields are public and have no getters, and each may be null when the reply omits it.
     */
    public class CancellationOptions {

        @SerializedName("ctaTitle")
        public String ctaTitle;

        @SerializedName("ctaHint")
        public String ctaHint;

        @SerializedName("confirmationTitle")
        public String confirmationTitle;

        @SerializedName("confirmationHint")
        public String confirmationHint;
    }
}
