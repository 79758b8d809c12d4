/*
 * Starts StandInServer, gives the device an Android ID and sets up MainActivity, then calls
 * Login() and prints the application class, the init log lines, the SDK settings and the visible
 * view tree of the dialog that appears. print() walks that tree depth first and writes only views
 * that have a resource name or text.
 */
package com.garneno.lyen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdk.config.SdkSettings;
import standin.server.StandInServer;

/**
 * The README's start command (mvn -Pstart test): starts the app under Robolectric with the
 * stand-in server, calls MainActivity.Login() as Unity would, and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandInServer.start();
        // the host device's Android ID, which a real device always has
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.getLogsForTag("UnityTestLog").forEach(log -> System.out.println("MainActivity: " + log.msg));
        System.out.println("SDK: game code " + SdkSettings.getInstance().getGameCode()
                + ", site code " + SdkSettings.getInstance().getSiteCode()
                + ", package " + SdkSettings.getInstance().getPackageName());

        activity.Login();
        // Idling runs what Login() posted to the main looper, so the dialog is there before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Showing: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (shown)" : ""));
        print(dialog.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // An id with no resource entry makes the lookup throw; the view is then treated as
            // having no id.
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of an unprinted view keep its indent, so wrappers without id or text
                // add no level: a FrameLayout holding a TextView "OK" prints the TextView at the
                // FrameLayout's own indent, while a printed parent pushes its children two spaces
                // in.
                print(group.getChildAt(i), id.isEmpty() && text.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
