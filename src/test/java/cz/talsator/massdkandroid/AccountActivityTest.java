package cz.talsator.massdkandroid;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static cz.talsator.massdkandroid.MenuHost.await;
import static cz.talsator.massdkandroid.MenuHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountActivityTest {
    private MenuHost host;

    @Before
    public void setUp() throws Exception {
        MenuHost.initialize();
        host = Robolectric.buildActivity(MenuHost.class).setup().get();
    }

    /** Taps the menu item, fills the account screen it starts and submits; returns the screen. */
    private AccountActivity submit(String item, int requestCode, String login, String email, String password) {
        ArrayList<View> found = new ArrayList<>();
        host.menu.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.account_login)).setText(login);
        ((EditText) screen.findViewById(R.id.account_email)).setText(email);
        ((EditText) screen.findViewById(R.id.account_password)).setText(password);
        screen.findViewById(R.id.account_submit).performClick();
        return screen;
    }

    private static void awaitFinish(final AccountActivity screen) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    private String saved(int key) {
        return AppUtils.getSavedString(host, host.getString(key));
    }

    @Test
    public void registerThenLogInStoresTokensAndShowsUserLoggedIn() throws Exception {
        AccountActivity register = submit("Register", 10003, "anna", "anna@example.com", "secret1");
        awaitFinish(register);
        assertEquals(1, shadowOf(register).getResultCode());
        host.menu.onRegisterResult(1, shadowOf(register).getResultIntent());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return host.menu.isLoggedIn();
            }
        });
        host.menu.logout();
        assertEquals("Log in|About|Share|Rate|", texts(host.findViewById(R.id.hamburger_menu_linearLayout)));

        AccountActivity login = submit("Log in", 10002, "anna", "", "secret1");
        awaitFinish(login);
        assertEquals(2, shadowOf(login).getResultCode());
        host.menu.onLoginResult(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("About|Share|Rate|", texts(host.findViewById(R.id.hamburger_menu_linearLayout)));
        assertEquals("bearer", saved(R.string.sp_token_type));
        assertEquals("anna", MenuHost.server.loginForAccessToken(saved(R.string.sp_access_token)));
        assertFalse(saved(R.string.sp_refresh_token).isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() throws Exception {
        AccountActivity register = submit("Register", 10003, "bert", "bert@example.com", "right1");
        awaitFinish(register);
        final AccountActivity login = submit("Log in", 10002, "bert", "", "wrong1");
        final TextView message = (TextView) login.findViewById(R.id.account_message);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return message.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Wrong login or password.", message.getText().toString());
        assertFalse(login.isFinishing());
        assertEquals("", saved(R.string.sp_access_token));
    }
}
