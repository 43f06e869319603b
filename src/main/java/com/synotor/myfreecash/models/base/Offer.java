/*
 * Holds one offer as mapped from JSON by Gson through its SerializedName keys: display text,
 * payout, image and animation links, and size and importance flags. It moves between Android
 * components as a Parcelable. Subclasses add their own fields and write them to the parcel after
 * the base fields. They also override offerType() and getLocalIcon() to return fixed values. The
 * base fields are written and read in one fixed order, which every subclass relies on.
 */
package com.synotor.myfreecash.models.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Offer implements Parcelable {
    @SerializedName("cta")
    private String cta;

    @SerializedName("message")
    private String message;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("line1")
    private String firstLine;

    @SerializedName("line2")
    private String secondLine;

    @SerializedName("line3")
    private String thirdLine;

    @SerializedName("payout")
    private int payout;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("size_type")
    private String sizeType;

    @SerializedName("importance")
    private String importance;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("animation")
    private String animation;

    @SerializedName("description")
    private String description;

    /**
     * Stored kind of offer, meant to be one of the int constants at the end of the class; only the
     * base offerType() returns it, because the subclasses shown override that method with a
     * constant.
     */
    private int offerType;

    public Offer() {
    }

    /**
     * Id of a drawable bundled with the app, set by the constructors or setLocalIcon; subclasses
     * that override getLocalIcon() ignore it.
     */
    @DrawableRes
    private int localIcon;

    /**
     * Builds an offer in code rather than from JSON; payout, sizeType and importance keep their
     * defaults of 0 or null, so isOfferSmall() gives true and isSpecial() gives false.
     */
    public Offer(String message, String firstLine, String secondLine, String thirdLine, String packageName, @DrawableRes int localIcon) {
        this.message = message;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.thirdLine = thirdLine;
        this.packageName = packageName;
        this.localIcon = localIcon;
    }

    /**
     * Runs the six-argument constructor first, then adds the call-to-action text.
     */
    public Offer(String message, String firstLine, String secondLine, String thirdLine, String packageName, @DrawableRes int localIcon, String cta) {
        this(message, firstLine, secondLine, thirdLine, packageName, localIcon);
        this.cta = cta;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public String getThirdLine() {
        return thirdLine;
    }

    public void setThirdLine(String thirdLine) {
        this.thirdLine = thirdLine;
    }

    public int getPayout() {
        return payout;
    }

    public void setPayout(int payout) {
        this.payout = payout;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Marks int parameters that should hold an offer-type constant; with SOURCE retention it is
     * dropped at compile time and nothing checks the value at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OfferType {
    }

    public void setOfferType(@OfferType int offerType) {
        this.offerType = offerType;
    }

    /**
     * Subclasses override this with a constant, so setOfferType() has no visible effect on them.
     */
    public int offerType() {
        return offerType;
    }

    @DrawableRes
    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(@DrawableRes int localIcon) {
        this.localIcon = localIcon;
    }

    /**
     * A null or empty sizeType is replaced with "small" and kept in the field, so it counts as
     * small and "small" is what later gets parceled. Case is ignored: "SMALL" gives true, "large"
     * gives false.
     */
    public boolean isOfferSmall() {
        if (TextUtils.isEmpty(sizeType)) sizeType = "small";
        return sizeType.equalsIgnoreCase("small");
    }

    /**
     * As in isOfferSmall(), a null or empty importance becomes "default" and is stored, giving
     * false; only "special" in any case gives true.
     */
    public boolean isSpecial() {
        if (TextUtils.isEmpty(importance)) importance = "default";
        return importance.equalsIgnoreCase("special");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here, with description last after the two ints, must match the Parcel constructor
     * exactly; moving a field on one side only shifts every later read, including the fields
     * subclasses append after these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cta);
        dest.writeString(this.message);
        dest.writeString(this.iconUrl);
        dest.writeString(this.firstLine);
        dest.writeString(this.secondLine);
        dest.writeString(this.thirdLine);
        dest.writeInt(this.payout);
        dest.writeString(this.packageName);
        dest.writeString(this.sizeType);
        dest.writeString(this.importance);
        dest.writeString(this.imageUrl);
        dest.writeString(this.animation);
        dest.writeInt(this.offerType);
        dest.writeInt(this.localIcon);
        dest.writeString(this.description);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; subclass constructors call this first, then
     * read their own fields.
     */
    protected Offer(Parcel in) {
        this.cta = in.readString();
        this.message = in.readString();
        this.iconUrl = in.readString();
        this.firstLine = in.readString();
        this.secondLine = in.readString();
        this.thirdLine = in.readString();
        this.payout = in.readInt();
        this.packageName = in.readString();
        this.sizeType = in.readString();
        this.importance = in.readString();
        this.imageUrl = in.readString();
        this.animation = in.readString();
        this.offerType = in.readInt();
        this.localIcon = in.readInt();
        this.description = in.readString();
    }

    /**
     * Each subclass declares its own CREATOR, so rebuilding from a parcel yields the subclass with
     * its extra fields.
     */
    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel source) {
            return new Offer(source);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    /**
     * Codes 0 to 13 for offerType(); each subclass override returns one of them.
     */
    public static final int FIREBASE_OFFER = 0;
    public static final int KAZOO_OFFER = 1;
    public static final int SPECIAL_100_OFFER = 2;
    public static final int DOWNLOAD_OFFER = 3;
    public static final int LOGIN_OFFER = 4;
    public static final int OFFERWALL = 5;
    public static final int REFERRAL_OFFER = 6;
    public static final int CASH_IN_OFFER = 7;
    public static final int VIDEO_OFFER = 8;
    public static final int RATE_OFFER = 9;
    public static final int FACEBOOK_LIKE_ITEM_OFFER = 10;
    public static final int NEXT_LEVEL_OFFER = 11;
    public static final int USER_AD = 12;
    public static final int OTHER_OFFER = 13;

}
