/*
 * Stand-in for the ZLoading library: a loading dialog with a turning arc over an optional hint
 * text, set up by chained setters and shown by show().
 */
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZLoadingDialog extends Dialog {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final View mSpinner;
    private final TextView mHint;
    private double mDurationTime = 1;

    public ZLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * density);
        mSpinner = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                float inset = mPaint.getStrokeWidth();
                canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0, 270, false, mPaint);
            }
        };
        mHint = new TextView(context);
        mHint.setVisibility(View.GONE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(mSpinner, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding / 2;
        root.addView(mHint, lp);
        setContentView(root);
    }

    /** SEARCH_PATH, the only type here, is drawn as the turning arc. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type argument is ignored in this stub, unlike ZLoading, where each Z_TYPE selects
        // its own loading animation.
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        mHint.setText(text);
        mHint.setVisibility(View.VISIBLE);
        return this;
    }

    /** Size in dp. */
    public ZLoadingDialog setHintTextSize(float size) {
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        mHint.setTextColor(color);
        return this;
    }

    /** Factor on the time of one turn (1 s). */
    public ZLoadingDialog setDurationTime(double percent) {
        mDurationTime = percent;
        return this;
    }

    @Override
    public void show() {
        super.show();
        RotateAnimation turn = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration((long) (1000 * mDurationTime));
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        mSpinner.startAnimation(turn);
    }
}
