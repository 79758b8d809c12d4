/*
 * Holds standalone helpers that share no state and can be called in any order. They return the
 * current time as a Date, print how the system clock moved between reads, wrap a checked exception
 * in an unchecked one, print a greeting, or run an empty counted loop.
 */
package com.lorbevel.sample;

import java.util.Date;

public class ClockDateHelper {

    /**
     * Each call builds a new Date set to the current time in milliseconds.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    public void reportClockDirection() {
        long timestamp = System.currentTimeMillis();
        // Each branch test reads the clock again. With timestamp 1000, a second read of 1000 skips
        // this branch, and a third read of 1001 then reaches the else.
        if (System.currentTimeMillis() < timestamp) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timestamp) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }


    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }


    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getStartDate() {
        return new Date();
    }

    public void checkClockDrift() {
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

    public void idleLoopFirst() {
        int arrayLength = 10;
        for (int i = 0; i < arrayLength; i++) {
            //idle
        }
    }

    public void idleLoopSecond() {
        for (int i = 0; i < 10; i++) {
            //idle
        } 
    }
}
