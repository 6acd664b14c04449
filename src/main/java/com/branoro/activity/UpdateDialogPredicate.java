/*
 * Decides whether an update-check result should lead to the update dialog.
 */
package com.branoro.activity;

import com.drarezo.http.result.Result;
import com.branoro.map.sdk.rest.result.CheckUpdate;

import io.reactivex.functions.Predicate;

class UpdateDialogPredicate implements Predicate<Result<CheckUpdate>> {
  final ModuleWebActivity activity;

  UpdateDialogPredicate(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public boolean test(Result<CheckUpdate> checkUpdateResult) throws Exception {
    return shouldShowUpdate(checkUpdateResult);
  }

  /**
   * True only for a non-null, successful result with data, and only while the activity's
   * isUpdateDialogShow is false. The null check comes first, so the later calls never run on a
   * null result.
   */
  public boolean shouldShowUpdate(Result<CheckUpdate> result) throws Exception {
    return result != null && result.isSuccess() && result.getData() != null
        && !activity.isUpdateDialogShow;
  } }
