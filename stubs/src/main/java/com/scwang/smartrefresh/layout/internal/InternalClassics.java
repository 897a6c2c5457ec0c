/*
 * Stand-in for the SmartRefreshLayout library (1.1.x API): what the classic header and footer share, a row with
 * a spinner (shown while busy) and a state text.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.SmartUtil;

public class InternalClassics extends LinearLayout {

    protected final ProgressBar mProgress;
    protected final TextView mTitle;

    public InternalClassics(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = SmartUtil.dp2px(12);
        setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context);
        int size = SmartUtil.dp2px(20);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = SmartUtil.dp2px(10);
        addView(mProgress, lp);
        mTitle = new TextView(context);
        addView(mTitle);
    }

    /** Shows the view with the given text, with the spinner when busy. */
    public void setState(CharSequence text, boolean busy) {
        mTitle.setText(text);
        mProgress.setVisibility(busy ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    /** colors[0] is the background, colors[1] (if given) the text and spinner colour. */
    public void setPrimaryColors(int... colors) {
        setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
        }
    }
}
