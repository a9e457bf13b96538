/*
 * A LinearLayout that toggles a content child between visible and gone when its handle child is
 * clicked. After inflation it looks up both children by id, so the layout must contain both ids.
 * It takes its starting open state from the content's visibility and registers itself as the
 * handle's click listener. setOpen changes the state and the visibility together. Only an animated
 * open plays a 300 ms vertical scale from zero to full height, using the interpolator if one was
 * set.
 */
package com.sohu.ting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.sohu.ting.R;

/**
 * Sliding list panel: its handle child (panelHandle) opens and closes its content child
 * (panelContent).
 */
public class Panel extends LinearLayout implements View.OnClickListener {

	private View content;
	private Interpolator interpolator;
	private boolean open;

	public Panel(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = findViewById(R.id.panelContent);
		open = content.getVisibility() == View.VISIBLE;
		findViewById(R.id.panelHandle).setOnClickListener(this);
	}

	public final void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public final boolean isOpen() {
		return open;
	}

	/**
	 * Opening with animate unfolds the content from the top; closing hides it at once.
	 */
	public final void setOpen(boolean open, boolean animate) {
		this.open = open;
		content.setVisibility(open ? View.VISIBLE : View.GONE);
		if (open && animate) {
			Animation animation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F);
			animation.setDuration(300);
			if (interpolator != null)
				animation.setInterpolator(interpolator);
			content.startAnimation(animation);
		}
	}

	public void onClick(View view) {
		setOpen(!open, true);
	}
}
