/*
 * Brackets every test with set-up and tear-down of state that lives for the whole process, and
 * gives subclasses two ways to wait. The callbacks that the SDK stubs and HTTP replies post to the
 * main looper are run by idle(). So after starting asynchronous work, a test calls settle or
 * idleUntil before it checks the results.
 */
package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.cache.AccountApi;
import app.cache.pay.PayManager;
import app.ui.PageNavigator;
import game.sdk.pay.SdkBridge;
import sdk.config.SdkConfigurator;
import sdk.config.SdkSettings;
import sdk.platform.bridge.AdjustBridge;
import sdk.platform.bridge.FacebookBridge;
import sdk.platform.bridge.GoogleBridge;
import sdk.platform.bridge.LoginBridge;
import standin.server.StandInServer;

/**
 * Runs each test as a fresh start of the app: the stand-in server is up, and the process-wide
 * singletons and stand-in records of the previous test are forgotten before the next app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Runs before each test, so every test sees the server up and this ANDROID_ID. The expected ad
     * ids in DeviceInfoTest end with this value.
     */
    @Before
    public void startServer() {
        StandInServer.start();
        // the host device's Android ID, which a real device always has
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * JUnit runs this after each test even when the test fails. That way, singletons and recorded
     * SDK calls left by a failing test cannot reach the next one.
     */
    @After
    public void forgetProcessState() {
        PageNavigator.getInstance().clear();
        SdkBridge.instance = null;
        SdkSettings.instance = null;
        SdkConfigurator.instance = null;
        AccountApi.instance = null;
        PayManager.instance = null;
        GoogleBridge.instance = null;
        AdjustBridge.instance = null;
        FacebookBridge.instance = null;
        LoginBridge.instance = null;
        StandInServer.reset();
        UnityPlayer.messages.clear();
        Adjust.resetForTest();
        AppEventsLogger.loggedEvents.clear();
        AccessToken.setCurrentAccessToken(null);
        FacebookSdk.resetForTest();
        BillingClient.resetForTest();
        InstallReferrerClient.resetForTest();
        AdvertisingIdClient.setAdvertisingIdForTest(null);
    }

    /** Runs the main looper for half a second, so that replies still on their way arrive. */
    public static void settle() {
        // The condition turns true only once 500 ms have passed. So settle always takes at least
        // half a second, and the 10 s limit in idleUntil never makes it fail.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds; HTTP replies arrive from worker threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The deadline uses the wall clock. Each round idles the looper, checks the condition,
        // then sleeps 5 ms so worker threads can post. That allows at most about 2000 rounds in 10
        // s.
        while (System.currentTimeMillis() < end) {
            // Idling before the check delivers replies that are already posted, so a condition
            // that is already met returns on the first round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when the condition stayed false for the whole 10 s.
        fail("condition not reached in 10 s");
    }
}
