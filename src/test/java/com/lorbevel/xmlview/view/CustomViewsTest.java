/*
 * Tests the press animation of the custom views and ToastUtil's toast. Each view is touched down
 * and then up. The scale its ScaleAnimation ends at is read by running the animation to its end
 * and taking MSCALE_X from the transformation matrix: 0.9 when pressed, 1.0 on release. The toast
 * test checks that a second toast cancels the first and shows its text on a
 * SemiCircleRectViewToast with a RoundRectDrawable background.
 */
package com.lorbevel.xmlview.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.base.view.SemiCircleRectViewToast;
import com.solvatec.poke.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sdk.util.ToastUtil;
import support.AppTestBase;

public class CustomViewsTest extends AppTestBase {

    /** The scale the view's press animation ends at after a touch with this action. */
    private static float scaleAfter(View view, int action) {
        // The event has down time and event time 0, is at point (5,5) and has no meta state.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        Animation animation = view.getAnimation();
        assertTrue(animation instanceof ScaleAnimation);
        Transformation end = new Transformation();
        // Sizes must be set before getTransformation. The scale factor read does not depend on
        // them.
        animation.initialize(100, 100, 100, 100);
        // The first call at 0 ms sets the start time. The call at 1000 ms then gives the end state
        // while the duration is at most 1000 ms.
        animation.getTransformation(0, end);
        animation.getTransformation(1000, end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void pressedViewsShrinkAndGrowBackOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] views = {new MyButton(activity), new MyImageView(activity), new MyTextView(activity),
                new MyLinearLayoutView(activity), new MyImageButton(activity)};
        for (View view : views) {
            // Makes View.onTouchEvent handle the touch as a press on views that are not clickable
            // by default.
            view.setClickable(true);
            assertEquals(view.getClass().getSimpleName(), 0.9f, scaleAfter(view, MotionEvent.ACTION_DOWN), 1e-6);
            assertEquals(view.getClass().getSimpleName(), 1.0f, scaleAfter(view, MotionEvent.ACTION_UP), 1e-6);
        }
    }

    @Test
    public void toastShowsTheMessageOnItsRoundedViewAndReplacesTheLastOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtil.showToast(activity, "first");
        shadowOf(Looper.getMainLooper()).idle();
        Toast first = ShadowToast.getLatestToast();
        ToastUtil.showToast(activity, "Saved");
        shadowOf(Looper.getMainLooper()).idle();

        // Showing a second toast through ToastUtil cancels the one still showing.
        assertTrue(shadowOf(first).isCancelled());
        View view = ShadowToast.getLatestToast().getView();
        assertTrue(view instanceof SemiCircleRectViewToast);
        assertEquals("Saved", ((TextView) view.findViewById(R.id.tv_toast)).getText().toString());
        // Gives the view a size first; the rounded background is expected once the view is laid
        // out.
        view.layout(0, 0, 200, 60);
        assertTrue(view.getBackground() instanceof SemiCircleRectViewToast.RoundRectDrawable);
    }
}
