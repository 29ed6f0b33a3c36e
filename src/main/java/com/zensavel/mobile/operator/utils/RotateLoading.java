/*
 * Draws a loading spinner of two arcs set 180 degrees apart, each with a faint shadow copy beneath
 * it. onSizeChanged must run before the first onDraw, since it builds both rectangles and sets the
 * starting sweep. Each onDraw draws one frame, turns both arcs 10 degrees, grows or shrinks the
 * sweep, and calls invalidate to request the next frame, so the animation keeps itself going.
 */
package com.zensavel.mobile.operator.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.app.brstravels.R;

public class RotateLoading extends View
{

    private Paint paint;

    private float sweepAngle;
    private int firstStartAngle = 10;
    private int secondStartAngle = 190;

    private int color;
    private int strokeWidth;
    private int shadowOffset;

    private RectF arcRect;

    private RectF shadowRect;

    private boolean expanding = true;

    private boolean running = true;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Defaults are set first so they hold when no attributes are passed; the attribute reads
        // below replace them.
        color = getResources().getColor(R.color.status_bar_color);
        strokeWidth = dpToPx(context, 6);
        shadowOffset = dpToPx(getContext(), 2);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateLoading);
            color = a.getColor(R.styleable.RotateLoading_loading_color, getResources().getColor(R.color.status_bar_color));
            strokeWidth = a.getDimensionPixelSize(R.styleable.RotateLoading_loading_width, dpToPx(context, 6));
            shadowOffset = a.getInt(R.styleable.RotateLoading_shadow_position, 2);
            a.recycle();
        }

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }


    public int dpToPx(Context ctx, float dpValue) {
        // applyDimension returns a float and the cast drops the fraction: 6 dp at density 1.5
        // gives 9, but at 1.33 it gives 7.98, stored as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, ctx.getResources().getDisplayMetrics());
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!running) {
            return;
        }

        // Shadow arcs first, then the coloured arcs on top
        paint.setColor(Color.parseColor("#1a000000"));
        canvas.drawArc(shadowRect, firstStartAngle, sweepAngle, false, paint);
        canvas.drawArc(shadowRect, secondStartAngle, sweepAngle, false, paint);
        // The same Paint serves both passes, so the arc colour is put back after the shadow
        // colour.
        paint.setColor(color);
        canvas.drawArc(arcRect, firstStartAngle, sweepAngle, false, paint);
        canvas.drawArc(arcRect, secondStartAngle, sweepAngle, false, paint);


        firstStartAngle+=10;
        secondStartAngle+=10;

        // Keeps the angles between 10 and 360: 360 stays, 370 becomes 10; both move by the same
        // step, so they stay 180 apart.
        if (firstStartAngle > 360) firstStartAngle -= 360;
        if (secondStartAngle > 360) secondStartAngle -= 360;


        if (expanding){
            if (sweepAngle < 160){
                sweepAngle += 2.5;
                invalidate();
            }
        } else {
            if (sweepAngle > 10){
                sweepAngle -= 5;
                invalidate();
            }
        }
        // Exact float comparison works because 2.5 and 5 are exact in binary and 150 (160 minus
        // 10) is a multiple of both, so growing takes 60 frames and shrinking 30. If a step
        // skipped past 160 or 10, neither branch above would invalidate and the spinner would
        // freeze.
        if (sweepAngle == 160 || sweepAngle == 10){
            expanding = !expanding;
            invalidate();
        }
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        sweepAngle = 10;

        // Inset by twice the stroke width on each side, e.g. w = h = 100 with stroke 9 gives 18 to
        // 82, so the round-capped stroke and the shifted shadow stay inside the view.
        arcRect = new RectF(strokeWidth * 2, strokeWidth * 2, w - (strokeWidth * 2), h - (strokeWidth * 2));

        // Same rect shifted down and right by shadowOffset. Its faint arcs are drawn first as a
        // shadow.
        shadowRect = new RectF(strokeWidth * 2 + shadowOffset, strokeWidth * 2 + shadowOffset, w - (strokeWidth * 2) + shadowOffset, h - (strokeWidth * 2) + shadowOffset);

    }
}
