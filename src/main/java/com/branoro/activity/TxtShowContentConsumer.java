/*
 * Success step of the text chain. It hides the reload prompt, shows the decoded text in the
 * content view and sets RESULT_OK, which TxtErrorConsumer sets to RESULT_CANCELED on failure.
 */
package com.branoro.activity;

import android.app.Activity;
import android.view.View;

import io.reactivex.functions.Consumer;

class TxtShowContentConsumer  implements Consumer<String> {
    final TxtDisplayActivity activity;
    TxtShowContentConsumer(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String content) throws Exception {
        showContent(content);
    }

    public void showContent(String content)throws Exception {

        activity.tvReload.setVisibility(View.GONE);
        activity.content.setVisibility(View.VISIBLE);
        activity.content.setText(content);
        activity.setResult(Activity.RESULT_OK);
    }
}
