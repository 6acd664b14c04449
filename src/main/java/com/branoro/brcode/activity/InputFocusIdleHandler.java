/*
 * Once the message queue it is added to goes idle, moves focus to the input field and asks for the
 * soft keyboard, so this happens only after pending messages are handled.
 */
package com.branoro.brcode.activity;

import android.content.Context;
import android.os.MessageQueue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 延迟事件: MessageQueue.IdleHandler,进行focus处理
 * 
 * 
 */
class InputFocusIdleHandler implements MessageQueue.IdleHandler {

	final ResultActivity resultActivity;
	final EditText inputText;

	InputFocusIdleHandler(ResultActivity resultActivity, EditText inputText) {
		this.resultActivity = resultActivity;
		this.inputText = inputText;
	}

	@Override
	public boolean queueIdle() {
		inputText.requestFocus();
		InputMethodManager imm = (InputMethodManager) resultActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(inputText, 0);
		}
		// Returning false removes this handler after its first run.
		return false;
	}

}
