/*
 * Pairs an int id with a name and carries them through a Parcel. It has no Gson annotations, so
 * instances come from the constructor or from a parcel.
 */
package in.swiggy.delivery.referral.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IdName implements Parcelable {

    private int id;
    private String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected IdName(Parcel in) {
        // The id is a primitive, so no null flag byte is written or read here, unlike the other
        // models; the int always comes before the name.
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IdName> CREATOR = new Creator<IdName>() {
        @Override
        public IdName createFromParcel(Parcel in) {
            return new IdName(in);
        }

        @Override
        public IdName[] newArray(int size) {
            return new IdName[size];
        }
    };
}
