/*
 * An offer that carries an email subject and body, a referral code and a message about setting
 * that code, all read from JSON by Gson. It always reports FIREBASE_OFFER and the email_icon
 * drawable, whatever the base fields hold. Its four strings are parceled after the base fields.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class FirebaseOffer extends Offer{
    @SerializedName("email_subject")
    private String emailSubject;
    @SerializedName("email_content")
    private String emailContent;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("set_referral_code_message")
    private String setReferralCodeMessage;

    public String getReferralCode() {
        return referralCode;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getSetReferralCodeMessage() {
        return setReferralCodeMessage;
    }

    public FirebaseOffer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings follow the base fields in an order that differs from their declaration
     * order; the Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.setReferralCodeMessage);
        dest.writeString(this.referralCode);
        dest.writeString(this.emailContent);
        dest.writeString(this.emailSubject);
    }

    protected FirebaseOffer(Parcel in) {
        super(in);
        this.setReferralCodeMessage = in.readString();
        this.referralCode = in.readString();
        this.emailContent = in.readString();
        this.emailSubject = in.readString();
    }

    public static final Creator<FirebaseOffer> CREATOR = new Creator<FirebaseOffer>() {
        @Override
        public FirebaseOffer createFromParcel(Parcel source) {
            return new FirebaseOffer(source);
        }

        @Override
        public FirebaseOffer[] newArray(int size) {
            return new FirebaseOffer[size];
        }
    };

    /**
     * This is a fixed value, so calling setOfferType() on this object does not change what is
     * reported.
     */
    @Override
    public int offerType() {
        return FIREBASE_OFFER;
    }

    @Override
    public int getLocalIcon() {
        return R.drawable.email_icon;
    }
}
