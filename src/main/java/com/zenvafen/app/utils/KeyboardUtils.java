/*
 * Shows or hides the soft keyboard for one view through the system InputMethodManager. Showing
 * first gives the view focus, so the keyboard has a target.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	public static void toggleSoftKeyboard(Context context, View focusView, boolean show) {

		InputMethodManager imm =
			(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		//显示键盘
		if (show) {
			focusView.requestFocus();
			imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
		}
		//隐藏键盘
		else {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}
}
