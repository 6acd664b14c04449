/*
 * Runs once a step in ModuleWebActivity's module loading finishes, and then either starts fetching
 * the module's widgets or shows the offline error. The Boolean it receives is ignored; the choice
 * comes from a fresh NetworkUtil check against the activity's context.
 */
package com.branoro.activity;

import android.view.View;

import com.branoro.bean.ToastBean;
import com.branoro.config2.R;
import com.branoro.config.NetworkUtil;

import io.reactivex.functions.Consumer;

class NetworkCheckConsumer implements Consumer<Boolean> {

    final ModuleWebActivity activity;
    final String identifier;

    NetworkCheckConsumer(ModuleWebActivity activity, String identifier) {
        this.activity = activity;
        this.identifier = identifier;
    }

    @Override
    public void accept(Boolean result) throws Exception {
        onNetworkChecked(result);
    }

    public void onNetworkChecked(Boolean network) throws Exception {
        if (NetworkUtil.isNetworkAvailable(activity.context)) {
            //判断网络连接可以获取模块组件
            activity.loading_tv.setVisibility(View.VISIBLE);
            activity.loading_tv.setText(R.string.get_module_widgets);
            // WidgetsCallback is an inner class of the activity, hence activity.new; it receives
            // the widget result for this identifier.
            activity.iModule.getWidgetsWithoutToken(activity.new WidgetsCallback(activity,
                    identifier), false);
        } else {
            // Offline: both loading views are hidden before the error dialog and a toast carrying
            // the same message are shown.
            activity.loading_pb.setVisibility(View.GONE);
            activity.loading_tv.setVisibility(View.GONE);
            activity.showErrorDialog(activity.getString(R.string.tips_network_fail_second));
            ToastBean.getInstance().showToast(R.string.tips_network_fail_second);
        }
    }
}
