/*
 * A TextView that keeps a checked flag, exposes it as the checked drawable state, and draws an
 * optional check-mark drawable at its left. The constructor reads the check mark and the initial
 * checked value from styled attributes. setChecked refreshes the drawable state, which passes
 * through onCreateDrawableState and drawableStateChanged into the check mark. onDraw then places
 * the mark using basePaddingLeft, the screen density and the drawable's size.
 */
package com.sohu.ting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.TextView;

import com.sohu.ting.StyleableIds;

public class CheckedTextView extends TextView
    implements Checkable
{

    public CheckedTextView(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, 0);
    }

    public CheckedTextView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        density = context.getResources().getDisplayMetrics().density;
        // Index 1 of these styled attributes is the check-mark drawable and index 0 is the initial
        // checked value.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, StyleableIds.checkedTextViewAttrs, i, 0);
        Drawable drawable = typedarray.getDrawable(1);
        if(drawable != null)
        {
            if(checkMark != null)
            {
                checkMark.setCallback(null);
                unscheduleDrawable(checkMark);
            }
            if(drawable != null)
            {
                drawable.setCallback(this);
                drawable.setVisible(getVisibility() == VISIBLE, false);
                // The drawable is put in the checked state only to read its size, then set back to
                // the view's current state.
                drawable.setState(CHECKED_STATE_SET);
                setMinHeight(drawable.getIntrinsicHeight());
                checkWidth = drawable.getIntrinsicWidth();
                checkedPaddingLeft = checkWidth + basePaddingLeft;
                drawable.setState(getDrawableState());
            } else
            {
                checkedPaddingLeft = basePaddingLeft;
            }
            checkMark = drawable;
            requestLayout();
        }
        // Runs after the drawable is set up, so a true value refreshes the new mark's state; false
        // changes nothing, since checked already starts false.
        setChecked(typedarray.getBoolean(0, false));
        typedarray.recycle();
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityevent)
    {
        boolean flag = super.dispatchPopulateAccessibilityEvent(accessibilityevent);
        // The checked flag is added only when the superclass did not report the event as fully
        // handled.
        if(!flag)
            accessibilityevent.setChecked(checked);
        return flag;
    }

    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if(checkMark != null)
        {
            int ai[] = getDrawableState();
            checkMark.setState(ai);
            invalidate();
        }
    }

    public boolean isChecked()
    {
        return checked;
    }

    protected int[] onCreateDrawableState(int i)
    {
        // One extra slot is requested so that the checked state can be merged into the array
        // without running out of room.
        int ai[] = super.onCreateDrawableState(i + 1);
        if(isChecked())
            mergeDrawableStates(ai, CHECKED_STATE_SET);
        return ai;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Drawable drawable = checkMark;
        if(drawable != null)
        {
            int i = getGravity();
            int k = 0;
            int i1 = drawable.getIntrinsicHeight();
            // Bottom and center-vertical gravity both centre the mark vertically; any other
            // gravity leaves its top at 0. Example: a view 100 px high and a mark 40 px tall give
            // a top of 30.
            switch(i & Gravity.VERTICAL_GRAVITY_MASK)
            {
            case Gravity.BOTTOM:
                getHeight();
                // fall through

            case Gravity.CENTER_VERTICAL:
                k = (getHeight() - i1) / 2;
                break;

            default:
                break;
            }
            int l = basePaddingLeft;
            // The mark spans from basePaddingLeft plus 14 dp to that point plus checkWidth; at
            // density 2, padding 0 and width 30, the bounds run from 28 to 58.
            int j = Math.round(14F * density);
            int l1 = basePaddingLeft;
            i = Math.round(density * 14F);
            i = checkWidth + (l + i);
            drawable.setBounds(j + l1, k, i, k + i1);
            drawable.draw(canvas);
        }
    }

    public void setChecked(boolean flag)
    {
        if(checked != flag)
        {
            checked = flag;
            refreshDrawableState();
        }
    }

    public void setPadding(int i, int j, int k, int l)
    {
        super.setPadding(i, j, k, l);
        // The left padding argument is not kept here; basePaddingLeft takes checkedPaddingLeft
        // instead, and onDraw uses it to place the mark.
        basePaddingLeft = checkedPaddingLeft;
    }

    public void toggle()
    {
        setChecked(!checked);
    }

    private static final int CHECKED_STATE_SET[] = {
        android.R.attr.state_checked
    };
    private int basePaddingLeft;
    private boolean checked;
    private int checkedPaddingLeft;
    private Drawable checkMark;
    private int checkWidth;
    private float density;

}
