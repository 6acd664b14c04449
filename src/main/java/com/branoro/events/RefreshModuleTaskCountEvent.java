package com.branoro.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Asks for the task count of the module with this identifier to be fetched again.
 */
public class RefreshModuleTaskCountEvent implements Parcelable {
    private String identifier;

    public RefreshModuleTaskCountEvent(String identifier) {
        this.identifier = identifier;
    }

    protected RefreshModuleTaskCountEvent(Parcel in) {
        identifier = in.readString();
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefreshModuleTaskCountEvent> CREATOR = new Creator<RefreshModuleTaskCountEvent>() {
        @Override
        public RefreshModuleTaskCountEvent createFromParcel(Parcel in) {
            return new RefreshModuleTaskCountEvent(in);
        }

        @Override
        public RefreshModuleTaskCountEvent[] newArray(int size) {
            return new RefreshModuleTaskCountEvent[size];
        }
    };
}
