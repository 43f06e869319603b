package com.synotor.myfreecash.models.offers;

import android.os.Parcel;

import com.synotor.myfreecash.models.base.Offer;

/**
 * The special 100 coins offer. It has no fields of its own; its type is fixed.
 */
public class SpecialOffer extends Offer {

    public SpecialOffer() {
    }

    protected SpecialOffer(Parcel in) {
        super(in);
    }

    /**
     * Always SPECIAL_100_OFFER regardless of setOfferType.
     */
    @Override
    public int offerType() {
        return SPECIAL_100_OFFER;
    }

    public static final Creator<SpecialOffer> CREATOR = new Creator<SpecialOffer>() {
        @Override
        public SpecialOffer createFromParcel(Parcel source) {
            return new SpecialOffer(source);
        }

        @Override
        public SpecialOffer[] newArray(int size) {
            return new SpecialOffer[size];
        }
    };
}
