/*
 * Robolectric tests of the measurement editor, opened with a Measurement in the intent extra. The
 * first test fills all three fields with values just outside their ranges, then with values at the
 * bounds, then leaves a field empty, checking each field's error text, whether the screen
 * finishes, and the Measurement sent back. The second checks that the remove button asks first,
 * and on confirm returns the same id with no value set.
 */
package cz.gartelix.babyjournal.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Measurement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditMeasurementActivityTest {
    /**
     * Both the opening intent and the result intent use this key, so it has to match the one the
     * activity reads and writes.
     */
    private static final String EXTRA = "cz.gartelix.bety.ui.EditMeasurementActivity.EXTRA_MEASUREMENT";

    private static EditMeasurementActivity open(Measurement m) {
        return Screens.open(EditMeasurementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditMeasurementActivity.class).putExtra(EXTRA, m)).get();
    }

    @Test
    public void valuesOutOfRangeAreRefusedOnTheirFieldAndBoundsPass() {
        EditMeasurementActivity a = open(new Measurement());
        // Each value is just outside its range, one row below and one above: weight 0.5 and 140.1
        // against 1 to 140, height 19.9 and 200.5 against 20 to 200, temperature 44.1 and 33.9
        // against 34 to 44.
        String[][] bad = {{"0.5", "19.9", "44.1"}, {"140.1", "200.5", "33.9"}};
        for (String[] row : bad) {
            a.etWeight.setText(row[0]);
            a.etHeight.setText(row[1]);
            a.etTemperature.setText(row[2]);
            shadowOf(a).clickMenuItem(R.id.action_confirm);
            // The error text must equal the string resource formatted with the bounds.
            assertEquals(a.getString(R.string.error_weight_value_is_not_in_correct_range, 1.0f, 140.0f), a.tilWeight.getError().toString());
            assertEquals(a.getString(R.string.error_height_value_is_not_in_correct_range, 20.0f, 200.0f), a.tilHeight.getError().toString());
            assertEquals(a.getString(R.string.error_temperature_value_is_not_in_correct_range, 34.0f, 44.0f), a.tilTemperature.getError().toString());
            // A refused confirm leaves the screen open.
            assertFalse(a.isFinishing());
        }
        // Only the height is wrong now: the other fields lose their error.
        a.etWeight.setText("140");
        // 140 and 34 are exactly the upper weight and lower temperature bounds and pass; 250 is
        // above the 200 height limit.
        a.etHeight.setText("250");
        a.etTemperature.setText("34");
        shadowOf(a).clickMenuItem(R.id.action_confirm);
        assertNull(a.tilWeight.getError());
        assertNotNull(a.tilHeight.getError());
        assertNull(a.tilTemperature.getError());

        // An empty field is "not set".
        a.etHeight.setText("");
        // With the height emptied every field passes, and the empty height comes back as 0.
        shadowOf(a).clickMenuItem(R.id.action_confirm);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Measurement result = (Measurement) shadowOf(a).getResultIntent().getSerializableExtra(EXTRA);
        // A delta of 0 demands the exact parsed value.
        assertEquals(140f, result.getWeight(), 0);
        assertEquals(0f, result.getHeight(), 0);
        assertEquals(34f, result.getTemperature(), 0);
    }

    @Test
    public void removeAsksAndReturnsTheMeasurementEmptied() {
        Measurement m = new Measurement();
        m.setId(7);
        m.setWeight(4.2f);
        m.setTemperature(37f);
        EditMeasurementActivity a = open(m);
        // The set weight is shown as text, while the unset height shows as an empty field.
        assertEquals("4.2", a.etWeight.getText().toString());
        assertEquals("", a.etHeight.getText().toString());
        a.findViewById(R.id.bRemove).performClick();
        // The negative button leaves the screen open; the positive one on the second tap returns
        // the result.
        Screens.pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.bRemove).performClick();
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        Measurement result = (Measurement) shadowOf(a).getResultIntent().getSerializableExtra(EXTRA);
        // The id is kept so the caller knows which measurement was emptied.
        assertEquals(7, result.getId());
        assertFalse(result.isSetAtLeastOneMeasurementValue());
    }
}
