/*
 * Opens XieyiActivity with a url extra and checks that its WebView loads exactly that url and that
 * its back button finishes the activity.
 */
package com.lorbevel.solvatec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppTestBase;

public class XieyiActivityTest extends AppTestBase {

    @Test
    public void showsTheAgreementPageAndItsBackButtonCloses() {
        // The activity loads whatever the extra holds, so the test only checks that the url passes
        // through unchanged.
        String agreement = "http://127.0.0.1:18780/web/agreement.html";
        XieyiActivity page = Robolectric.buildActivity(XieyiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XieyiActivity.class).putExtra("url", agreement)).setup().get();

        assertEquals(agreement, shadowOf(page.webView).getLastLoadedUrl());
        page.backButton.performClick();
        assertTrue(page.isFinishing());
    }
}
