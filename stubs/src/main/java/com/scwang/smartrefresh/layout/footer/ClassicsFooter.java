/*
 * Stand-in for the SmartRefreshLayout library (1.1.x API): the footer, a spinner and a state text.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    /** Size of the spinner in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        ViewGroup.LayoutParams lp = mProgress.getLayoutParams();
        lp.width = lp.height = SmartUtil.dp2px(dp);
        mProgress.setLayoutParams(lp);
        return this;
    }
}
