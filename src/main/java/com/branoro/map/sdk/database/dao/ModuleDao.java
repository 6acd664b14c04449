/*
 * Stores module records in the per-user module table through ORMLite and reads them back in
 * several filtered and ordered views. getInstance lazily creates a shared instance on the
 * application context. Every method gets its Dao through getDao, which resolves the helper for the
 * uid MapSDK reports at that moment. insertOrUpdate replaces a whole row but carries over locally
 * owned columns, such as state and taskCount, that setState, updateBadgeCount and the favorite
 * writers patch one at a time by identifier. Two raw queries join the category table, and their
 * rows are turned into objects by hand-written column-name mappers.
 */
package com.branoro.map.sdk.database.dao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.branoro.common.sdk.log.MLog;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.database.MSSqliteOpenHelper;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModuleDao extends BaseDao<ModuleInfo, String> {

    /**
     * Created on the first getInstance call and reused after that; the constructor is public, so
     * callers can still build separate instances.
     */
    private static ModuleDao instance;

    /**
     * When built through getInstance this is the application context, so the shared instance does
     * not keep an Activity alive; getDao hands it to the helper.
     */
    private Context context;

    public ModuleDao(Context context) {
        this.context = context;
    }

    public static ModuleDao getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ModuleDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Dao<ModuleInfo, String> getDao() throws SQLException {
        // Looked up again on each call, so after the uid changes, the next operation goes to that
        // user's database.
        return MSSqliteOpenHelper.getHelperWithUid(context, MapSDK.getUid()).getNewModuleDao();
    }

    /**
     * Upserts one module keyed by identifier: it looks for the stored row first so that fields the
     * server copy does not own can be copied from it before writing.
     */
    public void insertOrUpdate(ModuleInfo entity) throws SQLException {
        QueryBuilder<ModuleInfo, String> builder = getDao().queryBuilder();
        builder.where().eq("identifier", entity.getIdentifier());
        ModuleInfo dbModule = builder.queryForFirst();

        // New module: it is stored as given, with deprecated forced to false.
        if (dbModule == null) {
            entity.setDisplayType(entity.getDisplayType());
            entity.setDeprecated(false);
            entity.setHidden(entity.isHidden());
            getDao().create(entity);
        } else {
            // Example: the stored row has buildNo "10" and version "1.0", and the incoming one has
            // buildNo "11", so oldBuildNo becomes "10" and oldVersion "1.0". If both are "10", the
            // stored old values are kept, so the previous baseline survives repeated refreshes.
            if (!TextUtils.equals(dbModule.getBuildNo(), entity.getBuildNo())) {
                entity.setOldBuildNo(dbModule.getBuildNo());
                entity.setOldVersion(dbModule.getVersion());
            } else {
                entity.setOldBuildNo(dbModule.getOldBuildNo());
                entity.setOldVersion(dbModule.getOldVersion());
            }
            // state and taskCount come from the stored row, so values written by setState,
            // removeFavorite and updateBadgeCount are not overwritten by the incoming entity.
            entity.setState(dbModule.getState());
            entity.setTaskCount(dbModule.getTaskCount());
            // Clears any flag set by deprecateAll, so each module written here counts as current
            // again.
            entity.setDeprecated(false);
            entity.setHidden(entity.isHidden());
            // ORMLite update writes the row matched by the entity's id field, replacing every
            // mapped column with the entity's values.
            getDao().update(entity);
        }

    }

    /**
     * Favorites are rows that are visible, not deprecated and have displayType below 3;
     * addFavorite sets 2 and removeFavorite sets 3, which moves a row in or out of this set.
     */
    public List<ModuleInfo> queryForFavorite() throws SQLException {
        QueryBuilder<ModuleInfo, String> queryBuilder = getDao().queryBuilder();
        queryBuilder
                .where()
                .eq("hidden", false)
                .and()
                .lt("displayType", 3)
                .and()
                .eq("deprecated", false);
        // Descending seq: rows with non-negative seq come first, and the negative seq values
        // written by addFavorite sort after them.
        queryBuilder.orderBy("seq", false);
        return queryBuilder.query();
    }

    /**
     * Returns the favorite modules grouped by category as a mixed list: a CategoryInfo header
     * before each group, a null entry between groups, and the ModuleInfo rows in query order.
     */
    public List<Object> queryForFavoriteWithCategory() throws SQLException {
        String categorySeparatorValueName = "calias";
        StringBuilder builder = new StringBuilder();
        // The LEFT OUTER JOIN keeps modules whose categoryName matches no category; their c
        // columns are NULL. SQLite sorts NULL lowest, so with cseq DESC those modules end up last.
        // The WHERE clause repeats queryForFavorite's filter.
        builder.append("SELECT m.* ,c.alias AS ").append(categorySeparatorValueName)
                .append(", c.icon AS cicon")
                .append(" , c.name AS cname")
                .append(",c.seq AS cseq")
                .append(", c.summary AS csummary FROM ModuleTable m LEFT OUTER JOIN CategoryTable c ")
                .append("ON m.categoryName = c.name ")
                .append("WHERE hidden = 0 AND displayType < 3 AND deprecated = 0 ORDER BY cseq DESC")
                .append(", cname DESC")
                .append(", seqShopping ASC");

        // Filled from inside the row mapper with the first CategoryInfo seen for each category
        // seq.
        Map<Integer, CategoryInfo> categoryMap = new HashMap<>();
        // Maps each row by column name; names without a case are ignored. Every row gets its own
        // new CategoryInfo built from the c-prefixed aliases.
        GenericRawResults<ModuleInfo> results = getDao().queryRaw(builder.toString(), new RawRowMapper<ModuleInfo>() {
            @Override
            public ModuleInfo mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                int count = columnNames.length;
                ModuleInfo moduleInfo = new ModuleInfo();
                CategoryInfo categoryInfo = new CategoryInfo();
                for (int i = 0; i < count; i++) {
                    switch (columnNames[i]) {
                        case "identifier":
                            moduleInfo.setIdentifier(resultColumns[i]);
                            break;
                        case "name":
                            moduleInfo.setName(resultColumns[i]);
                            break;
                        case "alias":
                            moduleInfo.setAlias(resultColumns[i]);
                            break;
                        case "version":
                            moduleInfo.setVersion(resultColumns[i]);
                            break;
                        case "buildNo":
                            moduleInfo.setBuildNo(resultColumns[i]);
                            break;
                        case "releaseNote":
                            moduleInfo.setReleaseNote(resultColumns[i]);
                            break;
                        case "bundle":
                            moduleInfo.setBundle(resultColumns[i]);
                            break;
                        case "size":
                            // Only non-negative integer text passes isDigitsOnly; a negative
                            // value leaves the field at its default.
                            if (TextUtils.isDigitsOnly(resultColumns[i])) {
                                moduleInfo.setSize(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "platform":
                            if (TextUtils.isDigitsOnly(resultColumns[i])) {
                                moduleInfo.setPlatform(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "icon":
                            moduleInfo.setIcon(resultColumns[i]);
                            break;
                        case "modifiedTime":
                            moduleInfo.setModifiedTime(resultColumns[i]);
                            break;
                        case "state":
                            if (TextUtils.isDigitsOnly(resultColumns[i])) {
                                moduleInfo.setState(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "displayType":
                            if (TextUtils.isDigitsOnly(resultColumns[i])) {
                                moduleInfo.setDisplayType(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "seq":
                            // Negative too: addFavorite writes a negative seq.
                            if (resultColumns[i].matches("-?\\d+")) {
                                moduleInfo.setSeq(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "categoryName":
                            moduleInfo.setCategoryName(resultColumns[i]);
                            break;
                        case "modType":
                            if (TextUtils.isDigitsOnly(resultColumns[i])) {
                                moduleInfo.setModType(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "isFavorite":
                            // Boolean columns count as true only for the exact text "1"; "0",
                            // other text and null all give false.
                            moduleInfo.setFavorite(TextUtils.equals(resultColumns[i], "1"));
                            break;
                        case "oldVersion":
                            moduleInfo.setOldVersion(resultColumns[i]);
                            break;
                        case "oldBuildNo":
                            moduleInfo.setOldBuildNo(resultColumns[i]);
                            break;
                        case "autoDownload":
                            moduleInfo.setAutoDownload(TextUtils.equals(resultColumns[i], "1"));
                            break;
                        case "autoUpdate":
                            moduleInfo.setAutoUpdate(TextUtils.equals(resultColumns[i], "1"));
                            break;
                        case "hidden":
                            moduleInfo.setHidden(TextUtils.equals(resultColumns[i], "1"));
                            break;
                        case "deprecated":
                            moduleInfo.setDeprecated(TextUtils.equals(resultColumns[i], "1"));
                            break;
                        case "taskCountUrl":
                            moduleInfo.setTaskCountUrl(resultColumns[i]);
                            break;
                        case "sort":
                            if (TextUtils.isDigitsOnly(resultColumns[i])) {
                                moduleInfo.setOrder(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "frequent":
                            moduleInfo.setFrequent(TextUtils.equals(resultColumns[i], "1"));
                            break;
                        case "cornerPic":
                            moduleInfo.setCornerPic(resultColumns[i]);
                            break;
                        case "foreignUrl":
                            moduleInfo.setForeignUrl(resultColumns[i]);
                            break;
                        case "h5GuideUrl":
                            moduleInfo.setH5GuideUrl(resultColumns[i]);
                            break;
                        case "androidPackage":
                            moduleInfo.setAndroidPackage(resultColumns[i]);
                            break;
                        case "extras":
                            moduleInfo.setExtras(resultColumns[i]);
                            break;
                        case "taskCount":
                            if (TextUtils.isDigitsOnly(resultColumns[i])) {
                                moduleInfo.setTaskCount(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "seqShopping":
                            if (TextUtils.isDigitsOnly(resultColumns[i])) {
                                moduleInfo.setSeqShopping(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                        case "cornerPicAvailable":
                        // These two columns are skipped here, leaving those ModuleInfo fields at
                        // their defaults; handleEffective does map them.
                        case "summary":
                            break;
                        case "calias":
                            categoryInfo.setAlias(resultColumns[i]);
                            break;
                        case "cicon":
                            categoryInfo.setIcon(resultColumns[i]);
                            break;
                        case "cname":
                            categoryInfo.setName(resultColumns[i]);
                            break;
                        case "csummary":
                            categoryInfo.setSummary(resultColumns[i]);
                            break;
                        case "cseq":
                            // Null when the module's category has no row (outer join).
                            if (resultColumns[i] != null && TextUtils.isDigitsOnly(resultColumns[i])) {
                                categoryInfo.setSeq(Integer.valueOf(resultColumns[i]));
                            }
                            break;
                    }
                }
                // The category travels on the module's tag so that the grouping loop below can
                // read it without a second query.
                moduleInfo.setTag(categoryInfo);
                if (!categoryMap.containsKey(categoryInfo.getSeq())) {
                    categoryMap.put(categoryInfo.getSeq(), categoryInfo);
                }
                return moduleInfo;
            }
        });

        // Builds the grouped list in two passes: first every module is appended, then headers and
        // separators are inserted at positions recorded in insertMap. An empty result gives an
        // empty list.
        Iterator<ModuleInfo> iterator = results.iterator();
        List<Object> newResults = new ArrayList<>();
        SparseArray<CategoryInfo> insertMap = new SparseArray<CategoryInfo>();
        // index is the position the next element will have in the final list, counting headers and
        // separators as well as modules.
        int index = 0;
        CategoryInfo lastCategory = null;
        while (iterator.hasNext()) {
            ModuleInfo info = iterator.next();
            newResults.add(info);
            CategoryInfo categoryTag;
            // The first module always opens a group: its header goes at position 0, and the module
            // then lands at 1.
            if (lastCategory == null) {
                categoryTag = (CategoryInfo) info.getTag();
                insertMap.put(0, categoryTag);
                index++;
            } else {
                //如果与上一个分类不同，则需要插入一个空位用于存放CategoryInfo的实例
                categoryTag = (CategoryInfo) info.getTag();
                // Groups are told apart by category name. TextUtils.equals treats two nulls as
                // equal, so adjacent modules without a category form one group.
                if (!TextUtils.equals(lastCategory.getName(), categoryTag.getName())) {
                    insertMap.put(index, null);
                    index++;
                    insertMap.put(index, categoryTag);
                    index++;
                } else {
                    // Keeps the group's first CategoryInfo instance as lastCategory instead of the
                    // current row's copy.
                    categoryTag = lastCategory;
                }
            }
            index++;
            lastCategory = categoryTag;
        }
        // Trace with modules m1 and m2 in category A and m3 in B: the keys are 0 for A, 3 for null
        // and 4 for B. Starting from m1, m2, m3, inserting at 0, then 3, then 4 gives A, m1, m2,
        // null, B, m3. SparseArray returns keys in ascending order, which this relies on, because
        // each key assumes the earlier inserts are already done.
        for (int i = 0; i < insertMap.size(); i++) {
            int key = insertMap.keyAt(i);
            newResults.add(insertMap.keyAt(i), insertMap.get(key));
        }
        return newResults;
    }

    /**
     * Looks up by primary key; ORMLite returns null when no row has this identifier.
     */
    public ModuleInfo queryForIdentifier(String identifier) throws SQLException {
        return getDao().queryForId(identifier);
    }

    /**
     * Patches only the state column. An unknown identifier matches no rows and changes nothing; a
     * SQLException is logged and not rethrown.
     */
    public void setState(String identifier, int state) {
        try {
            UpdateBuilder<ModuleInfo, String> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("identifier", identifier);
            updateBuilder.updateColumnValue("state", state);
            updateBuilder.update();
        } catch (SQLException e) {
            MLog.e(e);
        }
    }

    /**
     * Marks every row deprecated, because the update has no WHERE clause. insertOrUpdate clears
     * the flag for each module it writes, so calling this first leaves deprecated only the rows
     * not written afterward.
     */
    public void deprecateAll() {
        try {
            UpdateBuilder<ModuleInfo, String> updateBuilder = getDao().updateBuilder();
            updateBuilder.updateColumnValue("deprecated", true);
            updateBuilder.update();
        } catch (SQLException e) {
            MLog.e(e);
        }
    }

    /**
     * Runs a raw query and maps every row into a ModuleInfo by column name, reading all results
     * into a list. Unlike the favorite mapper, numeric and boolean columns go through
     * Integer.parseInt.
     */
    private List<ModuleInfo> handleEffective(String sql) throws SQLException {
        GenericRawResults<ModuleInfo> results = getDao().queryRaw(sql, new RawRowMapper<ModuleInfo>() {

            @Override
            public ModuleInfo mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                int count = columnNames.length;
                ModuleInfo moduleInfo = new ModuleInfo();
                for (int i = 0; i < count; i++) {
                    switch (columnNames[i]) {
                        case "identifier":
                            moduleInfo.setIdentifier(resultColumns[i]);
                            break;
                        case "name":
                            moduleInfo.setName(resultColumns[i]);
                            break;
                        case "summary":
                            moduleInfo.setSummary(resultColumns[i]);
                            break;
                        case "alias":
                            moduleInfo.setAlias(resultColumns[i]);
                            break;
                        case "version":
                            moduleInfo.setVersion(resultColumns[i]);
                            break;
                        case "buildNo":
                            moduleInfo.setBuildNo(resultColumns[i]);
                            break;
                        case "releaseNote":
                            moduleInfo.setReleaseNote(resultColumns[i]);
                            break;
                        case "bundle":
                            moduleInfo.setBundle(resultColumns[i]);
                            break;
                        case "size":
                            // parseInt throws NumberFormatException for null or non-integer text,
                            // and that unchecked exception ends the whole query instead of
                            // skipping the field.
                            moduleInfo.setSize(Integer.parseInt(resultColumns[i]));
                            break;
                        case "platform":
                            moduleInfo.setPlatform(Integer.parseInt(resultColumns[i]));
                            break;
                        case "icon":
                            moduleInfo.setIcon(resultColumns[i]);
                            break;
                        case "modifiedTime":
                            moduleInfo.setModifiedTime(resultColumns[i]);
                            break;
                        case "state":
                            moduleInfo.setState(Integer.parseInt(resultColumns[i]));
                            break;
                        case "displayType":
                            moduleInfo.setDisplayType(Integer.parseInt(resultColumns[i]));
                            break;
                        case "seq":
                            moduleInfo.setSeq(Integer.parseInt(resultColumns[i]));
                            break;
                        case "categoryName":
                            moduleInfo.setCategoryName(resultColumns[i]);
                            break;
                        case "modType":
                            moduleInfo.setModType(Integer.parseInt(resultColumns[i]));
                            break;
                        case "isFavorite":
                            // Any non-zero integer counts as true here, whereas the favorite
                            // mapper accepts only "1".
                            moduleInfo.setFavorite(Integer.parseInt(resultColumns[i]) != 0);
                            break;
                        case "oldVersion":
                            moduleInfo.setOldVersion(resultColumns[i]);
                            break;
                        case "oldBuildNo":
                            moduleInfo.setOldBuildNo(resultColumns[i]);
                            break;
                        case "autoDownload":
                            moduleInfo.setAutoDownload(Integer.parseInt(resultColumns[i]) != 0);
                            break;
                        case "autoUpdate":
                            moduleInfo.setAutoUpdate(Integer.parseInt(resultColumns[i]) != 0);
                            break;
                        case "hidden":
                            moduleInfo.setHidden(Integer.parseInt(resultColumns[i]) != 0);
                            break;
                        case "deprecated":
                            moduleInfo.setDeprecated(Integer.parseInt(resultColumns[i]) != 0);
                            break;
                        case "taskCountUrl":
                            moduleInfo.setTaskCountUrl(resultColumns[i]);
                            break;
                        case "sort":
                            moduleInfo.setOrder(Integer.parseInt(resultColumns[i]));
                            break;
                        case "frequent":
                            moduleInfo.setFrequent(Integer.parseInt(resultColumns[i]) != 0);
                            break;
                        case "cornerPic":
                            moduleInfo.setCornerPic(resultColumns[i]);
                            break;
                        case "cornerPicAvailable":
                            moduleInfo.setCornerPicAvailable(Integer.parseInt(resultColumns[i]) != 0);
                            break;
                        case "foreignUrl":
                            moduleInfo.setForeignUrl(resultColumns[i]);
                            break;
                        case "androidPackage":
                            moduleInfo.setAndroidPackage(resultColumns[i]);
                            break;
                        case "h5GuideUrl":
                            moduleInfo.setH5GuideUrl(resultColumns[i]);
                            break;
                        case "taskCount":
                            moduleInfo.setTaskCount(Integer.parseInt(resultColumns[i]));
                            break;
                        case "seqShopping":
                            moduleInfo.setSeqShopping(Integer.parseInt(resultColumns[i]));
                            break;
                        case "extras":
                            moduleInfo.setExtras(resultColumns[i]);
                            break;
                        // categoryAlias is selected only by queryForEffective.
                        case "categoryAlias":
                            moduleInfo.setCategoryAlias(resultColumns[i]);
                            break;
                    }
                }
                return moduleInfo;
            }
        });
        // getResults reads every remaining row through the mapper above and returns them as a
        // list.
        return results.getResults();

    }

    /**
     * Returns visible, non-deprecated modules that have a matching category, with the category
     * alias attached, ordered by category seq, then category name, then sort.
     */
    public List<ModuleInfo> queryForEffective() throws SQLException {
        // The join condition sits in WHERE, so this acts as an inner join and drops modules whose
        // categoryName matches no category. No displayType filter is applied, so removed favorites
        // are still listed.
        String rawQuery = "SELECT ModuleTable.*, CategoryTable.alias AS categoryAlias " +
                ", h5GuideUrl " +
                ",ModuleTable.summary " +
                "FROM ModuleTable " +
                "INNER JOIN CategoryTable " +
                "WHERE ModuleTable.categoryName = CategoryTable.name " +
                "AND ModuleTable.deprecated == 0 " +
                "AND ModuleTable.hidden == 0 " +
                "ORDER BY CategoryTable.seq ASC," +
                "ModuleTable.categoryName ASC, " +
                "ModuleTable.sort ASC";
        return handleEffective(rawQuery);
    }

    /**
     * Like queryForEffective but keeps uncategorized modules and orders by category seq
     * descending, then name descending, then seqShopping.
     */
    public List<ModuleInfo> queryForEffectiveByCategory() throws SQLException {
        // handleEffective has no case for the c-prefixed aliases, so here they only drive the
        // ORDER BY and are not copied onto the result.
        String rawQuery = "SELECT m.* " +
                ",c.alias AS calias" +
                ", c.icon AS cicon" +
                " , c.name AS cname" +
                ",c.seq AS cseq" +
                ", c.summary AS csummary " +
                "FROM ModuleTable m LEFT OUTER JOIN CategoryTable c " +
                "ON m.categoryName = c.name " +
                "WHERE hidden = 0 " +
                "AND deprecated = 0 " +
                "ORDER BY cseq DESC" +
                ", cname DESC" +
                ", seqShopping ASC";
        return handleEffective(rawQuery);
    }

    /**
     * Non-deprecated modules flagged autoDownload, ascending by seq; hidden rows are included.
     */
    public List<ModuleInfo> queryForAutoDownload() throws SQLException {
        QueryBuilder<ModuleInfo, String> queryBuilder = getDao().queryBuilder();
        queryBuilder.where().eq("deprecated", false).and().eq("autoDownload", true);
        queryBuilder.orderBy("seq", true);
        return queryBuilder.query();
    }

    /**
     * Moves a module into the favorite set with displayType 2 and gives it a negative seq taken
     * from the clock. A missing identifier changes nothing.
     */
    public void addFavorite(ModuleInfo moduleInfo) throws SQLException {
        UpdateBuilder<ModuleInfo, String> updateBuilder = getDao().updateBuilder();
        updateBuilder.where().eq("identifier", moduleInfo.getIdentifier());
        updateBuilder.updateColumnValue("displayType", 2);
        // Java evaluates this left to right as (-millis) % 100000000, which gives a value from
        // -99999999 to 0. Example: millis ending in 00000500 gives -500, and a later call ending
        // in 00000800 gives -800, which sorts after it under seq DESC. The value wraps every
        // 100000000 ms.
        updateBuilder.updateColumnValue("seq", -1L * System.currentTimeMillis() % 100000000L);
        updateBuilder.update();
    }

    /**
     * displayType 3 removes the module from queryForFavorite and from the displayType clause of
     * queryForAutoUpdate; state is reset to 0 as well.
     */
    public void removeFavorite(ModuleInfo moduleInfo) throws SQLException {
        UpdateBuilder<ModuleInfo, String> updateBuilder = getDao().updateBuilder();
        updateBuilder.where().eq("identifier", moduleInfo.getIdentifier());
        updateBuilder.updateColumnValue("displayType", 3);
        updateBuilder.updateColumnValue("state", 0);
        updateBuilder.update();
    }

    /**
     * Selects non-deprecated modules that have autoUpdate set, state equal to 5 or displayType
     * below 3. The and(first, second) call joins the OR chain built first with the deprecated test
     * built second.
     */
    public List<ModuleInfo> queryForAutoUpdate() throws SQLException {
        QueryBuilder<ModuleInfo, String> builder = getDao().queryBuilder();
        Where<ModuleInfo, String> where = builder.where();
        where.and(where.eq("autoUpdate", Boolean.TRUE).or().eq("state", 5).or()
                .lt("displayType", 3), where.eq("deprecated", Boolean.FALSE));

        // hidden ascending puts visible rows (false) before hidden ones; within each, seq
        // descending matches the favorite ordering.
        builder.orderBy("hidden", true);
        builder.orderBy("seq", false);
        return where.query();
    }

    /**
     * Records the module's current version and buildNo as its old values. A later insertOrUpdate
     * with the same buildNo keeps them, and one with a new buildNo replaces them with the stored
     * build. Failures are logged only.
     */
    public void convertVersion(ModuleInfo moduleInfo) {
        try {
            UpdateBuilder<ModuleInfo, String> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("identifier", moduleInfo.getIdentifier());
            updateBuilder.updateColumnValue("oldVersion", moduleInfo.getVersion());
            updateBuilder.updateColumnValue("oldBuildNo", moduleInfo.getBuildNo());
            updateBuilder.update();
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Writes only taskCount for one identifier; insertOrUpdate copies this column from the stored
     * row, so the count survives module refreshes. Any exception is logged, not thrown.
     */
    public void updateBadgeCount(String identifier, int taskCount) {
        try {
            UpdateBuilder<ModuleInfo, String> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("identifier", identifier);
            updateBuilder.updateColumnValue("taskCount", taskCount);
            updateBuilder.update();
        } catch (Exception e) {
            MLog.e(e);
        }
    }
}
