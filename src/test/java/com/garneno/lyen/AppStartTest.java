/*
 * Checks that starting through the manifest gives the LySdkApplication application and loads
 * SdkConfig, and that setting up MainActivity initialises the SDK: the success message is logged
 * under UnityTestLog, SdkSettings holds the game code, site code, package and version 229, and
 * SdkBridge keeps the activity.
 */
package com.garneno.lyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorbevel.hwsdk.LySdkApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.sdk.config.SdkConfig;
import game.sdk.pay.SdkBridge;
import sdk.config.SdkSettings;
import support.AppTestBase;

public class AppStartTest extends AppTestBase {

    @Test
    public void startThroughTheManifestInitialisesTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LySdkApplication);
        // SdkConfig is already loaded before any activity exists.
        assertEquals("http://127.0.0.1:18780/login/userFastLogin?", SdkConfig.getInstance().fastLoginUrl);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(ShadowLog.getLogsForTag("UnityTestLog").stream()
                .anyMatch(log -> log.msg.equals("初始化成功，游戏进行下一步")));
        assertEquals("LXSEN", SdkSettings.getInstance().getGameCode());
        assertEquals("LXSENANDROID", SdkSettings.getInstance().getSiteCode());
        assertEquals("com.solvatec.poke", SdkSettings.getInstance().getPackageName());
        assertEquals(229, SdkSettings.getInstance().getVersion());
        assertSame(activity, SdkBridge.getInstance().activity);
    }
}
