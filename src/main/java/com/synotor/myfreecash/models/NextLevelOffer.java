/*
 * Offer subtype read from JSON that adds a coins-required value, kept as a string, and a fixed
 * local icon. It can be passed through a Parcel.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class NextLevelOffer extends Offer implements Parcelable {

  @SerializedName("coins_required")
  private String coinsRequired;

  public NextLevelOffer() { }

  public String getCoinsRequired() {
    return coinsRequired;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parent's fields are written first and coinsRequired last. The Parcel constructor reads
    // in the same order, so changing one side alone would misalign every value after it.
    super.writeToParcel(dest, flags);
    dest.writeString(this.coinsRequired);
  }

  protected NextLevelOffer(Parcel in) {
    super(in);
    this.coinsRequired = in.readString();
  }

  public static final Creator<NextLevelOffer> CREATOR = new Creator<NextLevelOffer>() {
    @Override
    public NextLevelOffer createFromParcel(Parcel source) {
      return new NextLevelOffer(source);
    }

    @Override
    public NextLevelOffer[] newArray(int size) {
      return new NextLevelOffer[size];
    }
  };


  @Override public int getLocalIcon() {
    // Returns the same drawable for every instance, whatever the JSON contained.
    return R.drawable.ic_next_level;
  }
}
