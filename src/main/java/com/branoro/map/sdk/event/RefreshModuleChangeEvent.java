/*
 * Wraps the module that changed so it can pass through a Parcel; ModuleInfo's own Parcelable code
 * writes and reads the module's fields.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.branoro.map.sdk.model.ModuleInfo;

/**
 * A module changed (installed anew); a screen showing it loads it again.
 */
public class RefreshModuleChangeEvent implements Parcelable {
    private final ModuleInfo module;

    public RefreshModuleChangeEvent(ModuleInfo module) {
        this.module = module;
    }

    public ModuleInfo getModule() {
        return module;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the module's class name followed by its fields; a null module is written as null
        // and reads back as null.
        dest.writeParcelable(module, flags);
    }

    public static final Creator<RefreshModuleChangeEvent> CREATOR = new Creator<RefreshModuleChangeEvent>() {
        @Override
        public RefreshModuleChangeEvent createFromParcel(Parcel in) {
            // The ModuleInfo class loader lets readParcelable find the class named in the parcel.
            return new RefreshModuleChangeEvent(in.<ModuleInfo>readParcelable(ModuleInfo.class.getClassLoader()));
        }

        @Override
        public RefreshModuleChangeEvent[] newArray(int size) {
            return new RefreshModuleChangeEvent[size];
        }
    };
}
