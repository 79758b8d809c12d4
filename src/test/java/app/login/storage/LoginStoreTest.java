/*
 * Exercises LoginStore against the Robolectric application context, saving LoginAccount records
 * through save() and reading them back. The first test traces the merge rules: saving the same
 * visitor login twice keeps one entry with frequency 2, a second facebook login replaces the
 * first, and account logins also appear in loadAccountList. The second checks lookups by passport
 * and by name with password, and that removeLogin takes the given login out of the list.
 */
package app.login.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import support.AppTestBase;

public class LoginStoreTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A login as AccountApi.userMobileAuth saves it; account logins are saved with an empty id. */
    private void save(String id, String sdk, String passport, String username, String password) {
        LoginAccount login = new LoginAccount();
        login.setId(id);
        login.setSdk(sdk);
        login.setPassport(passport);
        login.setUsername(username);
        login.setPassword(password);
        LoginStore.saveLogin(context, login);
    }

    private List<String> names() {
        return LoginStore.loadLoginList(context).stream().map(LoginAccount::getUsername).collect(Collectors.toList());
    }

    @Test
    public void saveMergesTheSameLoginAndKeepsOneFacebookLogin() {
        // Saves run visitor_7, fb_8, visitor_7 again, fb_9, then bound007; the list below comes
        // back as bound007, fb_9, visitor_7, newest save first, with fb_8 gone.
        save("7", "visitor", "100000007", "visitor_7", "");
        save("8", "facebook", "100000008", "fb_8", "");
        save("7", "visitor", "100000007", "visitor_7", "");
        save("9", "facebook", "100000009", "fb_9", "");
        save("", "account", "100000007", "bound007", "secret07");

        assertEquals(List.of("bound007", "fb_9", "visitor_7"), names());
        List<LoginAccount> logins = LoginStore.loadLoginList(context);
        assertEquals(1, logins.get(0).getLoginFrequency());
        assertEquals(2, logins.get(2).getLoginFrequency());
        assertEquals(List.of("bound007"), LoginStore.loadAccountList(context).stream()
                .map(LoginAccount::getUsername).collect(Collectors.toList()));
    }

    @Test
    public void findsByPassportOrNameAndPasswordAndRemovesTheLoginGiven() {
        save("", "account", "100000001", "first001", "secret01");
        save("5", "facebook", "100000005", "visitor_5", "");
        save("5", "visitor", "100000005", "visitor_5", "");

        assertEquals("visitor", LoginStore.findByPassport(context, "100000005").getSdk());
        // A wrong password still returns a LoginAccount, only with a null passport, so a miss
        // shows as a null passport, not a null result.
        assertNull(LoginStore.findByUsernameAndPassword(context, "first001", "wrong-pass").getPassport());
        assertEquals("100000001", LoginStore.findByUsernameAndPassword(context, "first001", "secret01").getPassport());

        LoginStore.removeLogin(context, LoginStore.findByPassport(context, "100000005"));
        assertEquals(List.of("first001"), names());
    }
}
