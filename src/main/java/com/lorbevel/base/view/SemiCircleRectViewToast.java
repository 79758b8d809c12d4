/*
 * A RelativeLayout paints itself with a filled rounded rectangle that has semicircular ends. Each
 * size change installs a new RoundRectDrawable as the background. The drawable copies the outer
 * color field into its paint only when it is constructed. It also keeps a RectF in step with its
 * bounds, and draw computes the corner radius from that rect.
 */
package com.lorbevel.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 半圆角矩形
 */

public class SemiCircleRectViewToast extends RelativeLayout {

    /**
     * Default fill color. A RoundRectDrawable reads it only at construction, which happens in
     * onSizeChanged.
     */
    public int color = Color.parseColor("#666666");

    public SemiCircleRectViewToast(Context context) {
        this(context, null);
    }

    public SemiCircleRectViewToast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemiCircleRectViewToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // API 16 and newer use setBackground, and older releases use setBackgroundDrawable. Both
        // paths attach a fresh drawable on every size change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(new RoundRectDrawable());
        } else {
            setBackgroundDrawable(new RoundRectDrawable());
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public class RoundRectDrawable extends Drawable {
        public final Paint paint = new Paint();
        public RectF rect;

        public RoundRectDrawable() {
            paint.setAntiAlias(true);
            paint.setColor(color);
        }

        /**
         * draw reads rect, which stays null until bounds are first set, so bounds must be set
         * before any drawing.
         */
        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            if (rect == null) {
                rect = new RectF(left, top, right, bottom);
            } else {
                rect.set(left, top, right, bottom);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // The radius is half of the bottom coordinate, or half of right when right is smaller.
            // For example, bounds 0,0,300,100 give radius 50 and round ends, while 0,0,80,100 give
            // radius 40.
            float xRound = rect.bottom / 2;
            if (rect.right < rect.bottom) {
                xRound = rect.right / 2;
            }
            canvas.drawRoundRect(rect, xRound, xRound, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        /**
         * Reported as translucent because the rounded corners leave pixels uncovered.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
