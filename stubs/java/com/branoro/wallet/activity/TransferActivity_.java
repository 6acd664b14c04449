/*
 * Plain stand-in screen for the wallet's transfer screen, which this program starts by name but does not hold. It shows
 * what it stands for; leaving it (back) returns RESULT_CANCELED to the caller.
 */
package com.branoro.wallet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TransferActivity_ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("转账");
        setContentView(text);
    }
}
