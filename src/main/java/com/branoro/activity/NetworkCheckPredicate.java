/*
 * Filter step for the text screen's chain that passes the connectivity flag through unchanged.
 * When the flag is false, it shows the network failure toast and returns false, so nothing further
 * downstream runs for that value.
 */
package com.branoro.activity;

import com.branoro.bean.ToastBean;
import com.branoro.config2.R;

import io.reactivex.functions.Predicate;

class NetworkCheckPredicate  implements Predicate<Boolean> {
    final TxtDisplayActivity activity;

    NetworkCheckPredicate(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(Boolean connected) throws Exception {
        return checkNetwork(connected);
    }

    public boolean checkNetwork(Boolean connected) throws Exception{
        if (!connected) {
            ToastBean.getInstance().showToast(R.string.tips_network_fail);
        }
        return connected;
    }
}
