/*
 * An offer with one extra link, read from the JSON key "link". It always reports KAZOO_OFFER and
 * the surveys drawable. The link is parceled after the base fields.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class KazooOffer extends Offer {
    @SerializedName("link")
    private String link;

    public KazooOffer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The link goes after every base field, so KazooOffer(Parcel) can read it only after super(in)
     * has consumed all of them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
    }

    protected KazooOffer(Parcel in) {
        super(in);
        this.link = in.readString();
    }

    public String getLink() {
        return link;
    }

    @Override
    public int offerType() {
        return KAZOO_OFFER;
    }

    public static final Creator<KazooOffer> CREATOR = new Creator<KazooOffer>() {
        @Override
        public KazooOffer createFromParcel(Parcel source) {
            return new KazooOffer(source);
        }

        @Override
        public KazooOffer[] newArray(int size) {
            return new KazooOffer[size];
        }
    };

    @Override
    public int getLocalIcon() {
        return R.drawable.surveys;
    }
}
