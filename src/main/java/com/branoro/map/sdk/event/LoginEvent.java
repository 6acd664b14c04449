/*
 * Carries a login's status and optional message, and can be written to and read back from a
 * Parcel.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a login (sticky), with the server's message on failure.
 */
public class LoginEvent implements Parcelable {
    private MdEvent.Status state;
    private String msg;

    public LoginEvent(MdEvent.Status state) {
        this.state = state;
    }

    public LoginEvent(MdEvent.Status state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public MdEvent.Status getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status is stored as its ordinal, so the Status enum's order must be the same on both
        // sides of the parcel; a null state throws a NullPointerException here.
        dest.writeInt(state.ordinal());
        dest.writeString(msg);
    }

    public static final Creator<LoginEvent> CREATOR = new Creator<LoginEvent>() {
        @Override
        public LoginEvent createFromParcel(Parcel in) {
            // Reads in the order written, the ordinal first and then the message, which may be
            // null.
            return new LoginEvent(MdEvent.Status.values()[in.readInt()], in.readString());
        }

        @Override
        public LoginEvent[] newArray(int size) {
            return new LoginEvent[size];
        }
    };
}
