/*
 * Button that gives press feedback: on touch-down it shrinks to 90% of its size about its centre,
 * and on release or cancel it grows back, each over 100 ms, while normal click handling still
 * runs. The constructors taking attributes or sizes also turn off all-caps so the text shows as
 * written.
 */
package com.lorbevel.xmlview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

public class MyButton extends Button {

    int width;
    int height;
    float textSize;
    boolean state = false;

    public MyButton(Context context) {
        super(context);

    }

    /**
     * Stores width, height and state in fields; the single-argument constructor, unlike this one,
     * leaves all-caps at the theme default.
     */
    public MyButton(Context context, int width, int height, boolean state) {
        super(context);
        this.width = width;
        this.height = height;
        this.state = state;

        this.setAllCaps(false);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setAllCaps(false);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setAllCaps(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Fill-after keeps the final 0.9 scale once the 100 ms animation ends, so a 200 px
                // wide button stays 180 px wide, 10 px in from each side, until the finger lifts.
                startAnimation(createAnimation(100, 1.0f, 0.9f));
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP so a gesture taken over by a parent, such as a scroll,
            // does not leave the button shrunk.
            case MotionEvent.ACTION_CANCEL:
                startAnimation(createAnimation(100, 0.9f, 1.0f));
                break;
            default:
                break;
        }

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
