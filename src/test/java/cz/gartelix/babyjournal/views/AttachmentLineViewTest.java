/*
 * Exercises two custom views under Robolectric: an attachment row inflated from the record-sounds
 * layout, and a record-type picker built in code. Both tests wrap the application in the app theme
 * first. They then drive each view through its public fields and listener, and compare the visible
 * state and the calls the listener received.
 */
package cz.gartelix.babyjournal.views;

import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cz.gartelix.babyjournal.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AttachmentLineViewTest {

    @Test
    public void showsItsTitleUntilItemsComeAndReportsWhichItemWasTapped() {
        // Wrapping the application in AppTheme lets the inflated layout resolve its themed
        // attributes and colours against that theme.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_record_sounds, null);
        AttachmentLineView line = (AttachmentLineView) root.findViewById(R.id.alvSounds);
        // Title and colour come from the layout's attributes.
        assertEquals(context.getString(R.string.voices), line.tvAttachmentTypeName.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.record_sound_attachment), line.tvAttachmentTypeName.getCurrentTextColor());

        final List<String> calls = new ArrayList<>();
        line.setListener(new AttachmentLineView.AttachmentActionListener() {
            public void onAddClick() { calls.add("add"); }
            public void onItemClick(int position) { calls.add("item " + position); }
        });
        // One resource item and one file item give two children at indexes 0 and 1. Clicking index
        // 1 and then the add button must record exactly "item 1" before "add", so the position is
        // passed through and the order is kept.
        line.addResourceItem(R.drawable.ic_sound_attachment);
        line.addFileItem("/sdcard/a.jpg");
        assertEquals(View.GONE, line.tvAttachmentTypeName.getVisibility());
        line.llAttachmentItems.getChildAt(1).performClick();
        line.bAddAttachment.performClick();
        assertEquals("[item 1, add]", calls.toString());

        // Clearing removes every child and brings the title back, the reverse of what adding the
        // first item did.
        line.clearItems();
        assertEquals(0, line.llAttachmentItems.getChildCount());
        assertEquals(View.VISIBLE, line.tvAttachmentTypeName.getVisibility());
    }

    @Test
    public void theTappedTypeIsSelectedAndReported() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecordTypeSelectionView types = new RecordTypeSelectionView(context);
        types.setSelectedType(3);
        // A selected icon is recognised by having a colour filter; index 4 is not selected, so it
        // has none.
        assertNotNull(((ImageView) types.llMilestoneTypes.getChildAt(3).findViewById(R.id.ivIco)).getColorFilter());
        assertNull(((ImageView) types.llMilestoneTypes.getChildAt(4).findViewById(R.id.ivIco)).getColorFilter());
        final int[] reported = {-1};
        types.setOnSelectionListener(new RecordTypeSelectionView.SelectionListener() {
            public void onSelected(int position) { reported[0] = position; }
        });
        // A click on child 4 must both notify the listener and move the selection, which the
        // filter check below confirms.
        types.llMilestoneTypes.getChildAt(4).performClick();
        assertEquals(4, reported[0]);
        assertEquals(4, types.getSelectedType());
        assertNotNull(((ImageView) types.llMilestoneTypes.getChildAt(4).findViewById(R.id.ivIco)).getColorFilter());
    }
}
