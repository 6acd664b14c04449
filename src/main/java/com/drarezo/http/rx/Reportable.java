package com.drarezo.http.rx;

import android.content.Context;

/**
 * Something that can hand an error on to a report.
 */
public interface Reportable {
    boolean needToReport(Throwable e);

    void report(Context context, Throwable e);
}
