/*
 * Wraps ModuleWebIntents.Builder so callers chain from, identifier, url, title and h5WalletInfo,
 * then call start() or get(). Each setter forwards to the wrapped builder and returns this
 * Builder, so all calls act on one intent.
 */
package com.branoro.commonui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branoro.commonui.model.H5WalletInfo;
import com.branoro.commonui.type.From;
import com.branoro.config.ModuleWebIntents;

/**
 * Short builder for the module screen's intent, over ModuleWebIntents. A context that is not an
 * Activity starts the screen in a new task.
 */
public class WebHelper {

    public static Builder intent(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final ModuleWebIntents.Builder builder;

        Builder(Context context) {
            // An Activity gets the plain builder. Any other context, such as the application, gets
            // the new-task builder, since Android requires a new task to start an activity from
            // outside one.
            builder = context instanceof Activity
                    ? ModuleWebIntents.createBuilder(context)
                    : ModuleWebIntents.createNewTaskBuilder(context);
        }

        public Builder from(From from) {
            builder.setFrom(from);
            return this;
        }

        public Builder identifier(String identifier) {
            builder.setIdentifier(identifier);
            return this;
        }

        public Builder url(String url) {
            builder.setUrl(url);
            return this;
        }

        public Builder title(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder h5WalletInfo(H5WalletInfo h5WalletInfo) {
            // The wallet info is put straight into the wrapped intent under EXTRA_H5_WALLET_INFO
            // as a Parcelable.
            builder.getIntent().putExtra(ModuleWebIntents.EXTRA_H5_WALLET_INFO, h5WalletInfo);
            return this;
        }

        public void start() {
            builder.start();
        }

        /**
         * Returns the wrapped intent without starting it.
         */
        public Intent get() {
            return builder.getIntent();
        }
    }
}
