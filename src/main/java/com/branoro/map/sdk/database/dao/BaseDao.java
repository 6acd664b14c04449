package com.branoro.map.sdk.database.dao;

import android.content.Context;

import com.branoro.commonui.CommonApplication;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Base of the app's ORMLite DAOs (module SDK and courses): each names its {@link Dao}.
 */
public abstract class BaseDao<T, ID> {
    protected Context context;

    public abstract Dao<T, ID> getDao() throws SQLException;

    public List<T> queryAll() throws SQLException {
        return getDao().queryForAll();
    }

    public void createOrUpdate(T entity) throws SQLException {
        getDao().createOrUpdate(entity);
    }

    public CommonApplication getApplication() {
        return (CommonApplication) context.getApplicationContext();
    }

    /**
     * The current user's rows. DAOs whose table has a user column override this; here every row.
     */
    public List<T> listByUser() throws SQLException {
        return getDao().queryForAll();
    }
}
