/*
 * Checks the drawer menu shown on the app's children list, against stub servers started once per
 * class. It covers the menu entries, the other-apps list and the advertisement banner loaded from
 * the server, what each entry starts, and the promotion dialog that pops up after a delay. Server
 * replies arrive on other threads, so each test waits with Drawer.await for the loaded state
 * before asserting on texts gathered by Drawer.texts.
 */
package cz.talsator.massdkandroid;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import stubserver.StubServers;

import static cz.talsator.massdkandroid.Drawer.await;
import static cz.talsator.massdkandroid.Drawer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HamburgerMenuTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void drawerShowsItemsOtherAppsBannerAndOpensAbout() throws Exception {
        ChildrenActivity list = Screens.children().get();
        HamburgerMenu menu = Drawer.open(list);
        final ViewGroup otherApps = (ViewGroup) menu.findViewById(R.id.hamburger_menu_other_apps);
        final ImageView banner = (ImageView) menu.findViewById(R.id.hamburger_menu_advertisement_image);
        // Waits until both other-apps children exist and the banner holds a bitmap 32 pixels wide,
        // so the check passes only once the server's image has been set.
        await(new Callable<Boolean>() {
            public Boolean call() {
                Drawable d = banner.getDrawable();
                // the server's small banner is 32 x 8
                return otherApps.getChildCount() == 2 && banner.getVisibility() == View.VISIBLE
                        && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 32;
            }
        });
        assertEquals("Help|Settings|Register|Log in|About|Share|Rate|",
                texts(menu.findViewById(R.id.hamburger_menu_linearLayout)));
        // The two children of the other-apps list carry two texts: the heading and the one app the
        // server offers.
        assertEquals("More apps for parents|Pregnancy Diary|", texts(otherApps));

        Screens.clickText(menu, "About");
        final About about = Screens.next(About.class).get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return about.findViewById(R.id.about_more_apps).getVisibility() == View.VISIBLE;
            }
        });
        String shown = texts(about.getWindow().getDecorView());
        // Only the start and end of the About screen's texts are pinned. The end appears only once
        // the more-apps part is visible, which the wait above ensures.
        assertTrue(shown, shown.startsWith("About|Baby journal|Version 1.0|"));
        assertTrue(shown, shown.endsWith("App family: ANNIE|More apps|Pregnancy Diary|"));
    }

    @Test
    public void itemsAppsAndBannerWorkWithoutTracker() throws Exception {
        // What initialize leaves when it is given no tracker id.
        ReflectionHelpers.setStaticField(HamburgerMenu.class, "analyticsTracker", null);
        ChildrenActivity list = Screens.children().get();
        final HamburgerMenu menu = Drawer.open(list);
        final ViewGroup otherApps = (ViewGroup) menu.findViewById(R.id.hamburger_menu_other_apps);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // A non-null promotion means the promotion reply has arrived, and the dialog
                // checked at the end depends on it.
                return otherApps.getChildCount() == 2 && menu.promotion != null;
            }
        });
        Screens.clickText(menu, "Rate");
        // Rate opens the store page of the app's own package, Share starts a send intent, and
        // another app's entry opens that app's page. getNextStartedActivity consumes each intent,
        // so every assertion sees the one started by the tap just before it.
        assertTrue(shadowOf(list).getNextStartedActivity().getDataString().endsWith("id=cz.gartelix.babyjournal"));
        Screens.clickText(menu, "Share");
        assertEquals(Intent.ACTION_SEND, shadowOf(list).getNextStartedActivity().getAction());
        Screens.clickText(menu, "Pregnancy Diary");
        assertTrue(shadowOf(list).getNextStartedActivity().getDataString().endsWith("id=com.example.pregnancy"));
        Screens.clickText(menu, "About");
        Screens.nextIntent(About.class);

        // Advancing the main looper's clock by five seconds lets the delayed promotion dialog
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.pressDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popupBannerShowsOnce() throws Exception {
        final ChildrenActivity list = Screens.children().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((HamburgerMenu) list.findViewById(R.id.hamburgerMenu)).promotion != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Buy", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The dialog's parent panel must carry its own layout parameters rather than the custom
        // view's object, and must fill the height.
        ViewGroup.LayoutParams panel = dialog.findViewById(R.id.parentPanel).getLayoutParams();
        assertNotSame(dialog.findViewById(R.id.custom).getLayoutParams(), panel);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.height);
        Screens.pressDialog(AlertDialog.BUTTON_NEGATIVE);

        // After the list is finished and a new one created, ten more seconds pass, yet only one
        // dialog is counted as shown, so the promotion does not appear a second time.
        list.finish();
        Screens.children();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
