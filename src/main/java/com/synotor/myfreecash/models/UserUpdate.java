/*
 * Adds the updated user GUID from JSON to the status fields inherited from SimpleStatus, and keeps
 * it when the object is sent through a Parcel.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserUpdate extends SimpleStatus implements Parcelable {

    @SerializedName("update_user_guid")
    String userGuid;

    public String getUserGuid() {
        return userGuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, then the GUID.
        super.writeToParcel(dest, flags);
        dest.writeString(this.userGuid);
    }

    public UserUpdate() {

    }

    protected UserUpdate(Parcel in) {
        // Reads the parent's fields first, matching the order in writeToParcel, before reading the
        // GUID.
        super(in);
        this.userGuid = in.readString();
    }

    public static final Creator<UserUpdate> CREATOR = new Creator<UserUpdate>() {
        @Override
        public UserUpdate createFromParcel(Parcel source) {
            return new UserUpdate(source);
        }

        @Override
        public UserUpdate[] newArray(int size) {
            return new UserUpdate[size];
        }
    };

}
