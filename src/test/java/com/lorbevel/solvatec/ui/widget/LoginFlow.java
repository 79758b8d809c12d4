/*
 * Shared base for the login UI tests. It starts MainActivity under Robolectric, then reads the top
 * page and the latest toast after running the main looper's posted work. It also offers whole
 * login steps: visitor, typed account, seeded account and countdown skip. Tests call startGame
 * first, since game is null until then and several helpers use it. awaitLogin is the common end
 * check: it waits for a new Unity message, then matches it against the Adjust login event and the
 * first LoginStore entry.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.garneno.lyen.MainActivity;
import com.solvatec.poke.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.cache.AccountApi;
import app.cache.listener.ResultCallback;
import app.login.AutoLoginDialog;
import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;
import app.ui.BasePage;
import app.ui.PageNavigator;
import sdk.core.base.view.BaseActivity;
import standin.server.StandInServer;
import support.AppTestBase;

/** The game started as a player starts it, and what every login must end in. */
public abstract class LoginFlow extends AppTestBase {

    /**
     * Set by startGame, once per test, and used by the helpers that read LoginStore or open pages.
     */
    protected MainActivity game;

    protected MainActivity startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        return game;
    }

    /** The login page on top, once the posted navigation has run. */
    @SuppressWarnings("unchecked")
    public static <T extends BasePage> T page() {
        // Page changes are posted to the main looper, so running them first makes getCurrentPage
        // reflect the last click. The cast is unchecked: a wrong expected type fails with
        // ClassCastException at the caller's assignment.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) PageNavigator.getCurrentPage();
    }

    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet. Otherwise the text is read from the tv_toast view
        // inside the toast's own view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Waits for a server reply's toast that starts with prefix. */
    public static String awaitToast(String prefix) {
        // Each toast() call idles again, so the value returned is the latest toast once the prefix
        // has matched.
        idleUntil(() -> toast() != null && toast().startsWith(prefix));
        return toast();
    }

    /** Unity's LoginCallback message at index, with the Adjust login event sent for it. */
    public static JSONObject unityLogin(int index) throws Exception {
        // A message's element 1 must be the method name and element 2 the payload. The payload is
        // JSON, then '&', then the passport again.
        String[] message = UnityPlayer.messages.get(index);
        assertEquals("LoginCallback", message[1]);
        // Splits at the last '&', so an '&' inside the JSON stays in it. For example,
        // {"passport":"p1",…}&p1 gives the JSON and "p1". With no '&', amp is -1 and substring
        // throws.
        int amp = message[2].lastIndexOf('&');
        JSONObject json = new JSONObject(message[2].substring(0, amp));
        String passport = json.getString("passport");
        assertEquals(passport, message[2].substring(amp + 1));
        assertEquals("LXSENANDROID", json.getString("sitecode"));
        // The login event must carry this passport and ck. optString gives "" when the JSON has no
        // ck, and that "" must then equal the event's ckLogin.
        assertTrue(Adjust.trackedEvents.stream().anyMatch(e -> "login001".equals(e.getEventToken())
                && passport.equals(e.getCallbackParameters().get("passportLogin"))
                && json.optString("ck").equals(e.getCallbackParameters().get("ckLogin"))));
        return json;
    }

    /**
     * Waits until the login's countdown has ended in the game, then checks how it ended: Unity's
     * LoginCallback, the Adjust login event, and the login kept first in LoginStore with this sdk.
     * Returns the login's passport.
     */
    protected String awaitLogin(String sdk) throws Exception {
        // Counting first means only a message sent after this call is read, even when an earlier
        // login in the same test already sent one.
        int before = UnityPlayer.messages.size();
        idleUntil(() -> {
            // Moves the clock a second per check so the countdown's delayed tasks come due. A
            // plain idle would only run tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return UnityPlayer.messages.size() > before;
        });
        JSONObject json = unityLogin(before);
        // The latest login is expected first in the stored list, so index 0 is the login just
        // made.
        LoginAccount stored = LoginStore.loadLoginList(game).get(0);
        assertEquals(sdk, stored.getSdk());
        assertEquals(json.getString("passport"), stored.getPassport());
        assertEquals(json.getString("t"), stored.getT());
        return stored.getPassport();
    }

    /** An account the server already keeps, registered as the app registers one. */
    protected static void seedAccount(String name, String password) {
        // Registers through the app's own AccountApi so the server holds the account just as after
        // a real registration. Failure throws, so a taken name fails the test.
        AccountApi.getInstance().registerAccount(name, password, name + "@mail.test", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        // The reply arrives asynchronously; the account exists once StandInServer reports the name
        // taken.
        idleUntil(() -> StandInServer.usernameTaken(name));
    }

    /** Logs in with a name and password typed on the account page. */
    protected String accountLogin(LoginAccountView page, String name, String password) throws Exception {
        page.usernameEdit.setText(name);
        page.passwordEdit.setText(password);
        page.loginButton.performClick();
        return awaitLogin("account");
    }

    /** Skips the countdown of the login under way: the login dialog opens again, with the session kept. */
    protected static void skipCountdown() {
        // The countdown dialog appears only after the login reply, so the wait must come before
        // the skip press.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        ((AutoLoginDialog) ShadowDialog.getLatestDialog()).skipButton.performClick();
    }

    /** As if the player waited: the button's guard against double presses lets the next press through. */
    public static void waitBeforePressingAgain(View button) {
        ((BaseActivity) shadowOf(button).getOnClickListener()).lastClickTime = 0;
    }

    /** A visitor login from the game's Login, to the end. */
    protected String visitorLogin() throws Exception {
        // Opens the login dialog, whose first page is LoginMainView.
        game.Login();
        LoginMainView main = page();
        main.visitorButton.performClick();
        return awaitLogin("visitor");
    }

    /** An account login typed on LoginAccountView, reached from the main page's account button. */
    protected LoginAccountView accountPage() {
        LoginMainView main = page();
        main.accountButton.performClick();
        return page();
    }
}
