/*
 * Smoke-tests the sample classes by reflection, capturing System.out around each call. Every
 * public method other than onCreate, on the activity and on each helper, is invoked. Methods named
 * throw… must fail with a RuntimeException whose cause has the message Failed. print… must print
 * Hello, and check… and report… must print one of the two clock lines. Every other method must
 * print nothing, and any Date it returns must be within five seconds of now.
 */
package com.lorbevel.sample;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;

import support.AppTestBase;

public class SampleTest extends AppTestBase {

    @Test
    public void samplesStartPrintThrowAndReadTheClock() throws Exception {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        // The sample activity puts no views into its content frame.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        Object[] samples = {activity, new ClockDateHelper(), new DateClockHelper(), new ErrorAndDateHelper(),
                new FaultDateHelper(), new GreetClockHelper(), new GreetingErrorHelper()};
        // Kept so the finally block can restore the real stream, even when invoke throws.
        PrintStream out = System.out;
        for (Object sample : samples) {
            for (Method method : sample.getClass().getDeclaredMethods()) {
                if (!Modifier.isPublic(method.getModifiers()) || method.getName().equals("onCreate")) {
                    continue;
                }
                String m = method.getName(), name = sample.getClass().getSimpleName() + "." + m;
                ByteArrayOutputStream printed = new ByteArrayOutputStream();
                System.setOut(new PrintStream(printed));
                Object result;
                try {
                    // A method with any parameters gets a single null; a method with two or more
                    // would make invoke throw IllegalArgumentException.
                    result = method.invoke(sample, method.getParameterCount() == 0 ? new Object[0] : new Object[] {null});
                } catch (InvocationTargetException e) {
                    assertTrue(name, m.startsWith("throw"));
                    assertEquals(name, RuntimeException.class, e.getCause().getClass());
                    assertEquals(name, "Failed", e.getCause().getCause().getMessage());
                    continue;
                } finally {
                    System.setOut(out);
                }
                String expected = m.startsWith("print") ? "Hello\n" : m.startsWith("check") || m.startsWith("report")
                        ? "(Time stood still!|Ok, time still moving forward)\n" : ""; // the clock never runs back
                assertTrue(name + printed, printed.toString().matches(expected));
                assertFalse(name, m.startsWith("throw"));
                if (result instanceof Date) {
                    assertEquals(name, new Date().getTime(), ((Date) result).getTime(), 5000);
                }
            }
        }
    }
}
