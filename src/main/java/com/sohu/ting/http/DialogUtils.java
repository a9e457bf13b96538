/*
 * Builds and shows the app's dialogs and wires each button to one of the small listener classes in
 * this package. Every method that uses AlertDialogBuilder sets the title and message, calls
 * prepare(), then adds items and buttons and calls show() last. showWifiDialog instead uses the
 * platform AlertDialog.Builder, with a checkable text row as its view. The time-close dialog
 * shares its builder with its listeners, which keep the selected row in it between taps and the OK
 * press.
 */
package com.sohu.ting.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.sohu.ting.R;
import com.sohu.ting.TingApplication;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.widget.AlertDialogBuilder;

public final class DialogUtils {

	/**
	 * Cancel exits the app, and OK hands this activity to NetSettingsListener. The builder is
	 * returned already shown.
	 */
	public static AlertDialogBuilder showNoNetworkDialog(Activity context) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.tishi);
		builder.setMessage(R.string.error_no_net).prepare();
		builder.setNegativeButton(R.string.cancel_button, new ExitNoNetListener());
		builder.setPositiveButton(R.string.ok_button, new NetSettingsListener(context)).show();
		return builder;
	}

	/**
	 * Here OK exits the app and cancel only dismisses, the reverse of the no-network dialog.
	 */
	public static void showTipDialog(Context context) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.tishi);
		builder.setMessage(R.string.tishiinfo).prepare().setPositiveButton(
				R.string.ok_button, new ExitAppListener()
		).setNegativeButton(R.string.cancel_button, new DialogDismissListener(builder))
				.show();
	}

	/**
	 * Update opens downloadUrl through AppUtils.openUrl and then dismisses, while later only
	 * dismisses.
	 */
	public static void showUpdateDialog(
			Context context,
			String downloadUrl
	) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.update).prepare();
		builder.setPositiveButton(
				R.string.update_button, new UpdateClickListener(
						context, downloadUrl));
		builder.setNegativeButton(R.string.later_button, new LaterClickListener(builder))
				.show();
	}

	public static AlertDialog showWifiDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(
				R.string.tishi).setIcon(R.drawable.title_icon).setMessage(
				R.string.wifi_mobile);
		builder.setPositiveButton(R.string.ok_button,
				new DismissPositiveListener());
		builder.setNegativeButton(R.string.cancel_button,
				new ExitWifiListener());
		// The row is a CheckedTextView that forms the dialog's whole custom view, right-aligned
		// with 20 px of right padding. Taps only toggle its check mark image.
		final CheckedTextView checkbox = new CheckedTextView(context);
		checkbox.setText(R.string.wifi_tip_off);
		checkbox.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		checkbox.setPadding(0, 0, 20, 0);
		checkbox.setCheckMarkDrawable(R.drawable.btn_check_off);
		checkbox.setOnClickListener(new WifiCheckToggleListener());
		builder.setView(checkbox);
		return builder.show();
	}

	public static void showAboutDialog(Context context) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.menuabout);
		builder.setMessage(R.string.about_message).prepare();
		builder.setPositiveButton(R.string.ok_button, new DismissListener()).show();
	}

	public static void showNotPublishDialog(Context context) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.not_publish_title);
		builder.setMessage(R.string.not_publish_message).prepare();
		builder.setNegativeButton(R.string.cancel_button, new DismissCancelListener());
		builder.setPositiveButton(R.string.request_web, new WebsiteClickListener(context))
				.show();
	}

	public static void showTimeCloseDialog(Context context) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.timeclose);
		builder.prepare();

		Resources res = TingApplication.getInstance().getResources();
		// titles and values are parallel arrays. The confirm listener uses one index into both, so
		// the two resources need the same length and order.
		String[] titles = res.getStringArray(R.array.time_close_item);
		int values[] = res.getIntArray(R.array.time_close_value);
		// The list starts at the saved choice, the first item when there is none.
		builder.setSelectedPosition(Math.max(AppPrefs.getAlarmPosition(), 0));
		// Taps only move the selection stored in the builder. Nothing is applied until OK reads
		// that position.
		builder.setItems(context, titles, new TimeCloseItemListener(builder));
		builder.setNegativeButton(R.string.cancel_button, new CancelTimeCloseListener());
		builder.setPositiveButton(R.string.ok_button, new TimeCloseConfirmListener(builder, values, context, res, titles)).show();
	}

}
