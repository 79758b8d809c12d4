/*
 * ImageView with the same press feedback as the button types: a 100 ms shrink to 90% about the
 * centre on touch-down and a 100 ms return on release or cancel. Each event is then passed to
 * ImageView.
 */
package com.lorbevel.xmlview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class MyImageView extends ImageView{
    int width;
    int height;
    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                // The return animation only runs if later events of the gesture reach this view.
                // The framework delivers them only when onTouchEvent returns true for ACTION_DOWN,
                // which ImageView does when clickable, e.g. after setOnClickListener.
                startAnimation(createAnimation(100,1.0f,0.9f));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAnimation(createAnimation(100,0.9f,1.0f));
                break;
            default:
                break;
        }


        // The scale is a view animation, so the layout bounds and touch area stay at full size
        // while the view is drawn smaller.
        return super.onTouchEvent(event);
    }

    private ScaleAnimation createAnimation(long duration, float start, float end){
        ScaleAnimation scaleAnimation=new ScaleAnimation(start,end,start,end,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        return scaleAnimation;

    }
}
