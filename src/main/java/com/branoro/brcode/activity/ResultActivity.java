/*
 * Shows either a scanned result or a field for typing a code, chosen by the EXTRA_MODE int extra.
 * INPUT_MODE reveals the input area, focuses it when the message queue next goes idle and wires
 * the OK button to ConfirmResultListener. Any other value, including a missing extra, takes the
 * NORMAL branch, which displays the EXTRA_RESULT string.
 */
package com.branoro.brcode.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.brcode.R;
import com.branoro.commonui.util.LocaleHelper;

public class ResultActivity extends AppCompatActivity {

    /**
     * 扫描结果显示结果界面
     */
    public static final int NORMAL = 0;
    /**
     * Int extra choosing the screen. A missing extra is read as NORMAL.
     */
    public static final String EXTRA_MODE = "mode";
    /**
     * String extra shown in NORMAL mode. If it is absent, the text view shows empty text.
     */
    public static final String EXTRA_RESULT = "result";
    /**
     * 手动输入
     */
    public static final int INPUT_MODE = 1;



    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the LocaleHelper locale before any resources are resolved.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // The toolbar must exist in activity_result, because it is used as the action bar for the
        // titles set below.
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new ResultActivityBackListener(ResultActivity.this));
        String result = null;
        assert getSupportActionBar() != null;

        switch (getIntent().getIntExtra(EXTRA_MODE, NORMAL)) {
            case INPUT_MODE:
                getSupportActionBar().setTitle(R.string.scan_manual_input);
                final EditText input_area = (EditText) findViewById(R.id.input_area);
                ((View) input_area.getParent()).setVisibility(View.VISIBLE);

                // Request focus on the input area
                Looper.myQueue().addIdleHandler(new InputFocusIdleHandler(ResultActivity.this, input_area));

                // Setup button
                findViewById(R.id.action_ok).setOnClickListener(new ConfirmResultListener(ResultActivity.this, input_area));
                break;

            case NORMAL:
            default:
                getSupportActionBar().setTitle(R.string.scan_result);
                result = getIntent().getStringExtra(EXTRA_RESULT);
                // Only the branch for the chosen mode makes its view visible.
                findViewById(R.id.content).setVisibility(View.VISIBLE);
                TextView resultTextView = (TextView) findViewById(R.id.content);
                resultTextView.setText(result);
        }

    }
}
