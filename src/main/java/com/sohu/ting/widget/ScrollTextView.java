/*
 * A single-line TextView that scrolls its text from right to left as a marquee when the text is
 * wider than the view, using a Scroller with linear timing. startScrolling sets up one pass.
 * computeScroll restarts the pass each time the scroller finishes while idle is false. reset stops
 * scrolling and centres the text.
 */
package com.sohu.ting.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class ScrollTextView extends TextView
{

    public ScrollTextView(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, android.R.attr.textViewStyle);
    }

    public ScrollTextView(Context context, AttributeSet attributeset, int defStyle)
    {
        super(context, attributeset, defStyle);
        scrollDuration = 20000;
        scrollOffset = 0;
        idle = true;
        setSingleLine();
        setEllipsize(null);
        context = getContext();
        LinearInterpolator interpolator = new LinearInterpolator();
        // Linear interpolation keeps the speed constant, and setScroller lets TextView's scrolling
        // follow this Scroller.
        scroller = new Scroller(context, interpolator);
        setHorizontallyScrolling(true);
        setScroller(scroller);
    }

    public final void reset()
    {
        // The text is centred when it is not scrolling.
        setGravity(Gravity.CENTER);
        scrollOffset = 0;
        if(scroller != null && !idle)
        {
            idle = true;
            scrollOffset = scroller.getCurrX();
            scroller.abortAnimation();
        }
        idle = true;
    }

    public final void startScrolling()
    {
        int distance = -1 * getWidth();
        scrollOffset = distance;
        idle = true;
        if(idle)
        {
            TextPaint textpaint = getPaint();
            android.graphics.Rect rect = new Rect();
            String text = getText().toString();
            textpaint.getTextBounds(text, 0, text.length(), rect);
            int travel;
            // Text scrolls only if it is wider than the view width minus 10 px; otherwise reset
            // leaves it centred. Example: a 200 px view with 180 px of text does not scroll.
            if(rect.width() > getWidth() - 10)
                travel = rect.width() + getWidth();
            else
                travel = -1;
            if(travel > 0)
            {
                setGravity(Gravity.LEFT);
                // The text starts just past the right edge, so distance equals the text width.
                distance = travel - (getWidth() + scrollOffset);
                // Example: width 200 and text 500 give an offset of -200, travel of 700, distance
                // of 700 and a duration of 20000 * 700 / 700 = 20000 ms.
                int duration = (int) (1.0D * scrollDuration * distance / travel);
                scroller.startScroll(scrollOffset, 0, distance, 0, duration);
                idle = false;
            } else
            {
                reset();
            }
        }
    }

    public void computeScroll()
    {
        super.computeScroll();
        // Checking idle keeps the loop from restarting after reset has aborted the scroller.
        if(scroller != null && scroller.isFinished() && !idle)
            startScrolling();
    }

    private int scrollDuration;
    private int scrollOffset;
    private Scroller scroller;
    private boolean idle;
}
