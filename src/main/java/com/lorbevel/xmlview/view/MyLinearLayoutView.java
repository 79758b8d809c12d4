/*
 * LinearLayout that scales itself and all its children to 90% about its centre when touched, and
 * back on release or cancel, each over 100 ms.
 */
package com.lorbevel.xmlview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

public class MyLinearLayoutView extends LinearLayout {

    public MyLinearLayoutView(Context context) {
        super(context);
    }

    public MyLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The layout must be clickable for the release case to arrive. LinearLayout
                // returns true for DOWN only then; otherwise the later events go elsewhere and the
                // 0.9 scale held by fill-after remains.
                startAnimation(createAnimation(100, 1.0f, 0.9f));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAnimation(createAnimation(100, 0.9f, 1.0f));
                break;
            default:
                break;
        }

        // Touches consumed by a child never reach this method, so pressing a clickable child does
        // not animate the layout.
        return super.onTouchEvent(event);
    }

    private ScaleAnimation createAnimation(long duration, float start, float end) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(start, end, start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        return scaleAnimation;

    }
}
