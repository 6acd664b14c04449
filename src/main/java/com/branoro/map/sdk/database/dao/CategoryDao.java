/*
 * Singleton DAO for the category table. Each getDao call looks up the helper for the current uid,
 * so the same instance reads whichever user's database is current.
 */
package com.branoro.map.sdk.database.dao;

import android.content.Context;
import android.support.annotation.NonNull;

import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.database.MSSqliteOpenHelper;
import com.branoro.map.sdk.model.CategoryInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CategoryDao extends BaseDao<CategoryInfo, String> {
    private static CategoryDao instance;

    private CategoryDao(Context context) {
        this.context = context;
    }

    public static synchronized CategoryDao getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new CategoryDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Dao<CategoryInfo, String> getDao() throws SQLException {
        // Resolved on every call rather than cached, since the uid, and with it the database file,
        // can change.
        return MSSqliteOpenHelper.getHelperWithUid(context, MapSDK.getUid()).getDao(CategoryInfo.class);
    }
}
