/*
 * Redeem choice filled from JSON by the listed keys and passed between components as a Parcelable.
 * RedeemOptionHeader reuses the type with only text set, so headers can sit in the same list as
 * real options.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedeemOption implements Parcelable {

  @SerializedName("text")
  protected String text;

  @SerializedName("icon_url")
  private String iconUrl;

  @SerializedName("value")
  private float value;

  /**
   * A float amount. The adapter shows it rounded to whole coins.
   */
  @SerializedName("required_balance")
  private float requiredBalance;

  @SerializedName("type")
  private String type;

  @SerializedName("required_balance_type")
  private String requiredBalanceType;

  /**
   * Leaves every field at its default. RedeemOptionHeader relies on this constructor.
   */
  public RedeemOption() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them: text, icon URL, value, required
   * balance, type, balance type. Any change must be made on both sides.
   */
  protected RedeemOption(Parcel in) {
    this.text                  = in.readString();
    this.iconUrl               = in.readString();
    this.value                 = in.readFloat();
    this.requiredBalance       = in.readFloat();
    this.type                  = in.readString();
    this.requiredBalanceType   = in.readString();
  }

  public String getText() {
    return text;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public float getValue() {
    return value;
  }

  public float getRequiredBalance() {
    return requiredBalance;
  }

  public String getType() {
    return type;
  }

  public String getRequiredBalanceType() {
    return requiredBalanceType;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.text);
    dest.writeString(this.iconUrl);
    dest.writeFloat(this.value);
    dest.writeFloat(this.requiredBalance);
    dest.writeString(this.type);
    dest.writeString(this.requiredBalanceType);
  }

  public static final Creator<RedeemOption> CREATOR = new Creator<RedeemOption>() {
    @Override
    public RedeemOption createFromParcel(Parcel source) {
      return new RedeemOption(source);
    }

    @Override
    public RedeemOption[] newArray(int size) {
      return new RedeemOption[size];
    }
  };

  /**
   * Only text is set, so the numbers stay 0 and the other strings stay null.
   */
  public static class RedeemOptionHeader extends RedeemOption {
      public RedeemOptionHeader(String text) {
        this.text = text;
      }
  }
}
