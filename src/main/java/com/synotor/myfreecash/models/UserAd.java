/*
 * Offer subtype describing a shareable ad. JSON keys fill share texts and links for several
 * channels, Firebase link settings, display texts and a nested SharingMech. Parcelling writes the
 * parent's fields first, then this class's fields in a fixed order that the Parcel constructor
 * mirrors.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserAd extends Offer implements Parcelable {

  @SerializedName("twitter_text")
  private String twitterText;

  /**
   * Starts as an empty list when built with the no-arg constructor. A value read from JSON or a
   * Parcel replaces it.
   */
  @SerializedName("twitter_hashtags")
  private List<String> twitterHashtags = new ArrayList<>();

  @SerializedName("skype_invite")
  private String skypeInvite;

  @SerializedName("firebase_default_url")
  private String firebaseDefaultUrl;

  @SerializedName("firebase_ios_fallback")
  private String firebaseIosFallback;

  @SerializedName("reward_details")
  private String rewardDetails;

  @SerializedName("fb_title")
  private String fbTitle;

  @SerializedName("fb_image_url")
  private String fbImageUrl;

  @SerializedName("type")
  private String type;

  @SerializedName("twitter_click_url")
  private String twitterClickUrl;

  @SerializedName("messenger_invite")
  private String messengerInvite;

  @SerializedName("fb_click_url")
  private String fbClickUrl;

  @SerializedName("campaign_description")
  private String campaignDescription;

  @SerializedName("firebase_dynamic_domain")
  private String firebaseDynamicDomain;

  /**
   * Mapped from is_firebase_share, read through isFirebaseShare(), and sent through a Parcel as
   * one byte.
   */
  @SerializedName("is_firebase_share")
  private boolean isFirebaseShare;

  @SerializedName("app_details")
  private String appDetails;

  @SerializedName("firebase_android_fallback")
  private String firebaseAndroidFallback;

  @SerializedName("title")
  private String title;

  @SerializedName("fb_description")
  private String fbDescription;

  @SerializedName("other_options_invite")
  private String otherOptionsInvite;

  /**
   * Nested object under new_sharing_mech. It is parcelled with writeParcelable, so SharingMech has
   * to be Parcelable.
   */
  @SerializedName("new_sharing_mech")
  private SharingMech mech;

  public UserAd() {}

  public SharingMech getMech() {
    return mech;
  }

  public String getTwitterText() {
    return twitterText;
  }

  public List<String> getTwitterHashtags() {
    return twitterHashtags;
  }

  public String getSkypeInvite() {
    return skypeInvite;
  }

  public String getFirebaseDefaultUrl() {
    return firebaseDefaultUrl;
  }

  public String getFirebaseIosFallback() {
    return firebaseIosFallback;
  }

  public String getRewardDetails() {
    return rewardDetails;
  }

  public String getFbTitle() {
    return fbTitle;
  }

  public String getFbImageUrl() {
    return fbImageUrl;
  }

  public String getType() {
    return type;
  }

  public String getTwitterClickUrl() {
    return twitterClickUrl;
  }

  public String getMessengerInvite() {
    return messengerInvite;
  }

  public String getFbClickUrl() {
    return fbClickUrl;
  }

  public String getCampaignDescription() {
    return campaignDescription;
  }

  public String getFirebaseDynamicDomain() {
    return firebaseDynamicDomain;
  }

  public boolean isFirebaseShare() {
    return isFirebaseShare;
  }

  public String getAppDetails() {
    return appDetails;
  }

  public String getFirebaseAndroidFallback() {
    return firebaseAndroidFallback;
  }

  /**
   * The first of three display lines is the title. The second and third come from app details and
   * reward details.
   */
  @Override public String getFirstLine() {
    return title;
  }

  @Override public String getSecondLine() {
    return appDetails;
  }

  @Override public String getThirdLine() {
    return rewardDetails;
  }

  public String getTitle() {
    return title;
  }

  public String getFbDescription() {
    return fbDescription;
  }

  public String getOtherOptionsInvite() {
    return otherOptionsInvite;
  }

  /**
   * Reports USER_AD, a constant inherited from Offer, to identify this subtype.
   */
  @Override
  public int offerType() {
    return USER_AD;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parent fields go first, so super(in) in the Parcel constructor reads exactly those before
    // this class reads its own.
    super.writeToParcel(dest, flags);
    dest.writeString(this.twitterText);
    // writeStringList pairs with createStringArrayList below. A null list is written as null and
    // read back as null.
    dest.writeStringList(this.twitterHashtags);
    dest.writeString(this.skypeInvite);
    dest.writeString(this.firebaseDefaultUrl);
    dest.writeString(this.firebaseIosFallback);
    dest.writeString(this.rewardDetails);
    dest.writeString(this.fbTitle);
    dest.writeString(this.fbImageUrl);
    dest.writeString(this.type);
    dest.writeString(this.twitterClickUrl);
    dest.writeString(this.messengerInvite);
    dest.writeString(this.fbClickUrl);
    dest.writeString(this.campaignDescription);
    dest.writeString(this.firebaseDynamicDomain);
    // Written as one byte, 1 or 0, matching readByte() != 0 in the Parcel constructor.
    dest.writeByte(this.isFirebaseShare ? (byte) 1 : (byte) 0);
    dest.writeString(this.appDetails);
    dest.writeString(this.firebaseAndroidFallback);
    dest.writeString(this.title);
    dest.writeString(this.fbDescription);
    dest.writeString(this.otherOptionsInvite);
    // The Parcel constructor passes SharingMech's class loader so the nested Parcelable can be
    // rebuilt. A null mech round-trips as null.
    dest.writeParcelable(this.mech, flags);
  }

  /**
   * Reads in the exact order of writeToParcel. A new field must go in at the same place on both
   * sides, or every later value shifts.
   */
  protected UserAd(Parcel in) {
    super(in);
    this.twitterText = in.readString();
    this.twitterHashtags = in.createStringArrayList();
    this.skypeInvite = in.readString();
    this.firebaseDefaultUrl = in.readString();
    this.firebaseIosFallback = in.readString();
    this.rewardDetails = in.readString();
    this.fbTitle = in.readString();
    this.fbImageUrl = in.readString();
    this.type = in.readString();
    this.twitterClickUrl = in.readString();
    this.messengerInvite = in.readString();
    this.fbClickUrl = in.readString();
    this.campaignDescription = in.readString();
    this.firebaseDynamicDomain = in.readString();
    this.isFirebaseShare = in.readByte() != 0;
    this.appDetails = in.readString();
    this.firebaseAndroidFallback = in.readString();
    this.title = in.readString();
    this.fbDescription = in.readString();
    this.otherOptionsInvite = in.readString();
    this.mech = in.readParcelable(SharingMech.class.getClassLoader());
  }

  public static final Creator<UserAd> CREATOR = new Creator<UserAd>() {
    @Override
    public UserAd createFromParcel(Parcel source) {
      return new UserAd(source);
    }

    @Override
    public UserAd[] newArray(int size) {
      return new UserAd[size];
    }
  };
}
