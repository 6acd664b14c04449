/*
 * Maps the connectivity flag to the text cache path CACHE_PATH/txt/<identifier>.txt and creates
 * the txt directory first; the flag itself is ignored. For example, identifier abc gives
 * .../txt/abc.txt.
 */
package com.branoro.activity;

import com.branoro.common.sdk.util.URL;

import io.reactivex.functions.Function;

import java.io.File;

class TxtPathFunction  implements Function<Boolean, String> {
    final TxtDisplayActivity activity;

    TxtPathFunction(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(Boolean connected) throws Exception {
        return getTxtPath(connected);
    }

    public String getTxtPath(Boolean aBoolean) throws Exception{
        File dir = new File(URL.CACHE_PATH + "/txt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir.getAbsolutePath(), activity.identifier+".txt").getAbsolutePath();
    }
}
