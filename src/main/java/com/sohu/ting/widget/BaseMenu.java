/*
 * Wraps a PopupWindow as a full-width menu shown at the bottom of an anchor view. setMenuView has
 * to come first, because initFocus and init act on that view. The init methods then set size,
 * focus, touch, animation and key handling before show is called. Because the popup is focusable,
 * key events reach its content view, and releasing the menu key there dismisses the popup.
 */
package com.sohu.ting.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Popup menu shown at the bottom of the screen; the menu key closes it again.
 */
public class BaseMenu implements View.OnKeyListener {

	private final PopupWindow popupWindow;
	private View menuView;

	public BaseMenu(Context context) {
		popupWindow = new PopupWindow(context);
	}

	public final void setMenuView(View view) {
		menuView = view;
		popupWindow.setContentView(view);
	}

	public final void initSize() {
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
	}

	public final void initFocus() {
		popupWindow.setFocusable(true);
		menuView.setFocusableInTouchMode(true);
	}

	public final void setMenuBackground(Drawable drawable) {
		popupWindow.setBackgroundDrawable(drawable);
	}

	public final void initTouch() {
		popupWindow.setTouchable(true);
		// Outside taps dismiss a PopupWindow only when it has a background, which
		// setMenuBackground provides.
		popupWindow.setOutsideTouchable(true);
	}

	public final void initAnimation() {
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
	}

	/**
	 * The focused popup takes the keys, so it listens for the menu key itself.
	 */
	public final void init() {
		menuView.setOnKeyListener(this);
	}

	public final boolean isShowing() {
		return popupWindow.isShowing();
	}

	public final void show(View anchor) {
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public final void hide() {
		popupWindow.dismiss();
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key release closes the menu. The down event returns false and is passed on, so
		// one press-and-release closes it once.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
			hide();
			return true;
		}
		return false;
	}
}
