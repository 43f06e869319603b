/*
 * Linear layout of offer cards with one lookup: holderForOffer scans the children in order and
 * returns the first OfferViewHolder whose offer equals the given one, or null.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.synotor.myfreecash.models.base.Offer;

public class OfferViewsListLayout extends LinearLayout{

    public OfferViewsListLayout(Context context) {
        super(context);
    }

    public OfferViewsListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferViewsListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OfferViewsListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OfferViewHolder holderForOffer(Offer offer){
        OfferViewHolder viewHolder = null;
        // A null offer returns null without scanning.
        if(offer == null) return viewHolder;
        for(int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            // Children of other types are skipped.
            if(view instanceof OfferViewHolder){
                viewHolder = (OfferViewHolder)view;
                // The match uses Offer.equals on the card's offer, and the first match wins.
                if(viewHolder.getMainOffer().equals(offer)){
                    return viewHolder;
                }
            }
        }
        // Reached when no card matches or there are no children.
        return null;
    }
}
