/*
 * An offer that names a network, read from JSON. It reports OFFERWALL, picks its icon from the
 * network name and parcels the network after the base fields.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class OfferWall extends Offer implements Parcelable {
    @SerializedName("network")
    private String network;

    public OfferWall() {
    }

    public String getNetwork() {
        return network;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.network);
    }

    protected OfferWall(Parcel in) {
        super(in);
        this.network = in.readString();
    }

    public static final Creator<OfferWall> CREATOR = new Creator<OfferWall>() {
        @Override
        public OfferWall createFromParcel(Parcel source) {
            return new OfferWall(source);
        }

        @Override
        public OfferWall[] newArray(int size) {
            return new OfferWall[size];
        }
    };

    @Override
    public int offerType() {
        return OFFERWALL;
    }

    /**
     * A null network gives ic_coins_for_offer. Otherwise the name is lower-cased with
     * Locale.ENGLISH, so the test ignores case whatever the device locale: "NET_Annecy" becomes
     * "net_annecy", contains "annecy" and gives ic_coins_for_offer_2.
     */
    @Override
    public int getLocalIcon() {
        return getNetwork() != null && getNetwork().toLowerCase(Locale.ENGLISH).contains("annecy") ? R.drawable.ic_coins_for_offer_2 : R.drawable.ic_coins_for_offer;
    }
}
