/*
 * Draws a spinning indicator as two opposite white arcs. start and stop flip isStart and request a
 * redraw. While started, each onDraw paints the arcs at mAngle, advances the angle and asks for
 * the next animation frame. The spin is therefore a self-repeating draw loop that ends at the
 * first frame after stop.
 */
package cn.galvenix.shengchuang.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator of dialog_loading: two arcs turning round while started, nothing drawn when
 * stopped.
 */
public class RotateLoading extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isStart = false;
    /**
     * Start angle of the first arc in degrees, kept between 0 and 350 in steps of 10.
     */
    private float mAngle = 0;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        isStart = true;
        invalidate();
    }

    public void stop() {
        isStart = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives 48dp
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // resolveSize gives 48dp when the spec is unspecified, the exact size for an EXACTLY spec,
        // and the smaller of 48dp and the limit for AT_MOST.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning before postInvalidateOnAnimation is what ends the frame loop once stop has
        // run.
        if (!isStart) return;
        float half = mPaint.getStrokeWidth() / 2;
        // The rectangle is inset by half the stroke so the line stays inside the view; at density
        // 2 the stroke is 8px and the inset is 4px.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, mAngle, 100, false, mPaint);
        // The second arc is offset by 180 degrees; each arc spans 100 degrees, which leaves two
        // gaps of 80 degrees.
        canvas.drawArc(mRect, mAngle + 180, 100, false, mPaint);
        // Advancing 10 degrees per frame gives one full turn in 36 frames, about 0.6 s at 60
        // frames per second.
        mAngle = (mAngle + 10) % 360;
        postInvalidateOnAnimation();
    }
}
