/*
 * Flips the clicked row's checked state and swaps its check mark image to match. The view must be
 * a CheckedTextView, or the cast throws.
 */
package com.sohu.ting.http;

import android.view.View;
import android.widget.CheckedTextView;

import com.sohu.ting.R;

final class WifiCheckToggleListener implements View.OnClickListener {

	public final void onClick(View v) {
		CheckedTextView checkbox = (CheckedTextView) v;
		checkbox.toggle();
		if (checkbox.isChecked()) {
			checkbox.setCheckMarkDrawable(R.drawable.btn_check_on_disable);
		} else {
			checkbox.setCheckMarkDrawable(R.drawable.btn_check_off);
		}
	}
}
