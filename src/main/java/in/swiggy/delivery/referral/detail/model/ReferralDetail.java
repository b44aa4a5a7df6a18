/*
 * Holds one referral as Gson reads it from JSON, and lets it move between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel move the same eight fields in the same
 * order, so a change to one needs the matching change in the other. The two timestamp getters
 * return what AppUtils.getRelativeTime makes of the stored string, not the string itself.
 */
package in.swiggy.delivery.referral.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.util.AppUtils;

public class ReferralDetail implements Parcelable {

    @SerializedName("referralId")
    @Expose
    private Integer referralId;
    @SerializedName("applicantName")
    @Expose
    private String applicantName;
    @SerializedName("invitedAt")
    @Expose
    private String invitedAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("cityId")
    @Expose
    private String cityId;

    // not exposed to JSON and not written to the parcel
    private String source;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;

    public ReferralDetail() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A leading zero byte means
     * referralId was null; any other byte means an int follows. source stays null after
     * unparcelling.
     */
    protected ReferralDetail(Parcel in) {
        referralId = in.readByte() == 0x00 ? null : in.readInt();
        applicantName = in.readString();
        invitedAt = in.readString();
        updatedAt = in.readString();
        status = in.readString();
        cityId = in.readString();
        message = in.readString();
        mobileNumber = in.readString();
    }

    public Integer getReferralId() {
        return referralId;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getInvitedAt() {
        // No getter returns the raw invitedAt value; callers only ever see the converted text, and
        // updatedAt below works the same way.
        return AppUtils.getRelativeTime(invitedAt);
    }

    public String getUpdatedAt() {
        return AppUtils.getRelativeTime(updatedAt);
    }

    public String getStatus() {
        return status;
    }

    public String getCityId() {
        return cityId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessage() {
        return message;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte goes before the nullable id so the reader can tell null from a value: null
        // writes the single byte 0, while 42 writes byte 1 and then the int 42.
        if (referralId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(referralId);
        }
        dest.writeString(applicantName);
        dest.writeString(invitedAt);
        dest.writeString(updatedAt);
        dest.writeString(status);
        dest.writeString(cityId);
        dest.writeString(message);
        dest.writeString(mobileNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReferralDetail> CREATOR = new Creator<ReferralDetail>() {
        @Override
        public ReferralDetail createFromParcel(Parcel in) {
            return new ReferralDetail(in);
        }

        @Override
        public ReferralDetail[] newArray(int size) {
            return new ReferralDetail[size];
        }
    };
}
