/*
 * Robolectric test of the first-run onboarding. On the first launch the children list finishes
 * itself and opens FirstScreenActivity, whose three pages each enlarge one indicator dot and whose
 * last page hides Skip. Start closes the onboarding, and the list opened after it stays open.
 * assertBigDot and shownStart are the checks that the walk through the pages uses.
 */
package cz.gartelix.babyjournal.ui.firstScreen;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenActivityTest {

    @Test
    public void theFirstRunShowsThreePagesWithDotsAndStartReturnsToTheList() {
        assertTrue(Screens.open(ChildrenActivity.class, null).get().isFinishing());
        FirstScreenActivity f = Screens.next(FirstScreenActivity.class).get();
        assertEquals(3, f.viewPager.getAdapter().getCount());
        assertBigDot(f, 0);
        f.viewPager.setCurrentItem(1);
        Screens.idle();
        assertBigDot(f, 1);
        assertEquals(View.VISIBLE, f.bSkip.getVisibility());
        f.viewPager.setCurrentItem(2);
        Screens.idle();
        assertBigDot(f, 2);
        assertEquals(View.GONE, f.bSkip.getVisibility());

        // The pager is laid out so that its page views exist as children before the search for the
        // Start button.
        Screens.layout(f.viewPager);
        Screens.click(shownStart(f.viewPager));
        assertTrue(f.isFinishing());
        // Onboarding is shown once: the list now stays.
        assertFalse(Screens.next(ChildrenActivity.class).get().isFinishing());
    }

    private static void assertBigDot(FirstScreenActivity f, int page) {
        // Drawables loaded from the same resource share one ConstantState, so an identity
        // comparison tells which dot shows the big image.
        Drawable.ConstantState big = ContextCompat.getDrawable(f, R.drawable.view_pager_indicator_dot_big).getConstantState();
        ImageView[] dots = {f.ivPageIndicator_1, f.ivPageIndicator_2, f.ivPageIndicator_3};
        for (int i = 0; i < dots.length; i++) {
            assertEquals(i == page, dots[i].getDrawable().getConstantState() == big);
        }
    }

    /**
     * Searches depth-first for the first view with id bStart that is VISIBLE, and returns null
     * when there is none.
     */
    private static View shownStart(View v) {
        if (v.getId() == R.id.bStart && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownStart(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
