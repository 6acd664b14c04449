/*
 * Carries a location as JSON text and parcels it as a single string.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new location, as the JSON text the page's mideaUpdateLocation receives.
 */
public class UpdatingMapLocationEvent implements Parcelable {
    /**
     * Held as text and never parsed here, so the receiver gets exactly the string that was given.
     */
    private final String jsonObject;

    /**
     * The text is not checked; an invalid or null string is stored as given.
     */
    public UpdatingMapLocationEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field, so createFromParcel reads one string back; a null passes through
        // as null.
        dest.writeString(jsonObject);
    }

    public static final Creator<UpdatingMapLocationEvent> CREATOR = new Creator<UpdatingMapLocationEvent>() {
        @Override
        public UpdatingMapLocationEvent createFromParcel(Parcel in) {
            return new UpdatingMapLocationEvent(in.readString());
        }

        @Override
        public UpdatingMapLocationEvent[] newArray(int size) {
            return new UpdatingMapLocationEvent[size];
        }
    };
}
