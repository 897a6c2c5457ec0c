/*
 * Shows download progress in a small rounded dialog, with a percentage line above a horizontal
 * ProgressBar. The constructor builds the views and starts them at 0 of 100. Callers then feed
 * setProgress with the current and total amounts, which updates both the bar and the text, and
 * dismiss the dialog themselves.
 */
package cn.galvenix.shengchuang.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Download progress: a horizontal bar and the percentage, built in code. Not closed by a touch
 * outside; the caller dismisses it when the download ends.
 */
public class DownloadingDialog extends Dialog {

    private final ProgressBar mProgressBar;
    private final TextView mTvProgress;

    public DownloadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * dp);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);

        mTvProgress = new TextView(context);
        mTvProgress.setTextColor(Color.parseColor("#333333"));
        mTvProgress.setTextSize(15);
        root.addView(mTvProgress);
        // The horizontal style attribute gives a determinate bar that shows progress and max; the
        // default style would only spin.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (24 * dp)));
        // Starts the bar at zero and sets the text to 0% before the first real update arrives.
        setProgress(0, 100);

        setContentView(root, new LinearLayout.LayoutParams((int) (280 * dp), LinearLayout.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are ignored here; the back key can still cancel, because the Dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(int progress, int max) {
        mProgressBar.setMax(max);
        mProgressBar.setProgress(progress);
        // Integer arithmetic truncates the percentage: 37 of 200 gives 3700 / 200 = 18%.
        mTvProgress.setText("正在下载 " + progress * 100 / max + "%");
    }
}
