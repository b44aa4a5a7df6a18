/*
 * Wraps the referral configuration response, adding a tid and a request id to BaseResponse. The
 * whole object is Parcelable, including the inherited status code and message.
 */
package in.swiggy.delivery.referral.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class ReferralResponse extends BaseResponse implements Parcelable {

    @SerializedName("data")
    @Expose
    private ReferralData data;
    @SerializedName("tid")
    @Expose
    private String tid;
    @SerializedName("requestId")
    @Expose
    private String requestId;

    protected ReferralResponse(Parcel in) {
        // The two inherited strings are read first, in the order writeToParcel writes getCode and
        // getMessage. They are restored through setStatusCode and setStatusMessage.
        setStatusCode(in.readString());
        setStatusMessage(in.readString());
        data = (ReferralData) in.readValue(ReferralData.class.getClassLoader());
        tid = in.readString();
        requestId = in.readString();
    }

    public ReferralData getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCode());
        dest.writeString(getMessage());
        // writeValue records the value's type along with it, so a null data comes back as null and
        // ReferralData is rebuilt with its own class loader.
        dest.writeValue(data);
        dest.writeString(tid);
        dest.writeString(requestId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReferralResponse> CREATOR = new Creator<ReferralResponse>() {
        @Override
        public ReferralResponse createFromParcel(Parcel in) {
            return new ReferralResponse(in);
        }

        @Override
        public ReferralResponse[] newArray(int size) {
            return new ReferralResponse[size];
        }
    };
}
