/*
 * Drives FacebookManager through FacebookBridge. As the share platform, doShare turns a bundle of
 * url, quote and image path into a link share for type 0 or a photo share for type 1, and the
 * result comes back through MainActivity's onActivityResult to the listener given to initShare. As
 * the base platform, logEvent adds the SDK settings to every event's parameters and logs purchases
 * in USD. share() must run first, since it sets the activity that answer() reads and clears the
 * content recorded by ShareDialog.
 */
package com.lorbevel.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLogger.LoggedEvent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garneno.lyen.MainActivity;
import com.solvatec.poke.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sdk.core.base.callback.SdkResultListener;
import sdk.platform.bridge.FacebookBridge;
import support.AppTestBase;

public class FacebookManagerTest extends AppTestBase {

    /**
     * What the share listener heard, in order: success, or fail with its code.
     */
    private final List<String> heard = new ArrayList<>();
    private MainActivity activity;

    /** The game's share platform, made ready to share with a listener. */
    private FacebookManager share() {
        ShareDialog.lastShownContent = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FacebookManager share = (FacebookManager) FacebookBridge.sharePlatform;
        share.initShare(activity, new SdkResultListener() {
            public void onSuccess(Bundle bundle) {
                heard.add("success");
            }

            public void onFail(int code, String msg) {
                heard.add("fail " + code);
            }
        });
        return share;
    }

    private Bundle content(String imgPath) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://poke.example/event");
        bundle.putString("quote", "Join me");
        bundle.putString("imgPath", imgPath);
        return bundle;
    }

    /** Facebook answers; the result comes back through the game's onActivityResult. */
    private void answer(int resultCode, Intent data) {
        // The share request must have been started for a result with ShareDialog's share action;
        // receiveResult then hands the answer to the activity as Facebook would.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareDialog.ACTION_SHARE, request.getAction());
        shadowOf(activity).receiveResult(request, resultCode, data);
    }

    @Test
    public void linkShareReachesFacebookAndItsResultTheListener() {
        share().doShare(activity, 0, content(null));

        ShareLinkContent shown = (ShareLinkContent) ShareDialog.lastShownContent;
        assertEquals("https://poke.example/event", shown.getContentUrl().toString());
        assertEquals("Join me", shown.getQuote());
        // An OK result carrying a post id counts as success.
        answer(Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post1"));
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void photoShareNeedsItsFileAndCancelOrErrorFail() throws Exception {
        FacebookManager share = share();
        // A path that does not exist stops the share before any dialog: nothing is shown and a
        // toast gives the reason.
        share.doShare(activity, 1, content("/no/such/shot.png"));
        // Idling lets main-looper work finish before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShareDialog.lastShownContent);
        assertEquals("Share IMG file no exists",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());

        File shot = File.createTempFile("shot", ".png");
        shot.deleteOnExit();
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        share.doShare(activity, 1, content(shot.getPath()));
        assertEquals("Join me", ((SharePhotoContent) ShareDialog.lastShownContent).getPhotos().get(0).getCaption());
        // A cancel is reported as fail 30001.
        answer(Activity.RESULT_CANCELED, null);

        share.doShare(activity, 1, content(shot.getPath()));
        // An OK result that carries an error extra still fails, with 30002.
        answer(Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_ERROR, "network"));
        assertEquals(List.of("fail 30001", "fail 30002"), heard);
    }

    @Test
    public void photoShareWithoutAUrlSharesThePhoto() throws Exception {
        // The temp file stays empty; the file only needs to exist for the photo share to go ahead.
        File shot = File.createTempFile("shot", ".png");
        shot.deleteOnExit();
        Bundle content = content(shot.getPath());
        content.remove("url");
        share().doShare(activity, 1, content);
        // Without a url the photo goes out with no content url.
        assertNull(ShareDialog.lastShownContent.getContentUrl());
    }

    @Test
    public void eventsCarryTheSettingsAndPurchasesAreUsd() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FacebookManager events = (FacebookManager) FacebookBridge.basePlatform;
        Bundle given = new Bundle();
        given.putString("siteCode", "mine");
        given.putString("level", "12");
        // Value 0.0 is logged with no valueToSum, and the given siteCode is overwritten with the
        // one from SdkSettings.
        events.logEvent(activity, "level_up", 0.0, given);
        events.logEvent(activity, "spend", 2.5, null);
        events.logEvent(activity, "logPurchase", 4.99, null);

        LoggedEvent levelUp = AppEventsLogger.loggedEvents.get(0);
        assertEquals("level_up", levelUp.name);
        assertNull(levelUp.valueToSum);
        assertEquals("12", levelUp.parameters.getString("level"));
        assertEquals("LXSENANDROID", levelUp.parameters.getString("siteCode"));
        // Six parameters: the five the manager adds, siteCode among them, plus level; spend below,
        // with no bundle, has just the five.
        assertEquals(6, levelUp.parameters.size());
        LoggedEvent spend = AppEventsLogger.loggedEvents.get(1);
        assertEquals(2.5, spend.valueToSum, 0);
        assertEquals("LXSEN", spend.parameters.getString("getGameCode"));
        assertEquals(5, spend.parameters.size());
        LoggedEvent purchase = AppEventsLogger.loggedEvents.get(2);
        // The name logPurchase is logged as the standard purchased event, with the value as its
        // amount in USD.
        assertEquals(AppEventsLogger.EVENT_NAME_PURCHASED, purchase.name);
        assertEquals(4.99, purchase.valueToSum, 1e-9);
        assertEquals("USD", purchase.currency);
    }
}
