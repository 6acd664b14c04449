/*
 * Hosts CaptureFragment as the scanning screen. The static block loads the ZBar native library
 * before any decoding. onCreate records whether the manual-input button was requested, attaches a
 * ScanResultCallback and reads the caller type and package name from the intent. A successful
 * result carrying SCAN_RESULT is returned to the caller, and the screen then closes.
 */
package com.branoro.brcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.branoro.brcode.R;
import com.branoro.brcode.decode.ZBarDecoder;
import com.branoro.brcode.result.ScanResultCallback;
import com.branoro.commonui.util.LocaleHelper;

/**
 * 二维码/条形码入口Activity
 */
public class CaptureActivity extends AppCompatActivity {

    /**
     * Intent extra: "0" marks an app caller and "1" an H5 page. Other values leave mFromType
     * unchanged.
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SHOW_MANUAL_INPUT = "manual_input";

    /**
     * 来源 0:应用层拍码, 1:h5拍码
     */
    public static enum FromType {
        APP,
        H5
    }

    /**
     * CaptureFragment reads this when building its view, to decide whether the manual-input button
     * is shown.
     */
    public FromType mFromType = FromType.APP;
    public String packageName="";
    public boolean intercept = false;

    static {
        // Runs once, when the class is loaded, so the ZBar native code is present before the
        // fragment or BarcodeUtils decodes anything.
        ZBarDecoder.loadNativeLibrary();
    }
    
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale chosen through LocaleHelper before any resources
        // are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new CaptureActivityBackListener(this));

        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.scan_qrcode);

        CaptureFragment fragment = new CaptureFragment();
        // Set before the transaction runs so onCreateView already sees it.
        fragment.manualInput = getIntent().getBooleanExtra(EXTRA_SHOW_MANUAL_INPUT, false);

        fragment.setAnalyzeCallback(new ScanResultCallback(this));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_zxing_container, fragment)
                .commit();

        // The commit above is only scheduled, so handleFrom sets mFromType before the fragment
        // builds its view.
        handleFrom();
    }


    private void handleFrom() {
        Intent intent = getIntent();
        if(intent != null){
            if(intent.getExtras()!=null && intent.getExtras().containsKey(EXTRA_FROM)){
                String from = intent.getStringExtra(EXTRA_FROM);
                if(TextUtils.equals(from,"0")){
                    mFromType = FromType.APP;
                }else if(TextUtils.equals(from,"1")){
                    mFromType = FromType.H5;
                }
            }
            // The extra is read only when present, so packageName otherwise stays the empty
            // string.
            if(intent.getExtras()!=null && intent.getExtras().containsKey("packageName")){
                packageName=intent.getExtras().getString("packageName");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful child result carrying a scan result (manual input) is forwarded to this
        // activity's caller, and the screen then closes. A cancelled child, or the album picker
        // whose image the fragment decodes, leaves scanning open.
        if(resultCode == Activity.RESULT_OK && data != null && data.hasExtra("SCAN_RESULT")){
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }
}
