/*
 * Builds a custom Dialog whose content is a vertical LinearLayout holding an optional message, an
 * optional single-choice list and a bottom bar of equal-width buttons. setMessage has to come
 * before prepare, because prepare reads the message once when it creates the layout. Buttons and
 * items have to come after prepare, since they add views to the layout and button bar that prepare
 * creates. The dialog handles every button click itself and passes itself as the DialogInterface
 * to the positive or negative listener. The selected position is only stored here, and item
 * listeners have to update it.
 */
package com.sohu.ting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The app's dialog: title and message first, then prepare(), then items and buttons. Button
 * listeners get this dialog as their DialogInterface and dismiss it themselves.
 */
public class AlertDialogBuilder extends Dialog implements View.OnClickListener {

	private String message;
	private LinearLayout layout;
	private LinearLayout buttonBar;
	private Button positiveButton;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	/**
	 * The index checked when setItems builds the list, so set it before calling setItems. No tap
	 * updates it here, so getSelectedPosition follows the user's choice only if the item listener
	 * calls setSelectedPosition.
	 */
	private int selectedPosition;

	public AlertDialogBuilder(Context context) {
		super(context);
	}

	public final AlertDialogBuilder setMessage(int resId) {
		return setMessage(getContext().getString(resId));
	}

	public final AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final AlertDialogBuilder prepare() {
		Context context = getContext();
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is in raw pixels, but the minimum width below is scaled by screen density: at
		// density 1.5, 280 becomes 420 px.
		layout.setPadding(16, 16, 16, 16);
		// wide enough for two buttons' words side by side
		layout.setMinimumWidth((int) (280 * context.getResources().getDisplayMetrics().density));
		// Without a message no text view is added, and the button bar becomes the layout's first
		// child.
		if (message != null) {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			layout.addView(messageView);
		}
		buttonBar = new LinearLayout(context);
		layout.addView(buttonBar);
		setContentView(layout);
		return this;
	}

	public final AlertDialogBuilder setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		// Only the positive button is kept, because onClick treats any other button as the
		// negative one.
		positiveButton = addButton(textId);
		positiveListener = listener;
		return this;
	}

	public final AlertDialogBuilder setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		addButton(textId);
		negativeListener = listener;
		return this;
	}

	private Button addButton(int textId) {
		Button button = new Button(getContext());
		button.setText(textId);
		button.setOnClickListener(this);
		// Width 0 with weight 1 shares the bar equally, so two buttons each take half of it.
		buttonBar.addView(button, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		return button;
	}

	/**
	 * A single-choice list above the buttons, with the selected position checked.
	 */
	public final void setItems(Context context, String[] items,
			AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, items));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(selectedPosition, true);
		listView.setOnItemClickListener(listener);
		// Inserting at the button bar's index puts the list between the message and the buttons.
		// prepare must have run first, or layout is null.
		layout.addView(listView, layout.indexOfChild(buttonBar));
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void onClick(View view) {
		// Any click not from the positive button goes to negativeListener. A dialog whose only
		// button is the negative one also ends up here.
		if (view == positiveButton)
			positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
		else
			negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
	}
}
