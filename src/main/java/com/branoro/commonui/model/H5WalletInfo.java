/*
 * Parcelable holder for a wallet page's URL, HTTP method and form parameters. They are written and
 * read in the same order (url, method, params), so the Creator rebuilds the same values.
 */
package com.branoro.commonui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallet page to open: its URL, the HTTP method and, for a POST, the form parameters
 * ("key=value&..."). Any method but POST is loaded as a GET.
 */
public class H5WalletInfo implements Parcelable {
    private String url;
    private String method;
    private String params;

    public H5WalletInfo() {
    }

    /**
     * Must read in the order writeToParcel writes; changing one without the other swaps the
     * fields.
     */
    protected H5WalletInfo(Parcel in) {
        url = in.readString();
        method = in.readString();
        params = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * The comparison ignores case, so "POST" or "post" means POST. A null method, "GET" or "put"
     * all give true.
     */
    public boolean isGetRequest() {
        return !"post".equalsIgnoreCase(method);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<H5WalletInfo> CREATOR = new Creator<H5WalletInfo>() {
        @Override
        public H5WalletInfo createFromParcel(Parcel in) {
            return new H5WalletInfo(in);
        }

        @Override
        public H5WalletInfo[] newArray(int size) {
            return new H5WalletInfo[size];
        }
    };
}
