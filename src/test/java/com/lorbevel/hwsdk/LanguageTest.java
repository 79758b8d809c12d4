/*
 * Checks how LySdkApplication.language is chosen. Each case switches the Robolectric qualifiers
 * and reruns the application's onCreate so the field is recomputed for that locale, then compares
 * it, with the qualifier string as the failure message.
 */
package com.lorbevel.hwsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import support.AppTestBase;

public class LanguageTest extends AppTestBase {

    private static void assertLanguage(String expected, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        LySdkApplication.application.onCreate();
        assertEquals(qualifiers, expected, LySdkApplication.language);
    }

    @Test
    public void languageFollowsTheLocaleElseTheStringResource() {
        assertEquals("English", LySdkApplication.language); // en-rUS
        assertLanguage("ZH", "zh");
        assertLanguage("ZH", "b+zh+Hans+CN");
        assertLanguage("TW", "b+zh+Hant+TW");
        assertLanguage("English", "en-rGB");
        assertLanguage("KR", "ko-rKR");
        assertLanguage("English", "fr-rFR"); // lsdafjdsjs_ksksks_str_language
    }
}
