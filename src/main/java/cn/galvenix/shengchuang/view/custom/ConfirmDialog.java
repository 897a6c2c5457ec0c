/*
 * Builds a rounded confirm dialog entirely in code: a message, a thin rule, and a row with cancel
 * and confirm texts split by a divider. Subclasses pass the message to the constructor and later
 * attach actions through setCancelAction and setConfirmAction. Each click runs its action and then
 * dismisses the dialog. Until an action is set, its button has no click listener and tapping it
 * does nothing.
 */
package cn.galvenix.shengchuang.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message with a cancel and a confirm button, built in code; DelDialog and ClearCacheDialog give
 * it their message and typed listeners. Either button closes the dialog after its action.
 */
class ConfirmDialog extends Dialog {

    /**
     * Kept as fields so the action setters can relabel the buttons and attach listeners after
     * construction.
     */
    private final TextView tvCancel;
    private final TextView tvConfirm;

    ConfirmDialog(Context context, String message) {
        super(context);
        // This must come before setContentView, because Android refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pixels per dp: at density 3 the 8dp corner becomes 24px and the 280dp width becomes
        // 840px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);

        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextSize(16);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setGravity(Gravity.CENTER);
        int pad = (int) (28 * dp);
        tvMessage.setPadding(pad, pad, pad, pad);
        root.addView(tvMessage);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A rule 1px high runs across the dialog between the message and the buttons.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        tvCancel = button(context, "取消", "#666666");
        tvConfirm = button(context, "确定", "#E64340");
        // Width 0 with weight 1 on both buttons splits the row equally around the 1px divider;
        // each button is 48dp high.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
        root.addView(buttons);

        setContentView(root, new LinearLayout.LayoutParams((int) (280 * dp), LinearLayout.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the rounded white corners show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The buttons are plain TextViews; they only become clickable once setOnClickListener gives
     * them a listener.
     */
    private static TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    void setCancelAction(String text, final Runnable action) {
        tvCancel.setText(text);
        tvCancel.setOnClickListener(v -> {
            action.run();
            // Dismiss comes after the action, so the action still runs while the dialog is
            // showing.
            dismiss();
        });
    }

    void setConfirmAction(String text, final Runnable action) {
        tvConfirm.setText(text);
        tvConfirm.setOnClickListener(v -> {
            action.run();
            dismiss();
        });
    }
}
