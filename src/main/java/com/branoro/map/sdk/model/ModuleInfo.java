/*
 * An OrmLite row of ModuleTable keyed by identifier, and a Parcelable passed in events. Server
 * fields and client-kept fields share one table. createOrUpdate with an object built only from
 * server data therefore writes that object's client columns too, such as its state and old build,
 * unless the caller copies them over first. isNative and isUpdatable derive flags from the stored
 * fields. writeToParcel and readFromParcel move every column plus categoryAlias in one shared
 * order, and tag is never parcelled.
 */
package com.branoro.map.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An H5 module as the module server lists it (JSON names = column names), plus the client's own
 * columns: install state (0 none, 1 downloaded, 2 unzipping, 3 installed, 5 downloading, 6 waiting),
 * the installed version (old*), taskCount, deprecated and categoryName.
 */
@DatabaseTable(tableName = "ModuleTable")
public class ModuleInfo implements Parcelable {
    /**
     * The primary key, so a second row with the same identifier replaces the first on
     * createOrUpdate.
     */
    @DatabaseField(id = true)
    private String identifier;
    @DatabaseField
    private String name;
    @DatabaseField
    private String alias;
    @DatabaseField
    private String summary;
    /**
     * isUpdatable compares buildNo, not version, with oldBuildNo; version is only carried along.
     */
    @DatabaseField
    private String version;
    @DatabaseField
    private String buildNo;
    @DatabaseField
    private String releaseNote;
    @DatabaseField
    private String bundle;
    @DatabaseField
    private int size;
    @DatabaseField
    private int platform;
    @DatabaseField
    private String icon;
    /**
     * Kept as the text received; no date parsing is done here.
     */
    @DatabaseField
    private String modifiedTime;
    /**
     * A numeric state code; setState does not check it against the listed values, so any int is
     * stored.
     */
    @DatabaseField
    private int state;
    @DatabaseField
    private int displayType;
    @DatabaseField
    private int seq;
    /**
     * Points to a CategoryInfo row through the category's name, which is that table's primary key.
     */
    @DatabaseField
    private String categoryName;
    @DatabaseField
    private int modType;
    /**
     * The field is named isFavorite with the accessors isFavorite and setFavorite, and OrmLite
     * takes the column name from the field name.
     */
    @DatabaseField
    private boolean isFavorite;
    @DatabaseField
    private String oldVersion;
    /**
     * Null or empty until an install records it, and isUpdatable is false while it stays that way.
     */
    @DatabaseField
    private String oldBuildNo;
    @DatabaseField
    private boolean autoDownload;
    @DatabaseField
    private boolean autoUpdate;
    @DatabaseField
    private boolean hidden;
    /**
     * A client column that is parcelled like the rest, but neither isUpdatable nor isNative looks
     * at it.
     */
    @DatabaseField
    private boolean deprecated;
    @DatabaseField
    private String taskCountUrl;
    /**
     * Stored in the column sort but set through setOrder.
     */
    @DatabaseField
    private int sort;
    @DatabaseField
    private boolean frequent;
    @DatabaseField
    private String cornerPic;
    @DatabaseField
    private boolean cornerPicAvailable;
    @DatabaseField
    private String foreignUrl;
    @DatabaseField
    private String h5GuideUrl;
    @DatabaseField
    private String androidPackage;
    /**
     * A free-text column kept as given; nothing in this class parses it.
     */
    @DatabaseField
    private String extras;
    /**
     * An int column kept beside taskCountUrl, and 0 until set.
     */
    @DatabaseField
    private int taskCount;
    @DatabaseField
    private int seqShopping;
    /** Not stored: the category row while grouping, or the download's owner. */
    private transient Object tag;
    /** Not stored: the category alias of queryForEffective. */
    private transient String categoryAlias;

    /**
     * The no-argument constructor for OrmLite and for CREATOR, which then fills the fields through
     * readFromParcel.
     */
    public ModuleInfo() {
    }

    /** A module for another app (an Android package) rather than an H5 page. */
    public boolean isNative() {
        // TextUtils.isEmpty covers both null and "", so either one counts as not native.
        return !TextUtils.isEmpty(androidPackage);
    }

    /** Installed once and the server now lists another build. */
    public boolean isUpdatable() {
        // Worked cases: a null oldBuildNo gives false because the module was never installed.
        // oldBuildNo "7" with buildNo "7" gives false, and "7" with "8" gives true. "7" with a
        // null buildNo also gives true, because TextUtils.equals treats null as unequal to any
        // string. The check is plain string inequality, so a lower build number on the server also
        // counts.
        return !TextUtils.isEmpty(oldBuildNo) && !TextUtils.equals(buildNo, oldBuildNo);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public int getState() {
        return state;
    }

    /**
     * Changes only this object; the row changes when the object is saved again.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getModType() {
        return modType;
    }

    public void setModType(int modType) {
        this.modType = modType;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public String getOldBuildNo() {
        return oldBuildNo;
    }

    /**
     * Setting this to the current buildNo makes isUpdatable false until the server lists another
     * build.
     */
    public void setOldBuildNo(String oldBuildNo) {
        this.oldBuildNo = oldBuildNo;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public String getTaskCountUrl() {
        return taskCountUrl;
    }

    public void setTaskCountUrl(String taskCountUrl) {
        this.taskCountUrl = taskCountUrl;
    }

    /**
     * Sets the sort column, even though the setter's name differs from the field's.
     */
    public void setOrder(int sort) {
        this.sort = sort;
    }

    public void setFrequent(boolean frequent) {
        this.frequent = frequent;
    }

    public void setCornerPic(String cornerPic) {
        this.cornerPic = cornerPic;
    }

    public void setCornerPicAvailable(boolean cornerPicAvailable) {
        this.cornerPicAvailable = cornerPicAvailable;
    }

    public void setForeignUrl(String foreignUrl) {
        this.foreignUrl = foreignUrl;
    }

    public void setH5GuideUrl(String h5GuideUrl) {
        this.h5GuideUrl = h5GuideUrl;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setSeqShopping(int seqShopping) {
        this.seqShopping = seqShopping;
    }

    /**
     * tag is transient and writeToParcel skips it, so it is lost after a parcel round trip.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Unlike tag, categoryAlias is parcelled as the last value, though OrmLite does not store it.
     */
    public void setCategoryAlias(String categoryAlias) {
        this.categoryAlias = categoryAlias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. readFromParcel reads the same 36 values in the same
        // sequence, so adding, removing or moving a field must change both methods alike.
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(summary);
        dest.writeString(version);
        dest.writeString(buildNo);
        dest.writeString(releaseNote);
        dest.writeString(bundle);
        dest.writeInt(size);
        dest.writeInt(platform);
        dest.writeString(icon);
        dest.writeString(modifiedTime);
        dest.writeInt(state);
        dest.writeInt(displayType);
        dest.writeInt(seq);
        dest.writeString(categoryName);
        dest.writeInt(modType);
        // Each boolean goes as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeString(oldVersion);
        dest.writeString(oldBuildNo);
        dest.writeByte((byte) (autoDownload ? 1 : 0));
        dest.writeByte((byte) (autoUpdate ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (deprecated ? 1 : 0));
        dest.writeString(taskCountUrl);
        dest.writeInt(sort);
        dest.writeByte((byte) (frequent ? 1 : 0));
        dest.writeString(cornerPic);
        dest.writeByte((byte) (cornerPicAvailable ? 1 : 0));
        dest.writeString(foreignUrl);
        dest.writeString(h5GuideUrl);
        dest.writeString(androidPackage);
        dest.writeString(extras);
        dest.writeInt(taskCount);
        dest.writeInt(seqShopping);
        dest.writeString(categoryAlias);
    }

    /**
     * Public so an existing object can be refilled from a parcel; CREATOR calls it on a new
     * instance.
     */
    public void readFromParcel(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        alias = in.readString();
        summary = in.readString();
        version = in.readString();
        buildNo = in.readString();
        releaseNote = in.readString();
        bundle = in.readString();
        size = in.readInt();
        platform = in.readInt();
        icon = in.readString();
        modifiedTime = in.readString();
        state = in.readInt();
        displayType = in.readInt();
        seq = in.readInt();
        categoryName = in.readString();
        modType = in.readInt();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        isFavorite = in.readByte() != 0;
        oldVersion = in.readString();
        oldBuildNo = in.readString();
        autoDownload = in.readByte() != 0;
        autoUpdate = in.readByte() != 0;
        hidden = in.readByte() != 0;
        deprecated = in.readByte() != 0;
        taskCountUrl = in.readString();
        sort = in.readInt();
        frequent = in.readByte() != 0;
        cornerPic = in.readString();
        cornerPicAvailable = in.readByte() != 0;
        foreignUrl = in.readString();
        h5GuideUrl = in.readString();
        androidPackage = in.readString();
        extras = in.readString();
        taskCount = in.readInt();
        seqShopping = in.readInt();
        categoryAlias = in.readString();
    }

    /**
     * Builds through the empty constructor and then readFromParcel, so the read order lives in one
     * place.
     */
    public static final Creator<ModuleInfo> CREATOR = new Creator<ModuleInfo>() {
        @Override
        public ModuleInfo createFromParcel(Parcel in) {
            ModuleInfo info = new ModuleInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public ModuleInfo[] newArray(int size) {
            return new ModuleInfo[size];
        }
    };
}
