/*
 * A horizontal bar whose children come from an inflated layout of four buttons; setSelectedIndex
 * marks one of them as the current tab. The layout id comes from styled attribute 0 and defaults
 * to play_nav_bar, and that layout must contain every id in tailBarButtonIds.
 */
package com.sohu.ting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sohu.ting.R;
import com.sohu.ting.StyleableIds;

public class TailNavBar extends LinearLayout
{

    public TailNavBar(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        TypedArray attrs = context.obtainStyledAttributes(attributeset, StyleableIds.tailNavBarAttrs);
        int resourceId = attrs.getResourceId(0, R.layout.play_nav_bar);
        attrs.recycle();
        // Starts at 0 without styling button 0; the selected look appears only once
        // setSelectedIndex is called.
        selectedIndex = 0;
        LayoutInflater.from(context).inflate(resourceId, this, true);
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    public final void setSelectedIndex(int i)
    {
        // Indexes below 0 or above maxIndex (3) are ignored. The previous button is re-enabled and
        // shown in black; the new one is disabled, so it can't be pressed again, and shown in
        // white.
        if(i >= 0 && i <= maxIndex)
        {
            if(selectedIndex >= 0)
            {
                Button button = (Button)findViewById(tailBarButtonIds[selectedIndex]);
                button.setSelected(false);
                button.setEnabled(true);
                button.setTextColor(Color.BLACK);
            }
            Button button1 = (Button)findViewById(tailBarButtonIds[i]);
            button1.setSelected(true);
            button1.setEnabled(false);
            button1.setTextColor(Color.WHITE);
            selectedIndex = i;
        }
    }

    public static final int tailBarButtonIds[] = {
        R.id.tail_bar_btn_0, R.id.tail_bar_btn_1, R.id.tail_bar_btn_2, R.id.tail_bar_btn_3
    };
    private static int maxIndex;
    private int selectedIndex;

    static 
    {
        // Derived from the array length, so adding a button id raises the accepted range with no
        // other change.
        maxIndex = tailBarButtonIds.length - 1;
    }
}
