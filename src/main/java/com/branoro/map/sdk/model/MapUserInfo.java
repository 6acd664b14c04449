/*
 * Describes a user in three forms: an OrmLite row of UserTable keyed by uid, Gson-mapped JSON, and
 * a Parcelable. Every stored column is also parcelled, in one fixed order that writeToParcel and
 * readFromParcel share. The extras column holds raw JSON text. RawJsonAdapter turns whatever JSON
 * value arrives into that text when Gson reads it, and writes it back unquoted. getExtras(Class)
 * parses the text into a typed object such as UserExtras on demand.
 */
package com.branoro.map.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

/**
 * The logged-in user as the module server sends it. Kept as JSON in the prefs, as a row of the
 * user table (latest login first) and handed over AIDL. {@code extras} is the server's free JSON
 * object, kept as its text.
 */
@DatabaseTable(tableName = "UserTable")
public class MapUserInfo implements Parcelable {
    /**
     * The primary key, so createOrUpdate with the same uid replaces the existing row.
     */
    @DatabaseField(id = true)
    private String uid;
    @DatabaseField
    private String username;
    @DatabaseField
    private String name;
    @DatabaseField
    private String email;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String sex;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String fullDeptName;
    @DatabaseField
    private String deptName;
    @DatabaseField
    private String address;
    @DatabaseField
    private String positionName;
    /**
     * Set through setLastLoginTime; UserDao sorts on this column, newest first, to find the last
     * user.
     */
    @DatabaseField
    private long lastLoginTime;
    /**
     * With the adapter, an object such as {"a":1} in the JSON is kept as the text {"a":1} instead
     * of being rejected as a non-string.
     */
    @DatabaseField
    @JsonAdapter(RawJsonAdapter.class)
    private String extras;

    public MapUserInfo() {
    }

    /** The extras object read as the given type, or null when the server sent none. */
    public <T> T getExtras(Class<T> type) {
        // A new Gson is made on each call. A null or empty string returns null without parsing.
        // Text that Gson cannot map to the type throws Gson's parse exception.
        return TextUtils.isEmpty(extras) ? null : new Gson().fromJson(extras, type);
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * A typed view of extras for getExtras(UserExtras.class); Gson fills the fields by name.
     */
    public static class UserExtras {
        private String positionName;
        private String employeeNumber;

        public String getPositionName() {
            return positionName;
        }

        public String getEmployeeNumber() {
            return employeeNumber;
        }
    }

    /** Reads any JSON value into its text and writes that text back as it is. */
    static class RawJsonAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // jsonValue writes the string verbatim into the output, so the stored text must
            // already be valid JSON.
            out.jsonValue(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Parses the next value of any kind into a tree and prints it compactly, so a nested
            // object or array becomes its JSON text.
            return new JsonParser().parse(in).toString();
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFullDeptName() {
        return fullDeptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match readFromParcel exactly; a new field has to be added at
        // the same position in both methods.
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(mobile);
        dest.writeString(fullDeptName);
        dest.writeString(deptName);
        dest.writeString(address);
        dest.writeString(positionName);
        dest.writeLong(lastLoginTime);
        dest.writeString(extras);
    }

    /**
     * Public so an existing object can be filled from a parcel; CREATOR calls it on a new
     * instance.
     */
    public void readFromParcel(Parcel in) {
        uid = in.readString();
        username = in.readString();
        name = in.readString();
        email = in.readString();
        avatar = in.readString();
        sex = in.readString();
        mobile = in.readString();
        fullDeptName = in.readString();
        deptName = in.readString();
        address = in.readString();
        positionName = in.readString();
        lastLoginTime = in.readLong();
        extras = in.readString();
    }

    public static final Creator<MapUserInfo> CREATOR = new Creator<MapUserInfo>() {
        @Override
        public MapUserInfo createFromParcel(Parcel in) {
            MapUserInfo info = new MapUserInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public MapUserInfo[] newArray(int size) {
            return new MapUserInfo[size];
        }
    };
}
