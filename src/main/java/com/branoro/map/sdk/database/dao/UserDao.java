/*
 * Singleton DAO for the user table of the database chosen by the current uid, with a lookup of the
 * most recent login.
 */
package com.branoro.map.sdk.database.dao;

import android.content.Context;
import android.support.annotation.NonNull;

import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.database.MSSqliteOpenHelper;
import com.branoro.map.sdk.model.MapUserInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class UserDao extends BaseDao<MapUserInfo, String> {
    private static UserDao instance;

    private UserDao(Context context) {
        this.context = context;
    }

    public static synchronized UserDao getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new UserDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Dao<MapUserInfo, String> getDao() throws SQLException {
        // Looked up on each call so the table follows the current uid.
        return MSSqliteOpenHelper.getHelperWithUid(context, MapSDK.getUid()).getDao(MapUserInfo.class);
    }

    /** The user with the latest login time, or null. */
    public MapUserInfo getLastLoginUser() throws SQLException {
        // Sorts on lastLoginTime descending and takes the first row; an empty table gives null.
        return getDao().queryBuilder().orderBy("lastLoginTime", false).queryForFirst();
    }
}
