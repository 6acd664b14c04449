package com.branoro.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Asks the web screen to load its page again. Parcelable, as the web service's callback carries it.
 */
public class RefreshWebEvent implements Parcelable {

    public RefreshWebEvent() {
    }

    protected RefreshWebEvent(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefreshWebEvent> CREATOR = new Creator<RefreshWebEvent>() {
        @Override
        public RefreshWebEvent createFromParcel(Parcel in) {
            return new RefreshWebEvent(in);
        }

        @Override
        public RefreshWebEvent[] newArray(int size) {
            return new RefreshWebEvent[size];
        }
    };
}
