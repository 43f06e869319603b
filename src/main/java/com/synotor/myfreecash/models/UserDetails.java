/*
 * Holds a user's profile, balance, share messages and offers as Gson fills them from JSON keys,
 * and carries them between Android components as a Parcelable. Getters return the stored objects
 * and lists themselves, not copies. Some getters change state when read: the offer-wall and login
 * getters set a local icon, and getMessage and getOfferwallNetwork rewrite their fields. offerList
 * gathers the non-null offers into one display list in a fixed order, tagging each with its offer
 * type. The parcel constructor and writeToParcel must handle the fields in exactly the same order.
 */
package com.synotor.myfreecash.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.models.offers.FirebaseOffer;
import com.synotor.myfreecash.models.offers.KazooOffer;
import com.synotor.myfreecash.models.offers.OfferWall;
import com.synotor.myfreecash.models.offers.ReferralOffer;
import com.synotor.myfreecash.models.offers.SpecialOffer;
import com.synotor.myfreecash.models.offers.VideoOffer;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserDetails implements Parcelable {

    @SerializedName("user_level")
    private String userLevel;

    /**
     * Starts as an empty list, so offerList can call size() when the JSON has no such key; an
     * explicit JSON null would still overwrite it.
     */
    @SerializedName("download_offers")
    private List<Offer> downloadOffers = new ArrayList<>();

    @SerializedName("twitter_message")
    private String twitterMessage;

    /**
     * Stored as a long while incrementUserBalance adds int amounts, so the total can grow past the
     * int range.
     */
    @SerializedName("user_balance")
    private long userBalance;

    @SerializedName("messenger_share_message")
    private String messengerShareMessage;

    @SerializedName("messenger_share_message_alter")
    private String messengerShareMessageAlter;

    @SerializedName("show_daily_bonus")
    private boolean showDailyBonus;

    @SerializedName("clicks")
    private int clicks;

    @SerializedName("show_referral_bonus")
    private boolean showReferralBonus;

    @SerializedName("ads")
    private List<UserAd> ads = new ArrayList<>();

    @SerializedName("messenger_share_message_post2")
    private String messengerShareMessagePost2;

    @SerializedName("rate_message")
    private String rateMessage;

    @SerializedName("messenger_share_message_initial")
    private String messengerShareMessageInitial;

    @SerializedName("next_level")
    private NextLevelOffer nextLevel;

    @SerializedName("offerwall_offer_1")
    private OfferWall offerwallOffer;

    @SerializedName("offerwall_offer_2")
    private OfferWall offerwallOffer2;

    @SerializedName("messenger_share_message2")
    private String messengerShareMessage2;

    @SerializedName("rate_offer")
    private Offer rateOffer;

    @SerializedName("redeem_options")
    private List<RedeemOption> redeemOptions = new ArrayList<>();

    @SerializedName("videos_watched")
    private int videosWatched;

    /**
     * The default covers a missing key. getOfferwallNetwork puts it back when JSON or a parcel
     * supplies null.
     */
    @SerializedName("offerwall_network")
    private String offerwallNetwork = "FYBER";

    @SerializedName("fb_invite_message")
    private String fbInviteMessage;

    @SerializedName("show_other_options")
    private boolean showOtherOptions;

    @SerializedName("fb_share_message")
    private String fbShareMessage;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("aff_id")
    private String affId;

    @SerializedName("message")
    private String message;

    @SerializedName("fb_message")
    private String fbMessage;

    @SerializedName("messenger_share_message_post")
    private String messengerShareMessagePost;

    @SerializedName("special_100_offer")
    private SpecialOffer specialOffer;

    @SerializedName("video_offer")
    private VideoOffer videoOffer;

    @SerializedName("new_referral_offer")
    private ReferralOffer referralOffer;

    @SerializedName("kazoolink_offer")
    private KazooOffer kazooOffer;

    @SerializedName("login_offer")
    private Offer loginOffer;

    @SerializedName("new_firebase_offer")
    private FirebaseOffer firebaseOffer;

    @SerializedName("lockscreen_offer")
    private Offer lockScreenOffer;

    /**
     * Holds a comma-separated list that getOffersOrder splits into separate names.
     */
    @SerializedName("offers_order")
    private String offersOrder;

    @SerializedName("played")
    private int playedGames;

    public UserDetails() {

    }

    /**
     * Reads fields in the same order writeToParcel wrote them; reordering either method alone
     * shifts every later read onto the wrong field. Lists come back as new ArrayLists built by
     * each element type's CREATOR.
     */
    protected UserDetails(Parcel in) {
        this.userLevel = in.readString();
        this.downloadOffers = in.createTypedArrayList(Offer.CREATOR);
        this.twitterMessage = in.readString();
        this.userBalance = in.readLong();
        this.messengerShareMessage = in.readString();
        this.messengerShareMessageAlter = in.readString();
        // Booleans travel as one byte, written as 1 or 0; any non-zero byte reads back as true.
        this.showDailyBonus = in.readByte() != 0;
        this.clicks = in.readInt();
        this.showReferralBonus = in.readByte() != 0;
        this.ads = in.createTypedArrayList(UserAd.CREATOR);
        this.messengerShareMessagePost2 = in.readString();
        this.rateMessage = in.readString();
        this.messengerShareMessageInitial = in.readString();
        // Each nested offer is read with the class loader of its declared type, so the concrete
        // class named in the parcel can be found; a null written by writeParcelable reads back as
        // null.
        this.nextLevel = in.readParcelable(NextLevelOffer.class.getClassLoader());
        this.offerwallOffer = in.readParcelable(OfferWall.class.getClassLoader());
        this.offerwallOffer2 = in.readParcelable(OfferWall.class.getClassLoader());
        this.messengerShareMessage2 = in.readString();
        this.rateOffer = in.readParcelable(Offer.class.getClassLoader());
        this.redeemOptions = in.createTypedArrayList(RedeemOption.CREATOR);
        this.videosWatched = in.readInt();
        this.offerwallNetwork = in.readString();
        this.fbInviteMessage = in.readString();
        this.showOtherOptions = in.readByte() != 0;
        this.fbShareMessage = in.readString();
        this.countryCode = in.readString();
        this.affId = in.readString();
        this.message = in.readString();
        this.fbMessage = in.readString();
        this.messengerShareMessagePost = in.readString();
        this.specialOffer = in.readParcelable(SpecialOffer.class.getClassLoader());
        this.videoOffer = in.readParcelable(VideoOffer.class.getClassLoader());
        this.referralOffer = in.readParcelable(ReferralOffer.class.getClassLoader());
        this.kazooOffer = in.readParcelable(KazooOffer.class.getClassLoader());
        this.loginOffer = in.readParcelable(Offer.class.getClassLoader());
        this.firebaseOffer = in.readParcelable(FirebaseOffer.class.getClassLoader());
        this.lockScreenOffer = in.readParcelable(Offer.class.getClassLoader());
        this.offersOrder = in.readString();
        this.playedGames = in.readInt();
    }

    public int getPlayedGames() {
        return playedGames;
    }

    public FirebaseOffer getFirebaseOffer() {
        return firebaseOffer;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public List<Offer> getDownloadOffers() {
        return downloadOffers;
    }

    public String getTwitterMessage() {
        return twitterMessage;
    }

    public long getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(long userBalance) {
        this.userBalance = userBalance;
    }

    public String getMessengerShareMessage() {
        return messengerShareMessage;
    }

    public String getMessengerShareMessageAlter() {
        return messengerShareMessageAlter;
    }

    public boolean isShowDailyBonus() {
        return showDailyBonus;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public boolean isShowReferralBonus() {
        return showReferralBonus;
    }

    public List<UserAd> getAds() {
        return ads;
    }

    public String getMessengerShareMessagePost2() {
        return messengerShareMessagePost2;
    }

    public String getRateMessage() {
        return rateMessage;
    }

    public String getMessengerShareMessageInitial() {
        return messengerShareMessageInitial;
    }

    public NextLevelOffer getNextLevel() {
        return nextLevel;
    }

    /**
     * Sets the icon on the held object on every call, so every caller sees the same icon on the
     * shared instance.
     */
    public OfferWall getOfferwallOffer() {
        if (offerwallOffer != null) {
            offerwallOffer.setLocalIcon(R.drawable.offer_wall_icon);
        }
        return offerwallOffer;
    }

    public String getMessengerShareMessage2() {
        return messengerShareMessage2;
    }

    public Offer getRateOffer() {
        return rateOffer;
    }

    /**
     * Builds a new list on each call by scanning every redeem option and keeping those whose type
     * matches, ignoring case. For example, "Paypal" matches "PAYPAL". If nothing matches, the
     * result is an empty list.
     */
    public List<RedeemOption> getRedeemOptionsForType(String type) {
        List<RedeemOption> options = new ArrayList<>();

        for (RedeemOption option : redeemOptions) {
            if (option.getType().equalsIgnoreCase(type)) {
                options.add(option);
            }
        }

        return options;
    }

    public int getVideosWatched() {
        return videosWatched;
    }

    /**
     * Replaces a null with "FYBER" and stores it, so later calls and parcel writes also see the
     * default.
     */
    public String getOfferwallNetwork() {
        if (offerwallNetwork == null) {
            offerwallNetwork = "FYBER";
        }
        return offerwallNetwork;
    }

    public String getFbInviteMessage() {
        return fbInviteMessage;
    }

    public boolean isShowOtherOptions() {
        return showOtherOptions;
    }

    public String getFbShareMessage() {
        return fbShareMessage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAffId() {
        return affId;
    }

    /**
     * Turns the literal text "null" into an empty string and keeps that change in the field; a
     * real null is returned unchanged.
     */
    public String getMessage() {
        if (message != null && message.equals("null")) {
            message = "";
        }
        return message;
    }

    public String getFbMessage() {
        return fbMessage;
    }

    public String getMessengerShareMessagePost() {
        return messengerShareMessagePost;
    }

    public SpecialOffer getSpecialOffer() {
        return specialOffer;
    }

    public VideoOffer getVideoOffer() {
        return videoOffer;
    }

    /**
     * Like getOfferwallOffer, but it marks the second offer wall with a different local icon.
     */
    public OfferWall getOfferwallOffer2() {
        if (offerwallOffer2 != null) {
            offerwallOffer2.setLocalIcon(R.drawable.cash_in_hand);
        }
        return offerwallOffer2;
    }

    /**
     * The int is widened to long before the addition. There is no bounds check, so a negative
     * value lowers the balance.
     */
    public void incrementUserBalance(int value) {
        this.userBalance += value;
    }

    public ReferralOffer getReferralOffer() {
        return referralOffer;
    }

    public KazooOffer getKazooOffer() {
        return kazooOffer;
    }

    public Offer getLoginOffer() {
        if (loginOffer != null) {
            loginOffer.setLocalIcon(R.drawable.ic_facebook_login);
        }
        return loginOffer;
    }

    /**
     * Returns a new list each call with offers in this order: firebase, kazoo, special, next
     * level, downloads, login, both offer walls, referral, referral cash, video, rate, Facebook
     * like. Null offers are skipped. The two flags add offers built from string resources. The
     * method also tags the held offer objects with their offer types, so those objects change.
     */
    public List<Offer> offerList(Context context, boolean showReferalCash, boolean showFacebookLikeOffer) {
        ArrayList<Offer> offers = new ArrayList<Offer>();

        if (firebaseOffer != null) {
            offers.add(firebaseOffer);
        }
        if (kazooOffer != null) {
            offers.add(kazooOffer);
        }
        if (specialOffer != null) {
            offers.add(specialOffer);
        }
        if (nextLevel != null) {
            // The offer type is set here, not taken from the JSON, so the list's consumers can
            // tell the kinds of offer apart.
            nextLevel.setOfferType(Offer.NEXT_LEVEL_OFFER);
            offers.add(nextLevel);
        }

        if (downloadOffers.size() > 0) {
            for (Offer o : downloadOffers) {
                // Every download offer is retagged before all of them are appended, keeping their
                // order from the JSON.
                o.setOfferType(Offer.DOWNLOAD_OFFER);
            }

            offers.addAll(downloadOffers);
        }

        if (loginOffer != null) {
            loginOffer.setOfferType(Offer.LOGIN_OFFER);
            // Goes through the getter rather than the field so the Facebook login icon is set
            // before the offer is added.
            offers.add(getLoginOffer());
        }

        if (offerwallOffer != null) {
            offers.add(getOfferwallOffer());
        }
        if (offerwallOffer2 != null) {
            offers.add(getOfferwallOffer2());
        }
        if (referralOffer != null) {
            offers.add(referralOffer);
        }
        // Built fresh from resources on each call, so the offer always reflects the current
        // locale's strings.
        if (showReferalCash) {
            offers.add(referralCashOffer(context));
        }
        if (videoOffer != null) {
            offers.add(videoOffer);
        }
        if (rateOffer != null) {
            // Overwrites any server-supplied call-to-action with the localized "rate our app"
            // text.
            rateOffer.setCta(context.getString(R.string.rate_our_app));
            rateOffer.setOfferType(Offer.RATE_OFFER);
            offers.add(rateOffer);
        }
        if (showFacebookLikeOffer) {
            offers.add(facebookLikeOffer(context));
        }
        return offers;
    }

    /**
     * Splits on commas and trims spaces around each one: "video, special ,kazoo" gives [video,
     * special, kazoo]. Trailing empty parts are dropped. The list comes from Arrays.asList, so it
     * has a fixed size and cannot be added to or removed from.
     */
    public List<String> getOffersOrder() {
        return Arrays.asList(offersOrder.split("\\s*,\\s*"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userLevel);
        // writeTypedList writes a count followed by each element, which createTypedArrayList needs
        // in order to rebuild the list.
        dest.writeTypedList(this.downloadOffers);
        dest.writeString(this.twitterMessage);
        dest.writeLong(this.userBalance);
        dest.writeString(this.messengerShareMessage);
        dest.writeString(this.messengerShareMessageAlter);
        dest.writeByte(this.showDailyBonus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.clicks);
        dest.writeByte(this.showReferralBonus ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.ads);
        dest.writeString(this.messengerShareMessagePost2);
        dest.writeString(this.rateMessage);
        dest.writeString(this.messengerShareMessageInitial);
        dest.writeParcelable(this.nextLevel, flags);
        dest.writeParcelable(this.offerwallOffer, flags);
        dest.writeParcelable(this.offerwallOffer2, flags);
        dest.writeString(this.messengerShareMessage2);
        dest.writeParcelable(this.rateOffer, flags);
        dest.writeTypedList(this.redeemOptions);
        dest.writeInt(this.videosWatched);
        dest.writeString(this.offerwallNetwork);
        dest.writeString(this.fbInviteMessage);
        dest.writeByte(this.showOtherOptions ? (byte) 1 : (byte) 0);
        dest.writeString(this.fbShareMessage);
        dest.writeString(this.countryCode);
        dest.writeString(this.affId);
        dest.writeString(this.message);
        dest.writeString(this.fbMessage);
        dest.writeString(this.messengerShareMessagePost);
        dest.writeParcelable(this.specialOffer, flags);
        dest.writeParcelable(this.videoOffer, flags);
        dest.writeParcelable(this.referralOffer, flags);
        dest.writeParcelable(this.kazooOffer, flags);
        dest.writeParcelable(this.loginOffer, flags);
        dest.writeParcelable(this.firebaseOffer, flags);
        // The lock screen offer has no getter here, but it is still written so the parcel matches
        // the read side.
        dest.writeParcelable(this.lockScreenOffer, flags);
        dest.writeString(this.offersOrder);
        dest.writeInt(this.playedGames);
    }

    /**
     * Android uses this creator to rebuild UserDetails from a Parcel and to size arrays of it.
     */
    public static final Parcelable.Creator<UserDetails> CREATOR = new Parcelable.Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel source) {
            return new UserDetails(source);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };

    /**
     * Builds an offer that exists only on the device: three text lines, a CTA and a gift icon, all
     * taken from resources. It is tagged CASH_IN_OFFER, so it never comes from the server.
     */
    private Offer referralCashOffer(Context context) {
        Offer offer = new Offer();
        offer.setFirstLine(context.getString(R.string.referral_cash_in_offer_line1));
        offer.setSecondLine(context.getString(R.string.referral_cash_in_offer_line2));
        offer.setThirdLine(context.getString(R.string.referral_cash_in_offer_line3));
        offer.setLocalIcon(R.drawable.gift);
        offer.setCta(context.getString(R.string.referral_cash_cta));
        offer.setOfferType(Offer.CASH_IN_OFFER);
        return offer;
    }

    /**
     * Builds a local Facebook-like offer the same way as referralCashOffer, tagged
     * FACEBOOK_LIKE_ITEM_OFFER.
     */
    private Offer facebookLikeOffer(Context context) {
        Offer offer = new Offer();
        offer.setFirstLine(context.getString(R.string.facebook_like_offer_line1));
        offer.setSecondLine(context.getString(R.string.facebook_like_offer_line2));
        offer.setThirdLine(context.getString(R.string.facebook_like_offer_line3));
        offer.setLocalIcon(R.drawable.like_button);
        offer.setCta(context.getString(R.string.facebook_like_offer_call_to_action));
        offer.setOfferType(Offer.FACEBOOK_LIKE_ITEM_OFFER);
        return offer;
    }
}
