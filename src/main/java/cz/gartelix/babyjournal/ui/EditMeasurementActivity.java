/*
 * Lets the user edit or clear one Measurement passed in by startEditForResult and hands it back as
 * the activity result. onCreate reads the measurement from the intent extra and fills the three
 * text fields, showing 0 as empty. Confirming from the menu runs validateInput, and only if every
 * field passes does saveMeasurement copy the parsed values into the same object and return it with
 * RESULT_OK. Deleting returns a new Measurement that keeps both ids but has all values zero. Up
 * finishes without setting a result.
 */
package cz.gartelix.babyjournal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.util.DisplayUtils;

public class EditMeasurementActivity extends BaseActivity {
    /**
     * Key used both for the incoming measurement and for the one returned, so the caller reads the
     * result under the same name.
     */
    private static final String EXTRA_MEASUREMENT = "cz.gartelix.bety.ui.EditMeasurementActivity.EXTRA_MEASUREMENT";

    @Bind(R.id.etWeight)
    EditText etWeight;
    @Bind(R.id.etHeight)
    EditText etHeight;
    @Bind(R.id.etTemperature)
    EditText etTemperature;
    @Bind(R.id.tilWeight)
    TextInputLayout tilWeight;
    @Bind(R.id.tilHeight)
    TextInputLayout tilHeight;
    @Bind(R.id.tilTemperature)
    TextInputLayout tilTemperature;
    /**
     * Set once in onCreate from the intent; saveMeasurement edits this object in place before
     * returning it.
     */
    private Measurement measurement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_measurements);
        ButterKnife.bind(this);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The screen cannot work without a measurement, so a missing extra stops onCreate with an
        // exception instead of showing empty fields.
        measurement = (Measurement) getIntent().getSerializableExtra(EXTRA_MEASUREMENT);
        if (measurement == null) {
            throw new IllegalArgumentException("Measurement has to be set");
        }

        showValue(etWeight, measurement.getWeight());
        showValue(etHeight, measurement.getHeight());
        showValue(etTemperature, measurement.getTemperature());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_generic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so both handled cases report the item as consumed; only the default branch
        // asks the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up leaves without calling setResult, so the caller gets the default cancelled
                // result and no changes.
                finish();
                DisplayUtils.applyExitTransition(this);
                break;
            case R.id.action_confirm:
                // Invalid input keeps the activity open with error messages under the fields, and
                // nothing is returned.
                if (validateInput()) {
                    saveMeasurement();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Starts activity to edit measurement.
     * Result will be returned in {@link Activity#onActivityResult(int, int, Intent)}
     *
     * @param activity    activity calling this method
     * @param measurement measurement to edit
     * @param requestCode code to return in {@code onActivityResult} to identify request which result it is
     */
    public static void startEditForResult(Activity activity, Measurement measurement, int requestCode) {
        Intent intent = new Intent(activity, EditMeasurementActivity.class);
        intent.putExtra(EXTRA_MEASUREMENT, measurement);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showValue(EditText etMeasurement, float value) {
        // Zero stands for a value never entered, so it is shown as an empty field: weight 3.5
        // shows as "3.5", weight 0 as blank. readFloat maps the blank back to 0.
        if (value == 0) {
            etMeasurement.setText("");
        } else {
            etMeasurement.setText(String.valueOf(value));
        }
    }

    @OnClick(R.id.bRemove)
    public void bRemoveClick() {
        new AlertDialog.Builder(this).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both ids are copied so the caller can match the zeroed record to the stored one;
                // all three values are set to 0, the same value an empty field stands for.
                Measurement measurementEmpty = new Measurement();
                measurementEmpty.setId(measurement.getId());
                measurementEmpty.set_id(measurement.get_id());
                measurementEmpty.setWeight(0.0f);
                measurementEmpty.setTemperature(0.0f);
                measurementEmpty.setHeight(0.0f);
                returnResult(measurementEmpty);
            }
        }).setNegativeButton(R.string.cancel, null).setTitle(R.string.delete_measurements_alert_dialog_title)
                .setMessage(R.string.deleteMeasurements).create().show();
    }

    private boolean validateInput() {
        // Every field is checked even after an earlier one fails, so all errors show at once.
        boolean isValid = true;
        // check values

        // weight
        float weight = readFloat(etWeight);
        // Zero is exempt because it means the field was left empty: 0.5 fails as below 1, 0 and
        // 140 pass, 140.1 fails. Height and temperature follow the same pattern with their own
        // bounds.
        if ((weight > 140 || weight < 1) && weight != 0) {
            tilWeight.setError(getString(R.string.error_weight_value_is_not_in_correct_range, 1.0f, 140.0f));
            isValid = false;
        } else {
            // Clearing the error removes a message left from an earlier failed attempt.
            tilWeight.setError(null);
        }

        // height
        float height = readFloat(etHeight);
        if ((height > 200 || height < 20) && height != 0) {
            tilHeight.setError(getString(R.string.error_height_value_is_not_in_correct_range, 20.0f, 200.0f));
            isValid = false;
        } else {
            tilHeight.setError(null);
        }

        // temperature
        float temperature = readFloat(etTemperature);
        if ((temperature > 44 || temperature < 34) && temperature != 0) {
            tilTemperature.setError(getString(R.string.error_temperature_value_is_not_in_correct_range, 34.0f, 44.0f));
            isValid = false;
        } else {
            tilTemperature.setError(null);
        }

        return isValid;
    }

    private void saveMeasurement() {
        // The fields are parsed again here rather than reusing validateInput's values; the same
        // text gives the same numbers.
        measurement.setWeight(readFloat(etWeight));
        measurement.setHeight(readFloat(etHeight));
        measurement.setTemperature(readFloat(etTemperature));

        returnResult(measurement);
    }

    private void returnResult(Measurement measurement) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_MEASUREMENT, measurement);
        setResult(Activity.RESULT_OK, returnIntent);
        DisplayUtils.applyExitTransition(this);
        finish();
    }

    /**
     * Returns 0 for any text that does not parse as a float, including an empty field, so the
     * range checks treat both as "not set"; for example "abc" yields 0.
     */
    private float readFloat(EditText editText) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(editText.getText().toString());
        } catch (NumberFormatException e) {
            // do nothing - value is not set
        }
        return result;
    }
}
