package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sharing mechanism a UserAd may carry; the app reads none of its fields, it only keeps it
 * when the ad is parcelled.
 */
public class SharingMech implements Parcelable {

    public SharingMech() {
    }

    protected SharingMech(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<SharingMech> CREATOR = new Creator<SharingMech>() {
        @Override
        public SharingMech createFromParcel(Parcel source) {
            return new SharingMech(source);
        }

        @Override
        public SharingMech[] newArray(int size) {
            return new SharingMech[size];
        }
    };
}
