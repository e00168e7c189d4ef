/*
 * Drives the account screen end to end from the drawer of the children list, against stub servers
 * started once per class. setUp opens the drawer. submit then taps a drawer entry, checks the
 * request code of the activity it started, opens that activity with the captured intent and
 * submits the form. finish relays the screen's result back to the list as the system would. The
 * started field links the two, so finish must follow the submit whose intent it is to deliver.
 */
package cz.talsator.massdkandroid;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import stubserver.StubServers;

import static cz.talsator.massdkandroid.Drawer.await;
import static cz.talsator.massdkandroid.Drawer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private ChildrenActivity list;
    private HamburgerMenu menu;
    private Intent started;

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Before
    public void setUp() {
        list = Screens.children().get();
        menu = Drawer.open(list);
    }

    /** Taps the drawer item, fills the account screen it starts and submits; returns the screen. */
    private AccountActivity submit(String item, int requestCode, String login, String email, String password) {
        Screens.clickText(menu, item);
        // Register and Log in start the account screen for a result, with request codes 10003 and
        // 10002 as the tests assert.
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        started = next.intent;
        AccountActivity screen = Screens.open(AccountActivity.class, started).get();
        ((EditText) screen.findViewById(R.id.account_login)).setText(login);
        ((EditText) screen.findViewById(R.id.account_email)).setText(email);
        ((EditText) screen.findViewById(R.id.account_password)).setText(password);
        screen.findViewById(R.id.account_submit).performClick();
        return screen;
    }

    private static void awaitEnd(final AccountActivity screen) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Waits for the account screen to end and hands its result to the list, as the system would. */
    private void finish(AccountActivity screen) throws Exception {
        awaitEnd(screen);
        // Robolectric does not route a finished activity's result back on its own, so the result
        // code and intent are handed to the list explicitly. The main loop is then drained so the
        // list reacts.
        shadowOf(list).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.idle();
    }

    /**
     * Reads the app's saved string stored under the key named by the given string resource.
     */
    private String saved(int key) {
        return AppUtils.getSavedString(list, list.getString(key));
    }

    @Test
    public void registerThenLogInStoresTokensAndShowsUserLoggedIn() throws Exception {
        finish(submit("Register", 10003, "anna", "anna@example.com", "secret1"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return menu.isLoggedIn();
            }
        });
        // Once registration has logged the user in, logging out must bring back only the Log in
        // entry ahead of Help, with Register no longer shown.
        menu.logout();
        assertEquals("Log in|Help|Settings|About|Share|Rate|", texts(menu.findViewById(R.id.hamburger_menu_linearLayout)));

        AccountActivity login = submit("Log in", 10002, "anna", "", "secret1");
        finish(login);
        // The log-in must end with result code 2, and the menu then lists neither Register nor Log
        // in.
        assertEquals(2, shadowOf(login).getResultCode());
        assertEquals("Help|Settings|About|Share|Rate|", texts(menu.findViewById(R.id.hamburger_menu_linearLayout)));
        assertEquals("bearer", saved(R.string.sp_token_type));
        // The stored access token must map back to this user on the SDK stub server, and a refresh
        // token must have been saved as well.
        assertEquals("anna", StubServers.sdk().loginForAccessToken(saved(R.string.sp_access_token)));
        assertFalse(saved(R.string.sp_refresh_token).isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() throws Exception {
        // Registration's result is never handed to the list here; the test only needs the account
        // to exist on the server.
        awaitEnd(submit("Register", 10003, "bert", "bert@example.com", "right1"));
        final AccountActivity login = submit("Log in", 10002, "bert", "", "wrong1");
        final TextView message = (TextView) login.findViewById(R.id.account_message);
        // A refused log-in keeps the screen open and shows the server's message, so the wait is on
        // the message becoming visible rather than on the screen finishing.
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
