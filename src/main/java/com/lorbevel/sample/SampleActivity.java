/*
 * An Android Activity whose onCreate only forwards to the framework. The plain helpers beside it
 * touch no Activity state: empty counted loops, clock checks that print how a later read compares
 * with a baseline, an exception wrapper, new-Date getters and Hello printers. Because of that, the
 * helpers can run before or after onCreate.
 */
package com.lorbevel.sample;

import android.app.Activity;
import android.os.Bundle;

import java.util.Date;

public class SampleActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The framework requires this super call; skipping it makes the Activity fail with an
        // exception when it is created. No content view is set here.
        super.onCreate(savedInstanceState);

    }


    public void idleLoopFirst() {
        // Runs ten iterations with an empty body; nothing is computed or returned.
        for (int i = 0; i < 10; i++) {
            //idle
        }
    }

    public void idleLoopSecond() {
        for (int i = 0; i < 10; i++) {
            //idle
        }
    }
    public void idleLoopThird() {
        for (int i = 0; i < 10; i++) {
            //idle
        }
    }
    public void checkClockDirection() {
        long originalTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < originalTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == originalTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockSkew() {
        long originalTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < originalTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == originalTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getEndDate() {
        return new Date();
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public Date getStartDate() {
        return new Date();
    }


    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }



}
