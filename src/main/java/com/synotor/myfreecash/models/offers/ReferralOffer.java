/*
 * A referral offer read from JSON by Gson. It carries a post link, two messages, an invite
 * message, messages about using and setting a referral code, and the code itself. It reports
 * REFERRAL_OFFER and the ic_referral_offer drawable, and parcels its seven strings after the base
 * fields. Of these fields, only the referral code can be changed after creation, through
 * setReferralCode.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class ReferralOffer extends Offer {
    @SerializedName("post_url")
    private String postUrl;
    @SerializedName("message1")
    private String firstMessage;
    @SerializedName("message2")
    private String secondMessage;
    @SerializedName("invite_message")
    private String inviteMessage;
    @SerializedName("use_referral_code_message")
    private String userReferralCodeMessage;
    @SerializedName("set_referral_code_message")
    private String setReferralCodeMessage;
    @SerializedName("referral_code")
    private String referralCode;

    public ReferralOffer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The seven strings follow the base fields in declaration order, and ReferralOffer(Parcel)
     * reads them back in the same sequence. A new field must be added at the same position on both
     * sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.postUrl);
        dest.writeString(this.firstMessage);
        dest.writeString(this.secondMessage);
        dest.writeString(this.inviteMessage);
        dest.writeString(this.userReferralCodeMessage);
        dest.writeString(this.setReferralCodeMessage);
        dest.writeString(this.referralCode);
    }

    protected ReferralOffer(Parcel in) {
        super(in);
        this.postUrl = in.readString();
        this.firstMessage = in.readString();
        this.secondMessage = in.readString();
        this.inviteMessage = in.readString();
        this.userReferralCodeMessage = in.readString();
        this.setReferralCodeMessage = in.readString();
        this.referralCode = in.readString();
    }

    public static final Creator<ReferralOffer> CREATOR = new Creator<ReferralOffer>() {
        @Override
        public ReferralOffer createFromParcel(Parcel source) {
            return new ReferralOffer(source);
        }

        @Override
        public ReferralOffer[] newArray(int size) {
            return new ReferralOffer[size];
        }
    };

    public String getPostUrl() {
        return postUrl;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    public String getSecondMessage() {
        return secondMessage;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public String getUserReferralCodeMessage() {
        return userReferralCodeMessage;
    }

    public String getSetReferralCodeMessage() {
        return setReferralCodeMessage;
    }

    public String getReferralCode() {
        return referralCode;
    }

    /**
     * writeToParcel sends whatever code is stored when it runs, so the new value must be set
     * before the offer is parceled if it is to travel with it.
     */
    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * This is a fixed value, so setOfferType() has no effect on it.
     */
    @Override
    public int offerType() {
        return REFERRAL_OFFER;
    }

    @Override
    public int getLocalIcon() {
        return R.drawable.ic_referral_offer;
    }
}
