/*
 * Tests DeviceInfo. The ad id joins the lowercased prefix, the advertising id and the Android ID
 * set by AppTestBase, and it keeps the value it first got. encodeParams and parseParams turn a map
 * into text and back again.
 */
package sdk.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import support.AppTestBase;

public class DeviceInfoTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private String freshAdId(String advertisingId) {
        // Emptying this preferences file makes getAdId build a new id instead of returning the one
        // it kept from an earlier call.
        context.getSharedPreferences("PreferencesLGamePlatform", 0).edit().clear().commit();
        AdvertisingIdClient.setAdvertisingIdForTest(advertisingId);
        return DeviceInfo.getAdId(context, "LXSEN");
    }

    @Test
    public void adIdIsBuiltOnceAndFallsBackWithoutAnAdvertisingId() {
        assertEquals("lxsen_ad-42_a1b2c3d4e5f60718", freshAdId("ad-42"));
        AdvertisingIdClient.setAdvertisingIdForTest("ad-99");
        // The new advertising id is ignored, because the kept id wins.
        assertEquals("lxsen_ad-42_a1b2c3d4e5f60718", DeviceInfo.getAdId(context, "LXSEN"));

        for (String missing : new String[] {null, "00000000-0000-0000-0000-000000000000"}) {
            String adId = freshAdId(missing);
            // With no usable advertising id, two letters and thirteen digits take its place. The
            // id itself is passed as the failure message.
            assertTrue(adId, adId.matches("lxsen_[A-Za-z]{2}\\d{13}_a1b2c3d4e5f60718"));
            assertEquals(adId, DeviceInfo.getAdId(context, "LXSEN"));
        }
    }

    @Test
    public void paramsAreEncodedSortedAndParsedBack() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roleId", " R9 ");
        params.put("level", "12");
        params.put("guild", null);
        String encoded = DeviceInfo.encodeParams(params);
        // A null value becomes the text null, values are trimmed, and keys come out sorted even
        // though HashMap has no order.
        assertEquals("guild:null,level:12,roleId:R9", encoded);
        assertEquals(Map.of("guild", "null", "level", "12", "roleId", "R9"), DeviceInfo.parseParams(encoded));
        // An empty value stays empty, and text after a second colon is dropped.
        assertEquals(Map.of("a", "", "b", "x"), DeviceInfo.parseParams("a:,b:x:y"));
    }
}
