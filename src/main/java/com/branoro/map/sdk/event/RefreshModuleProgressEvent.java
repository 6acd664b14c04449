/*
 * Reports either a module's install state or a download percentage with the state fixed at 5, and
 * survives a Parcel round trip. Both public constructors feed one private constructor.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module's install state (see ModuleInfo) or, while it downloads (state 5), its percentage.
 */
public class RefreshModuleProgressEvent implements Parcelable {
    private final String moduleId;
    private final int state;
    private final int progress;

    /**
     * Sets the state only, and progress stays 0. Putting the state argument first tells this
     * constructor apart from the progress one.
     */
    public RefreshModuleProgressEvent(int state, String moduleId) {
        this(moduleId, state, 0);
    }

    /**
     * A download percentage: ("mod", 40) gives state 5 and progress 40.
     */
    public RefreshModuleProgressEvent(String moduleId, int progress) {
        this(moduleId, 5, progress);
    }

    private RefreshModuleProgressEvent(String moduleId, int state, int progress) {
        this.moduleId = moduleId;
        this.state = state;
        this.progress = progress;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeInt(state);
        dest.writeInt(progress);
    }

    public static final Creator<RefreshModuleProgressEvent> CREATOR = new Creator<RefreshModuleProgressEvent>() {
        @Override
        public RefreshModuleProgressEvent createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two readInt calls take the state and
            // then the progress, matching writeToParcel's order.
            return new RefreshModuleProgressEvent(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public RefreshModuleProgressEvent[] newArray(int size) {
            return new RefreshModuleProgressEvent[size];
        }
    };
}
