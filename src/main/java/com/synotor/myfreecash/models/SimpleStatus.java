/*
 * Holds a success flag read from the JSON success key and passes it through a Parcel.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SimpleStatus implements Parcelable{

  @SerializedName("success")
  private boolean success;

  public SimpleStatus() {}

  protected SimpleStatus(Parcel in) {
    // The boolean travels as one byte. writeToParcel writes 1 for true and 0 for false, and any
    // nonzero byte reads back as true.
    success = in.readByte() != 0;
  }

  public boolean isSuccess() {
    return success;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (success ? 1 : 0));
  }

  /**
   * Rebuilds a SimpleStatus from the single byte written by writeToParcel.
   */
  public static final Creator<SimpleStatus> CREATOR = new Creator<SimpleStatus>() {
    @Override
    public SimpleStatus createFromParcel(Parcel in) {
      return new SimpleStatus(in);
    }

    @Override
    public SimpleStatus[] newArray(int size) {
      return new SimpleStatus[size];
    }
  };
}
