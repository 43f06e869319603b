/*
 * A video offer read from JSON by Gson. It carries a message for after a video, an interval, a
 * first-time payout and a flag for sending app notifications. It reports VIDEO_OFFER and the
 * ic_video_offer drawable, and parcels its four extra values after the base fields.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class VideoOffer extends Offer implements Parcelable {
    @SerializedName("post_video_message")
    private String postVideoMessage;
    /**
     * Kept as a long and parceled with writeLong; of this class's own fields it is the only one
     * with a setter, so it can be changed after parsing.
     */
    @SerializedName("video_interval")
    private long videoInterval;
    @SerializedName("first_time_payout")
    private int firstTimePayout;
    @SerializedName("send_app_notifications")
    private boolean sendAppNotification;

    public VideoOffer() {
    }

    public boolean isSendAppNotification() {
        return sendAppNotification;
    }

    public String getPostVideoMessage() {
        return postVideoMessage;
    }

    public long getVideoInterval() {
        return videoInterval;
    }

    public void setVideoInterval(long videoInterval) {
        this.videoInterval = videoInterval;
    }

    public int getFirstTimePayout() {
        return firstTimePayout;
    }

    @Override
    public int offerType() {
        return VIDEO_OFFER;
    }

    @Override
    public int getLocalIcon() {
        return R.drawable.ic_video_offer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flag goes out as one byte, 1 for true and 0 for false, and the constructor reads any
     * nonzero byte as true. The sequence string, long, int, byte must match on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.postVideoMessage);
        dest.writeLong(this.videoInterval);
        dest.writeInt(this.firstTimePayout);
        dest.writeByte(this.sendAppNotification ? (byte) 1 : (byte) 0);
    }

    protected VideoOffer(Parcel in) {
        super(in);
        this.postVideoMessage = in.readString();
        this.videoInterval = in.readLong();
        this.firstTimePayout = in.readInt();
        this.sendAppNotification = in.readByte() != 0;
    }

    public static final Creator<VideoOffer> CREATOR = new Creator<VideoOffer>() {
        @Override
        public VideoOffer createFromParcel(Parcel source) {
            return new VideoOffer(source);
        }

        @Override
        public VideoOffer[] newArray(int size) {
            return new VideoOffer[size];
        }
    };
}
