/*
 * Looks up the stored module for the saved identifier and writes it to activity.moduleInfo as a
 * side effect. It returns true when no module exists for that identifier; the incoming string is
 * ignored.
 */
package com.branoro.activity;

import io.reactivex.functions.Function;

//数据库查询该标识符是否已经存在
class QueryIdentifierFunction implements Function<String, Boolean> {

    final ModuleWebActivity activity;
    final String identifier;

    QueryIdentifierFunction(ModuleWebActivity activity, String identifier) {
        this.activity = activity;
        this.identifier = identifier;
    }

    @Override
    public Boolean apply(String s) throws Exception {
        return queryModule(s);
    }

    public Boolean queryModule(String path) throws Exception {
        activity.moduleInfo = activity.iModule.queryForIdentifier(identifier);

        return activity.moduleInfo == null;
    }
}
