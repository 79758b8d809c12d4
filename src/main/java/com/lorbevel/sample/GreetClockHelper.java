/*
 * Mixes greeting printers, clock-direction checks, an exception wrapper, date getters and an empty
 * loop, all without fields. Four methods share one clock check: take a baseline reading, compare
 * fresh reads against it, and print that time went backward, stood still or moved on. Each date
 * getter returns a new Date, so two calls give separate objects that can still hold the same
 * millisecond.
 */
package com.lorbevel.sample;

import java.util.Date;

public class GreetClockHelper {
    /**
     * The output is Hello whatever args holds, even null, because the body does not touch args.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockDirection() {
        long originalTime = System.currentTimeMillis();
        // Example: with a baseline of 500 and this read also 500, an equality read of 501 gives
        // the forward message, not the still one.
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

    public Date getCurrentDate() {
        return new Date();
    }

    public void checkClockStall() {
        long originalTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < originalTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == originalTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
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


    public static void printGreeting(String[] args) {
    	 // Gives the same output as printHello.
    	 System.out.println("Hello");
    }

    public Date getStartDate() {
        return new Date();
    }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {
            //idle
        }
    }
}
