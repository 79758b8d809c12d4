/*
 * ImageButton that scales to 90% about its centre on touch-down and back to full size on release
 * or cancel, each over 100 ms. Every event is then passed on to ImageButton, so clicks still work.
 */
package com.lorbevel.xmlview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

public class MyImageButton extends ImageButton{
    int width;
    int height;

    public MyImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageButton(Context context) {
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
                startAnimation(createAnimation(100,1.0f,0.9f));
                break;
            case MotionEvent.ACTION_UP:
            // Without this case, a gesture cancelled by a parent would leave the image shrunk,
            // since fill-after holds the last scale.
            case MotionEvent.ACTION_CANCEL:
                startAnimation(createAnimation(100,0.9f,1.0f));
                break;
            default:
                break;
        }


        return super.onTouchEvent(event);
    }

    private ScaleAnimation createAnimation(long duration, float start, float end){
        // Both axes use the same start and end factors and pivot at half the view's width and
        // height, so the view shrinks evenly toward its centre; e.g. 1.0 to 0.9 on an 80 px icon
        // ends at 72 px, with 4 px off each edge.
        ScaleAnimation scaleAnimation=new ScaleAnimation(start,end,start,end,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        return scaleAnimation;

    }
}
