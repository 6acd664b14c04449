package com.branoro.type;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The channel a wallet payment runs through; carried over the IWallet binder by its name.
 */
public enum PayChannelType implements Parcelable {
    OTHER, LM, Ecard;

    public static final Creator<PayChannelType> CREATOR = new Creator<PayChannelType>() {
        @Override
        public PayChannelType createFromParcel(Parcel source) {
            return PayChannelType.valueOf(source.readString());
        }

        @Override
        public PayChannelType[] newArray(int size) {
            return new PayChannelType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    /** An enum constant cannot change: the value written back by the callee is read and dropped. */
    public void readFromParcel(Parcel source) {
        source.readString();
    }
}
