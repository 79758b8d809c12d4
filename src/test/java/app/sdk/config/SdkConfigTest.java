/*
 * Checks that SdkConfig.applyEnvironment moves every endpoint between the release host and the
 * test host and back, using endpoints() to read the sixteen URL fields in a fixed order so the
 * arrays can be compared index by index.
 */
package app.sdk.config;

import static org.junit.Assert.*;

import org.junit.Test;

import support.AppTestBase;

public class SdkConfigTest extends AppTestBase {

    private static String[] endpoints(SdkConfig config) {
        return new String[] {config.switchSdkUrl, config.googlePlayChangeUrl, config.fastLoginUrl, config.mobileAuthUrl,
                config.passportLoginUrl, config.registerUrl, config.userLoginUrl, config.changePasswordUrl,
                config.upgradeAccountUrl, config.fbLoginUrl, config.productIdUrl, config.initPayUrl,
                config.googlePayFeedbackUrl, config.payWebW, config.kesuUrlW, config.shqUrlW};
    }

    @Test
    public void environmentSwitchesEveryEndpointBetweenReleaseAndTestServers() {
        SdkConfig config = SdkConfig.getInstance(); // loaded by the app's start
        String[] release = endpoints(config);
        for (String url : release) {
            // Each release URL ends in ?, ready for a query string to be appended.
            assertTrue(url, url.startsWith("http://127.0.0.1:18780/") && url.endsWith("?"));
        }
        try {
            config.applyEnvironment(true);
            String[] test = endpoints(config);
            for (int i = 0; i < test.length; i++) {
                assertEquals(release[i].replace("127.0.0.1", "localhost"), test[i]);
            }
        } finally {
            // Restoring in finally keeps the release URLs for later tests even when an assertion
            // fails.
            config.applyEnvironment(false);
        }
        assertArrayEquals(release, endpoints(config));
    }
}
