package cz.talsator.massdkandroid;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static cz.talsator.massdkandroid.MenuHost.await;
import static cz.talsator.massdkandroid.MenuHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HamburgerMenuTest {

    @Before
    public void setUp() throws Exception {
        MenuHost.initialize();
    }

    @Test
    public void drawerShowsItemsOtherAppsBannerAndOpensAbout() throws Exception {
        MenuHost host = Robolectric.buildActivity(MenuHost.class).setup().get();
        final ViewGroup otherApps = (ViewGroup) host.findViewById(R.id.hamburger_menu_other_apps);
        final ImageView banner = (ImageView) host.findViewById(R.id.hamburger_menu_advertisement_image);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return otherApps.getChildCount() == 2 && banner.getVisibility() == View.VISIBLE && banner.getDrawable() != null;
            }
        });
        assertEquals("Register|Log in|About|Share|Rate|", texts(host.findViewById(R.id.hamburger_menu_linearLayout)));
        assertEquals("More apps for parents|Pregnancy Diary|", texts(otherApps));

        ArrayList<View> about = new ArrayList<>();
        host.menu.findViewsWithText(about, "About", View.FIND_VIEWS_WITH_TEXT);
        ((View) about.get(0).getParent()).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        assertEquals(SiteName.ANNIE, intent.getSerializableExtra("ABOUT_INTENT_FAMILY"));
        final About screen = Robolectric.buildActivity(About.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.about_more_apps).getVisibility() == View.VISIBLE;
            }
        });
        String label = host.getApplicationInfo().loadLabel(host.getPackageManager()).toString();
        assertTrue(texts(screen.getWindow().getDecorView()).startsWith("About|" + label + "|"));
        assertTrue(texts(screen.getWindow().getDecorView()).endsWith("App family: ANNIE|More apps|Pregnancy Diary|"));
    }

    @Test
    public void popupBannerShowsOnce() throws Exception {
        ActivityController<MenuHost> controller = Robolectric.buildActivity(MenuHost.class).setup();
        final MenuHost host = controller.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return host.menu.promotion != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Buy", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ViewGroup.LayoutParams panel = dialog.findViewById(R.id.parentPanel).getLayoutParams();
        assertNotSame(dialog.findViewById(R.id.custom).getLayoutParams(), panel);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.height);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
