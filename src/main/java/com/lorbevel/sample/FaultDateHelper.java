/*
 * Provides four methods that each throw a RuntimeException whose cause is a checked Exception with
 * the message Failed. It also has two getters returning a new Date for now, two clock checks that
 * print one of three lines, and two empty ten-step loops. The methods keep no fields and do not
 * call one another.
 */
package com.lorbevel.sample;

import java.util.Date;

public class FaultDateHelper {

    /**
     * The try block always throws, so the catch always runs and the method can only exit by
     * throwing. Calling getCause() on the result gives the original Exception.
     */
    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public Date getCurrentDate() {
        return new Date();
    }

    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getStartDate() {
        return new Date();
    }

    public void throwWrappedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockDirection() {
        // Later comparisons read the clock again rather than reusing a second sample.
        long originalTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < originalTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == originalTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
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


    public void idleLoopFirst() {
        for (int i = 0; i < 10; i++) {
            //idle
        }
    }

    public void idleLoopSecond() {
        for (int i = 0; i < 10; i++) {
            //idle
        }
    }

}
