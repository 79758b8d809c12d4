/*
 * Offers four getters that each return a fresh Date for the current moment, and one method that
 * always throws a RuntimeException wrapping a checked Exception. It also has five loops that count
 * to ten with empty bodies. Nothing is shared between them.
 */
package com.lorbevel.sample;

import java.util.Date;

public class ErrorAndDateHelper {

    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getCreatedDate() {
        return new Date();
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public Date getEndDate() {
        return new Date();
    }

    public Date getStartDate() {
        return new Date();
    }

    public void idleLoopFirst() {
        // The local constant only sets the bound; the loop runs ten times and does no work.
        final int MAXITER = 10;
        for (int i = 0; i < MAXITER; i++) {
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

    public void idleLoopFourth() {
        for (int i = 0; i < 10; i++) {
            //idle
        }
    }

    public void idleLoopFifth() {
        for (int i = 0; i < 10; i++) {
            //idle
        }
    }
}
