/*
 * Holds a user's level, clicks, balance, a text line, three revenue figures and a played-games
 * count filled from JSON, and can be passed through a Parcel.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserBalance implements Parcelable {

  @SerializedName("user_level")
  public String userLevel;

  /**
   * clicks and userBalance are Integer, not int, so an unset value stays null. They are parcelled
   * with writeValue and readValue, which keep that null.
   */
  @SerializedName("clicks")
  public Integer clicks;

  @SerializedName("user_balance")
  public Integer userBalance;

  @SerializedName("line")
  public String line;

  /**
   * The revenue figures are floats that stay 0 when unset. They parcel with writeFloat and
   * readFloat in the order cpiRev, offerWallRevenue, videoRevenue.
   */
  @SerializedName("cpi_rev")
  private float cpiRev;

  @SerializedName("offerwall_rev")
  private float offerWallRevenue;

  @SerializedName("videos_rev")
  private float videoRevenue;

  @SerializedName("played")
  private int playedGames;

  public UserBalance() {}

  protected UserBalance(Parcel in) {
    this.userLevel       = in.readString();
    // readValue returns Object, hence the casts. The order of the reads must follow writeToParcel
    // field for field.
    this.clicks          = (Integer) in.readValue(Integer.class.getClassLoader());
    this.userBalance     = (Integer) in.readValue(Integer.class.getClassLoader());
    this.line            = in.readString();
    this.cpiRev          = in.readFloat();
    this.offerWallRevenue = in.readFloat();
    this.videoRevenue    = in.readFloat();
    this.playedGames     = in.readInt();
  }

  public int getPlayedGames() {
    return playedGames;
  }

  public float getVideoRevenue() {
    return videoRevenue;
  }

  public float getOfferWallRevenue() {
    return offerWallRevenue;
  }

  public float getCpiRev() {
    return cpiRev;
  }

  public String getUserLevel() {
    return userLevel;
  }

  public Integer getClicks() {
    return clicks;
  }

  public Integer getUserBalance() {
    return userBalance;
  }

  public String getLine() {
    return line;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The first four fields are public and can change after construction, so the Parcel holds
    // whatever they contain when this runs.
    dest.writeString(this.userLevel);
    dest.writeValue(this.clicks);
    dest.writeValue(this.userBalance);
    dest.writeString(this.line);
    dest.writeFloat(this.cpiRev);
    dest.writeFloat(this.offerWallRevenue);
    dest.writeFloat(this.videoRevenue);
    dest.writeInt(this.playedGames);
  }

  public static final Creator<UserBalance> CREATOR = new Creator<UserBalance>() {
    @Override
    public UserBalance createFromParcel(Parcel source) {
      return new UserBalance(source);
    }

    @Override
    public UserBalance[] newArray(int size) {
      return new UserBalance[size];
    }
  };
}
