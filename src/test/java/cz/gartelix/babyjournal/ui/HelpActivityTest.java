/*
 * Robolectric test that reaches the help screen through the children list's drawer menu, taps its
 * two buttons and checks the intents each one starts, without following them. The FAQ button must
 * start a web view intent, and the contact button a chooser that wraps a mail intent.
 */
package cz.gartelix.babyjournal.ui;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpFromTheDrawerOpensTheFaqInTheBrowserAndContactUsInAMailChooser() {
        ChildrenActivity list = Screens.children().get();
        // clickText climbs from the label to the nearest view with a click listener, so the drawer
        // row's own handler fires.
        Screens.clickText(list.findViewById(R.id.hamburgerMenu), list.getString(R.string.action_help));
        HelpActivity help = Screens.next(HelpActivity.class).get();

        Screens.click(help.findViewById(R.id.bFaq));
        Intent faq = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertTrue(faq.getData().getScheme().startsWith("http"));

        Screens.click(help.findViewById(R.id.bContactUs));
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent as its EXTRA_INTENT, so the assertions below
        // inspect that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Exactly one recipient address is expected in the mail intent.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }
}
