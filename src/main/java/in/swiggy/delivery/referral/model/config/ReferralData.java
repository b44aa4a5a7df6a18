/*
 * Carries referral configuration from JSON: the city list, the referral types, the id under deCity
 * and a referral message. It is passed around as a Parcelable. Each nullable member is written
 * behind a one-byte flag so that null survives the round trip. The Parcel constructor reads in the
 * write order: cities, deCityId, referralMessage, referralTypes.
 */
package in.swiggy.delivery.referral.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import in.swiggy.delivery.referral.model.City;
import in.swiggy.delivery.referral.model.ReferralType;

public class ReferralData implements Parcelable {

    @SerializedName("cityList")
    @Expose
    private List<City> cities = null;
    @SerializedName("referralType")
    @Expose
    private List<ReferralType> referralTypes = null;
    @SerializedName("deCity")
    @Expose
    private Integer deCityId;
    @SerializedName("referralMessage")
    @Expose
    private String referralMessage;

    protected ReferralData(Parcel in) {
        // A list is rebuilt only when its flag is 1, so an empty list written with flag 1 comes
        // back as an empty ArrayList, not null. The class loader given to readList is used to load
        // City and ReferralType as the elements are read back.
        if (in.readByte() == 0x01) {
            cities = new ArrayList<>();
            in.readList(cities, City.class.getClassLoader());
        } else {
            cities = null;
        }
        // For deCityId only a zero flag means null; any other byte makes the next int be read.
        deCityId = in.readByte() == 0x00 ? null : in.readInt();
        referralMessage = in.readString();
        if (in.readByte() == 0x01) {
            referralTypes = new ArrayList<>();
            in.readList(referralTypes, ReferralType.class.getClassLoader());
        } else {
            referralTypes = null;
        }
    }

    public List<City> getCities() {
        return cities;
    }

    public Integer getDeCityId() {
        return deCityId;
    }

    public String getReferralMessage() {
        return referralMessage;
    }

    public List<ReferralType> getReferralTypes() {
        return referralTypes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here, not the order the fields are declared in, is the contract with
        // the Parcel constructor.
        if (cities == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(cities);
        }
        if (deCityId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(deCityId);
        }
        dest.writeString(referralMessage);
        if (referralTypes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(referralTypes);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReferralData> CREATOR = new Creator<ReferralData>() {
        @Override
        public ReferralData createFromParcel(Parcel in) {
            return new ReferralData(in);
        }

        @Override
        public ReferralData[] newArray(int size) {
            return new ReferralData[size];
        }
    };
}
