/*
 * Singleton DAO for the open-history table of the current user's database. It counts how often
 * each module is opened and lists the most recent ones, with rows keyed by module identifier.
 */
package com.branoro.map.sdk.database.dao;

import android.content.Context;
import android.support.annotation.NonNull;

import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.database.MSSqliteOpenHelper;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ModuleHistoryDao extends BaseDao<ModuleHistoryInfo, String> {
    private static ModuleHistoryDao instance;

    private ModuleHistoryDao(Context context) {
        this.context = context;
    }

    public static synchronized ModuleHistoryDao getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ModuleHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Dao<ModuleHistoryInfo, String> getDao() throws SQLException {
        return MSSqliteOpenHelper.getHelperWithUid(context, MapSDK.getUid()).getDao(ModuleHistoryInfo.class);
    }

    /** Counts one more opening of the module. */
    public void increaseCount(ModuleInfo moduleInfo) throws SQLException {
        // The module identifier is the row id; a first opening finds no row and starts one with
        // count 0 and the module's name.
        ModuleHistoryInfo history = getDao().queryForId(moduleInfo.getIdentifier());
        if (history == null) {
            history = new ModuleHistoryInfo(moduleInfo.getIdentifier(), moduleInfo.getName());
        }
        // Bumps the count and stamps lastTime, the column queryForLastTime sorts on.
        history.increase();
        getDao().createOrUpdate(history);
    }

    /** The last {@code count} modules opened, latest first. */
    public List<ModuleHistoryInfo> queryForLastTime(int count) throws SQLException {
        // Descending lastTime; a count of 5 returns at most five rows, fewer if the table holds
        // fewer.
        return getDao().queryBuilder().orderBy("lastTime", false).limit((long) count).query();
    }
}
