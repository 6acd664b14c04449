/*
 * Plain stand-in screen for the live detection SDK's screen, which this program starts by name but does not hold. It shows
 * what it stands for; leaving it (back) returns RESULT_CANCELED to the caller.
 */
package com.livedetect;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("活体检测");
        setContentView(text);
    }
}
