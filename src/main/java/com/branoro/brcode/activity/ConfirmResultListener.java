/*
 * Sends the edited text back as the activity result and closes the screen when clicked.
 */
package com.branoro.brcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * 处理确定事件
 * 
 * 
 */
class ConfirmResultListener implements View.OnClickListener {

	final ResultActivity resultActivity;
	final EditText inputText;

	ConfirmResultListener(ResultActivity resultActivity, EditText inputText) {
		this.resultActivity = resultActivity;
		this.inputText = inputText;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
	    String text=inputText.getText().toString();
		// Stored under both keys so a caller reading either gets the text; an empty field gives an
		// empty string.
		intent.putExtra("SCAN_RESULT", text);
		intent.putExtra("result", text);
		resultActivity.setResult(Activity.RESULT_OK, intent);
		resultActivity.finish();
	}

}
