/*
 * Plain stand-in screen for the ID card recognition screen (an OCR SDK), which this program starts by name but does not hold. It shows
 * what it stands for; leaving it (back) returns RESULT_CANCELED to the caller.
 */
package com.branoro.web.finace.identification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IdCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("身份证识别");
        setContentView(text);
    }
}
