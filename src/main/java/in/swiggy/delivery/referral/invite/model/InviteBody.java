/*
 * Referral invite payload, serialized by Gson under the listed JSON names and passed between
 * components as a Parcelable. Its fields are filled through setters, for example by
 * ContactPickRequest with the name and number, and by InviteRequest with refId. writeToParcel and
 * the Parcel constructor must handle the five fields in the same order: cityId, applicantName,
 * mobileNumber, referralType, refId. If that order changes on one side, restored values land in
 * the wrong fields.
 */
package in.swiggy.delivery.referral.invite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class InviteBody extends BaseResponse implements Parcelable {
    @SerializedName("cityId")
    private String cityId;
    @SerializedName("applicantName")
    private String applicantName;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("referralType")
    private Long referralType;
    @SerializedName("refId")
    private Long refId;

    public static final Parcelable.Creator<InviteBody> CREATOR = new Creator<InviteBody>() {
        @Override
        public InviteBody createFromParcel(Parcel source) {
            return new InviteBody(source);
        }

        @Override
        public InviteBody[] newArray(int size) {
            return new InviteBody[size];
        }
    };

    protected InviteBody(Parcel in) {
        cityId = in.readString();
        applicantName = in.readString();
        mobileNumber = in.readString();
        // readValue pairs with writeValue, which stores a type tag, so a null Long round-trips as
        // null instead of failing on unboxing.
        referralType = (Long) in.readValue(Long.class.getClassLoader());
        refId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Starts with every field null; callers fill it through the setters.
     */
    public InviteBody() {

    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(applicantName);
        dest.writeString(mobileNumber);
        dest.writeValue(referralType);
        dest.writeValue(refId);
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    public void setReferralType(Long referralType) {
        this.referralType = referralType;
    }
}
