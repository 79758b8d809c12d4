/*
 * Checks the private MainActivity.TrackEvent(String), which reads a role JSON, stores its server
 * code in SdkSettings and tracks an Adjust event named by eventName with the other fields as
 * callback parameters. If any expected key is missing, nothing is stored or tracked. roleEvent()
 * builds a complete JSON with every value as a string.
 */
package com.garneno.lyen;

import static org.junit.Assert.*;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.Map;

import sdk.config.SdkSettings;
import support.AppTestBase;

public class TrackEventTest extends AppTestBase {

    /** Unity calls the private TrackEvent(String). */
    private void unityTrackEvent(JSONObject json) throws Exception {
        Method trackEvent = MainActivity.class.getDeclaredMethod("TrackEvent", String.class);
        trackEvent.setAccessible(true);
        // Each call sets up a fresh MainActivity and passes the JSON as text, as the game does.
        trackEvent.invoke(Robolectric.buildActivity(MainActivity.class).setup().get(), json.toString());
    }

    private JSONObject roleEvent() throws Exception {
        return new JSONObject().put("serverCode", "S3").put("serverName", "North").put("createRoleTime", "1700")
                .put("roleLevel", "12").put("roleId", "R9").put("roleName", "Ann").put("levelUpRoleTime", "1800")
                .put("isReg", "1").put("eventName", "lvl012").put("price", "0");
    }

    @Test
    public void roleReportKeepsTheServerAndTracksTheAdjustEvent() throws Exception {
        unityTrackEvent(roleEvent());

        assertEquals("S3", SdkSettings.getInstance().getServerCode());
        assertEquals(1, Adjust.trackedEvents.size());
        AdjustEvent event = Adjust.trackedEvents.get(0);
        assertEquals("lvl012", event.getEventToken());
        // A price of 0 leaves the event without revenue.
        assertNull(event.getRevenue());
        Map<String, String> params = event.getCallbackParameters();
        assertEquals("S3", params.get("serverCode"));
        assertEquals("12", params.get("roleLevel"));
        assertEquals("R9", params.get("roleId"));
        assertEquals("0", params.get("price"));
    }

    @Test
    public void aJsonMissingAKeyReportsNothing() throws Exception {
        JSONObject json = roleEvent();
        json.remove("isReg");
        unityTrackEvent(json);

        assertTrue(Adjust.trackedEvents.isEmpty());
        // The server code stays null as well, so the missing key stops the whole call before
        // anything is saved.
        assertNull(SdkSettings.getInstance().getServerCode());
    }
}
