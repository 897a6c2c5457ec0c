/*
 * Makes the status bar translucent or tinted black over the activity. transparentWindow sets the
 * window flags and bar colour for the API level. setRootFitsSystemWindows then decides whether the
 * activity's own layout is padded below the bar or drawn under it. Both public methods run these
 * two steps in that order. They should be called after setContentView, because the root is read
 * from the content frame.
 */
package cn.galvenix.shengchuang.other.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：4.4起状态栏半透明，5.0起内容画到状态栏下，状态栏为黑色加上给定的透明度(0-255)。
 */
public class StatusBarUtil {

    /**
     * 状态栏半透明，页面内容从状态栏下方开始
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        transparentWindow(activity, statusBarAlpha);
        // true pads the layout by the status-bar inset, so it starts below the bar while the bar
        // colour still shows above it.
        setRootFitsSystemWindows(activity, true);
    }

    /**
     * 状态栏半透明，内容延伸到状态栏下(首页的各个fragment自己留出状态栏高度)
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        transparentWindow(activity, statusBarAlpha);
        // false lets the layout run up under the bar, so the fragments must leave room for it
        // themselves.
        setRootFitsSystemWindows(activity, false);
    }

    private static void transparentWindow(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        // From API 21 the app paints the bar itself. Clearing the translucent flag drops the
        // system's own scrim, so only the colour set below shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The colour is black with the given alpha: 0 leaves the bar fully clear and 255 makes
            // it opaque black.
            window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 only the system's translucent bar is available, so statusBarAlpha
            // has no effect there; below 19 nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static void setRootFitsSystemWindows(Activity activity, boolean fits) {
        // Child 0 of the content frame is the view given to setContentView; before that there is
        // none, and the call does nothing.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root != null)
            root.setFitsSystemWindows(fits);
    }
}
