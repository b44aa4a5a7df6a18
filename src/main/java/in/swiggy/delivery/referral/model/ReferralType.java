/*
 * Holds a referral type id and name read from JSON and passes them along as a Parcelable. Only the
 * id has a getter; the name is kept for parcelling.
 */
package in.swiggy.delivery.referral.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralType implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer typeId;
    @SerializedName("referralType")
    @Expose
    private String typeName;

    /**
     * Reads a flag byte, then an int only when that byte is not zero, then the name, which matches
     * the order writeToParcel uses.
     */
    protected ReferralType(Parcel in) {
        typeId = in.readByte() == 0x00 ? null : in.readInt();
        typeName = in.readString();
    }

    public Integer getTypeId() {
        return typeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null typeId writes only byte 0; otherwise byte 1 and then the int.
        if (typeId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(typeId);
        }
        dest.writeString(typeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReferralType> CREATOR = new Creator<ReferralType>() {
        @Override
        public ReferralType createFromParcel(Parcel in) {
            return new ReferralType(in);
        }

        @Override
        public ReferralType[] newArray(int size) {
            return new ReferralType[size];
        }
    };
}
