/*
 * Holds a city id and name read from JSON, where the id arrives under the key id. Both fields pass
 * between components as a Parcelable.
 */
package in.swiggy.delivery.referral.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer cityId;
    @SerializedName("cityName")
    @Expose
    private String cityName;

    public City() {
    }

    protected City(Parcel in) {
        // A zero flag byte marks a null id; no int follows it in that case, so cityName is the
        // next value read.
        cityId = in.readByte() == 0x00 ? null : in.readInt();
        cityName = in.readString();
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first, behind its flag byte, and then the name; the Parcel constructor reads
        // them back in this same order.
        if (cityId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(cityId);
        }
        dest.writeString(cityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
