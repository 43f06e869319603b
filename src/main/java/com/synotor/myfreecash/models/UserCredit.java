/*
 * SimpleStatus with a new balance that arrives as a string and is turned into an int when asked
 * for.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class UserCredit extends SimpleStatus{

  @SerializedName("new_balance")
  private String newBalance;

  /**
   * Parses newBalance. For example, "250" gives 250, while "12.5", "abc", null or a value beyond
   * the int range throw NumberFormatException and leave 0.
   */
  public int newBalanceValue(){
    int value=0;
    try{
      value=Integer.parseInt(newBalance);

    }catch (NumberFormatException e){
      // not a number: balance stays 0
    }
    return value;
  }

  public UserCredit() {
    super();
  }

  private String getNewBalance() {
    return newBalance;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parent's success byte is written before newBalance, matching the order of the Parcel
    // constructor.
    super.writeToParcel(dest, flags);
    dest.writeString(this.newBalance);
  }

  protected UserCredit(Parcel in) {
    super(in);
    this.newBalance = in.readString();
  }

  public static final Creator<UserCredit> CREATOR = new Creator<UserCredit>() {
    @Override
    public UserCredit createFromParcel(Parcel source) {
      return new UserCredit(source);
    }

    @Override
    public UserCredit[] newArray(int size) {
      return new UserCredit[size];
    }
  };
}
