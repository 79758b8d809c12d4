/*
 * Tests AdjustBridge. attach must pass the install referrer's details, or an error code, to the
 * ReferrerCallback once the main looper runs. logEvent must forward only a fixed set of keys from
 * the caller's map, add the app's own settings, and set revenue in USD only when the amount is not
 * zero.
 */
package lgame.tracking.adjust;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.garneno.lyen.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.platform.bridge.AdjustBridge;
import sdk.tracking.core.ReferrerCallback;
import support.AppTestBase;

public class AdjustSdkTest extends AppTestBase {

    /**
     * Lines from the callback, in the order they arrive, so a second attach adds at index 1.
     */
    private final List<String> heard = new ArrayList<>();
    private final ReferrerCallback callback = new ReferrerCallback() {
        public void onReferrer(String url, long click, long install, long serverClick, String version, boolean instant) {
            // One line per referrer, with the fields in this order, so a test can compare them as
            // a string.
            heard.add(url + " " + click + " " + install + " " + serverClick + " " + version + " " + instant);
        }

        public void onError(int code, String msg) {
            heard.add("error " + code);
        }
    };

    @Test
    public void installReferrerOrItsErrorReachesTheCallback() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected line shows how these arguments map: 11 is the click time, 22 the install
        // time, true the instant flag, 33 the server click time and "2.29" the version.
        InstallReferrerClient.setReferrerForTest(new ReferrerDetails("utm_source=ads", 11, 22, true, 33, "2.29"));
        AdjustBridge.getInstance().attach(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("utm_source=ads 11 22 33 2.29 true"), heard);

        // With no referrer set, the client reports SERVICE_UNAVAILABLE, and the callback's onError
        // receives it.
        InstallReferrerClient.resetForTest(); // no Play Store
        AdjustBridge.getInstance().attach(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error " + InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE, heard.get(1));
    }

    @Test
    public void onlyTheListedKeysAndTheSettingsAreForwardedAndRevenueIsUsd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HashMap<String, String> map = new HashMap<>();
        // Each listed key is forwarded with its value, for example orderId to "orderId-v".
        // roleName and event are added below only to show they are dropped.
        for (String key : new String[] {"orderId", "orderNo", "roleid", "serverCode", "roleLevel", "roleId", "price",
                "payPassport", "passport_register", "onid", "gamePoint", "sitecodeLogin", "passportLogin", "tLogin", "ckLogin"}) {
            map.put(key, key + "-v");
        }
        Map<String, String> expected = new HashMap<>(map);
        // The bridge adds these settings to every event. passport is null because no one has
        // logged in during this test.
        expected.put("packageVersion", "229");
        expected.put("packageName", "com.solvatec.poke");
        expected.put("siteCode", "LXSENANDROID");
        expected.put("getGameCode", "LXSEN");
        expected.put("passport", null);
        map.put("roleName", "Ann");
        map.put("event", "e1");

        AdjustBridge.getInstance().logEvent(activity, "e1", 0.0, map);
        AdjustBridge.getInstance().logEvent(activity, "pay1", 4.99, new HashMap<>());

        AdjustEvent free = Adjust.trackedEvents.get(0);
        assertEquals(expected, free.getCallbackParameters());
        // An amount of 0.0 leaves the event without revenue.
        assertNull(free.getRevenue());
        AdjustEvent paid = Adjust.trackedEvents.get(1);
        assertEquals(4.99, paid.getRevenue(), 0);
        assertEquals("USD", paid.getCurrency());
        // With an empty map, only the five added settings remain.
        assertEquals(5, paid.getCallbackParameters().size());
    }
}
