/*
 * Names the module whose install failed and carries it through a Parcel by way of ModuleInfo's
 * Parcelable code.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.branoro.map.sdk.model.ModuleInfo;

/**
 * A module's install failed.
 */
public class RefreshModuleFailEvent implements Parcelable {
    private final ModuleInfo module;

    public RefreshModuleFailEvent(ModuleInfo module) {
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
        // Delegates to ModuleInfo.writeToParcel; the reading side must use the matching
        // readParcelable.
        dest.writeParcelable(module, flags);
    }

    public static final Creator<RefreshModuleFailEvent> CREATOR = new Creator<RefreshModuleFailEvent>() {
        @Override
        public RefreshModuleFailEvent createFromParcel(Parcel in) {
            // Passes ModuleInfo's class loader so the parcelled class can be resolved; a module
            // written as null reads back as null.
            return new RefreshModuleFailEvent(in.<ModuleInfo>readParcelable(ModuleInfo.class.getClassLoader()));
        }

        @Override
        public RefreshModuleFailEvent[] newArray(int size) {
            return new RefreshModuleFailEvent[size];
        }
    };
}
