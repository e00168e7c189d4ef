/*
 * Lets the user create or edit a journal record for a child, covering title, note, type, date, one
 * measurement, and photo, sound, video and document attachments. onCreate takes the child ID and
 * an optional record from the intent, restores type, date and measurements from saved state, shows
 * the record and hands that same instance to an EditRecordPresenter. The presenter calls back
 * through EditRecordView to read the form and the attachment fragments on save or discard. Edits
 * are collected in an UnsavedChangesContext before leaving. The picked date arrives as a
 * TimestampHolder event on the default EventBus, which is registered only between onResume and
 * onPause.
 */
package cz.gartelix.babyjournal.ui.editRecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.events.TimestampHolder;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.ui.DatePickerFragment;
import cz.gartelix.babyjournal.ui.EditMeasurementActivity;
import cz.gartelix.babyjournal.ui.editRecord.recordDocuments.RecordDocumentsFragment;
import cz.gartelix.babyjournal.ui.editRecord.recordPhotos.RecordPhotosFragment;
import cz.gartelix.babyjournal.ui.editRecord.recordSounds.RecordSoundsFragment;
import cz.gartelix.babyjournal.ui.editRecord.recordVideos.RecordVideosFragment;
import cz.gartelix.babyjournal.util.DisplayUtils;
import cz.gartelix.babyjournal.util.TimeUtils;
import cz.gartelix.babyjournal.util.UnsavedChangesContext;
import cz.gartelix.babyjournal.views.AttachmentLineView;
import cz.gartelix.babyjournal.views.RecordTypeSelectionView;

import java.util.ArrayList;
import java.util.Collections;

public class EditRecordActivity extends BaseActivity implements EditRecordView {

    /**
     * Created in onCreate once the views are bound, and given the same record and child ID; save,
     * type-based titles and discard all go through it.
     */
    private EditRecordPresenter presenter;

    @Bind(R.id.etTitle)
    EditText etTitle;

    @Bind(R.id.bShowAttachments)
    FloatingActionButton bShowAttachments;

    @Bind(R.id.recordTypeSelectionView)
    RecordTypeSelectionView recordTypeSelectionView;

    @Bind(R.id.etNote)
    EditText etNote;

    @Bind(R.id.tilTitle)
    TextInputLayout tilTitle;

    @Bind(R.id.tvDate)
    TextView tvDate;

    @Bind(R.id.ivRemove)
    ImageView ivRemove;

    @Bind(R.id.vBottomLine)
    View vBottomLine;

    @Bind(R.id.alvMeasurements)
    AttachmentLineView alvMeasurements;

    @Bind(R.id.alvVideos)
    AttachmentLineView alvVideos;

    @Bind(R.id.alvDocuments)
    AttachmentLineView alvDocuments;

    @Bind(R.id.llAttachments)
    LinearLayout llAttachments;

    /**
     * The presenter holds this same instance, so the date, type and measurement written here are
     * the ones it saves.
     */
    private Record record;
    private long childId;
    /**
     * TitleWatcher sets this on every title change, including setText calls made after the watcher
     * is attached, so applyTypeTitle and clearTitle reset it after writing.
     */
    private boolean nameEditedByUser = false;
    /**
     * Kept across recreation so showRecord reveals the attachment lines again even when the record
     * has no attachments.
     */
    private boolean attachmentsShown = false;

    /**
     * Baselines that confirmExit compares the current note and selected type against.
     */
    private String originalNote;
    private int originalType;

    /**
     * Collects change flags from the date click, the measurement result and restored state;
     * confirmExit adds the rest and then asks it to confirm a discard.
     */
    private UnsavedChangesContext exitHelper;

    /**
     * Each fragment is looked up by its container ID on every call instead of being kept in a
     * field, so the instance the fragment manager restored after recreation is the one used.
     */
    private RecordPhotosFragment getPhotosFragment() {
        return (RecordPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.fRecordPhotos);
    }

    private RecordSoundsFragment getSoundsFragment() {
        return (RecordSoundsFragment) getSupportFragmentManager().findFragmentById(R.id.fRecordSounds);
    }

    private RecordVideosFragment getVideosFragment() { return (RecordVideosFragment) getSupportFragmentManager().findFragmentById(R.id.fRecordVideos); }

    private RecordDocumentsFragment getDocumentsFragment() { return (RecordDocumentsFragment) getSupportFragmentManager().findFragmentById(R.id.fRecordDocuments);}

    public Record getRecord() {
        return record;
    }

    private int getSelectedType() {
        return recordTypeSelectionView.getSelectedType();
    }

    private String getNote() {
        return etNote.getText().toString();
    }

    private String getTitleText() {
        return etTitle.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_record);
        ButterKnife.bind(this);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra yields -1, which is rejected; both start and startWithRecord always put
        // this extra.
        childId = getIntent().getLongExtra("cz.gartelix.bety.ui.editRecord.EditRecordActivity.EXTRA_EDIT_CHILD_ID", -1);
        if (-1 == childId) {
            throw new IllegalArgumentException("Child ID has to be set");
        }

        // Absent when the screen was opened through start, in which case a new record is built
        // with empty attachment lists, the current time in seconds, type 0 and an empty title and
        // note.
        record = (Record) getIntent().getSerializableExtra("cz.gartelix.bety.ui.editRecord.EditRecordActivity.EXTRA_EDIT_RECORD");

        if (null == this.record) {
            record = new Record();
            record.setRecordPhotos(new ArrayList<>());
            record.setSounds(new ArrayList<>());
            record.setMeasurements(new ArrayList<>());
            record.setDocuments(new ArrayList<>());
            record.setVideos(new ArrayList<>());
            record.setDate(TimeUtils.currentTimeSeconds());
            record.setType(0);
            record.setTitle("");
            record.setNote("");
        }

        // Type, date and measurements are taken from saved state because the record is re-read from
        // the intent on recreation. Measurements live only in this record, not in a fragment.
        if(null != savedInstanceState) {
            attachmentsShown = savedInstanceState.getBoolean("stateAttachmentsShown", false);
            record.setType(savedInstanceState.getInt("stateSelectedType"));
            record.setDate(savedInstanceState.getLong("stateDate"));
            ArrayList<Measurement> stateMeasurement = (ArrayList<Measurement>) savedInstanceState.getSerializable("stateMeasurement");
            record.setMeasurements(stateMeasurement);
        }

       // Runs before TitleWatcher is attached further down, so filling in the saved title here
       // does not mark the name as edited by the user.
       showRecord(record);

        // The selection is set before the listener is attached, so restoring the type cannot reach
        // the presenter and overwrite the title.
        recordTypeSelectionView.setSelectedType(record.getType());
        recordTypeSelectionView.scrollToSelected();
        recordTypeSelectionView.setOnSelectionListener(new TypeSelectionHandler());

        etTitle.addTextChangedListener(new TitleWatcher());

        presenter = new EditRecordPresenter(getDataManager(), this);
        presenter.setRecord(record);
        presenter.setChildId(childId);

        alvMeasurements.setListener(new AttachmentLineHandler());

        // An id of 0 or less marks a record that has not been saved yet, so there is nothing to
        // delete; the presenter uses the same id test.
        if (0 >= record.getId()) {
            vBottomLine.setVisibility(View.GONE);
            ivRemove.setVisibility(View.GONE);
        }

        // Taken after the saved state was applied, so originalType here is the restored type until
        // onRestoreInstanceState replaces it. The note is never restored from state and keeps the
        // value from the intent.
        originalNote = record.getNote();
        originalType = record.getType();
        exitHelper = new UnsavedChangesContext(this);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Read after super, which restores the title text and so fires TitleWatcher. Reading it
        // afterwards puts back the saved flag instead of leaving it true.
        nameEditedByUser = savedInstanceState.getBoolean("stateNameEditedByUser");
        // The type baseline and the reported changes of the screen before recreation; the record's
        // type was already replaced by the restored one.
        originalType = savedInstanceState.getInt("stateOriginalType");
        // Carries over edits that were already reported before recreation, such as a picked date
        // or a measurement.
        exitHelper.markChanged(savedInstanceState.getBoolean("stateChanged"));
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("stateNameEditedByUser", nameEditedByUser);
        // Saves the current selection rather than record.getType(), because the record's type is
        // only updated from the form on save.
        outState.putInt("stateSelectedType", getSelectedType());
        outState.putLong("stateDate", record.getDate());
        outState.putInt("stateOriginalType", originalType);
        outState.putBoolean("stateChanged", exitHelper.isChanged());
        // Copied into an ArrayList so that the cast in onCreate holds even when the record holds
        // the singleton list set in onActivityResult.
        outState.putSerializable("stateMeasurement", new ArrayList<Measurement>(record.getMeasurements()));
        outState.putBoolean("stateAttachmentsShown", attachmentsShown);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_generic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_confirm:
                // Finishes only when the title is not empty; otherwise the error stays on tilTitle
                // and the screen remains open. The item counts as handled either way.
                if(validateTitle()) {
                    presenter.save();
                    finish();
                }
                return true;
            // Up navigation goes through the same unsaved-changes check as Back.
            case android.R.id.home:
                confirmExit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 789 is the request code AttachmentLineHandler passes to EditMeasurementActivity. A
        // confirmed result replaces the whole measurement list with this single entry, refreshes
        // the icons and counts as a change.
        if (789 == requestCode && Activity.RESULT_OK == resultCode) {
            Measurement measurement = (Measurement) data.getSerializableExtra("cz.gartelix.bety.ui.EditMeasurementActivity.EXTRA_MEASUREMENT");
            record.setMeasurements(Collections.singletonList(measurement));
            updateAttachmentIcons();
            exitHelper.markChanged(true);
        }
    }

    /**
     * Called by the presenter on save; the type comes from the selector view, not from the record.
     */
    @Override public void readFormInto(Record record) {
        record.setTitle(getTitleText());
        record.setNote(getNote());
        record.setType(getSelectedType());
    }

    /**
     * Attachment lists come from the four fragments. Measurements are not read here because they
     * live only in the record.
     */
    @Override public void readAttachmentsInto(Record record) {
        record.setRecordPhotos(getPhotosFragment().getPhotos());
        record.setSounds(getSoundsFragment().getSounds());
        record.setVideos(getVideosFragment().getVideos());
        record.setDocuments(getDocumentsFragment().getDocuments());
    }

    @Override public boolean isNameEditedByUser() {
        return nameEditedByUser;
    }

    @Override
    public void applyTypeTitle(int type) {
        // The type indexes record_types_values directly, so it must lie within the array. For
        // example, type 2 takes the third entry and upper-cases its first letter.
        String[] types = getResources().getStringArray(R.array.record_types_values);
        String recordTitle = types[type];
        recordTitle = capitalize(recordTitle);
        etTitle.setText(recordTitle);
        // setText above fires TitleWatcher, so the flag is reset here to let the title keep
        // following later type changes.
        nameEditedByUser = false;
    }

    @Override
    public void clearTitle() {
        etTitle.setText("");
        // Reset for the same reason as in applyTypeTitle.
        nameEditedByUser = false;
    }

    @Override
    public void discardUnsavedAttachments() {
        getPhotosFragment().discardUnsavedPhotos();
        getSoundsFragment().discardUnsavedSounds();
        getVideosFragment().discardUnsavedVideos();
        getDocumentsFragment().discardUnsavedDocuments();
    }

    /**
     * Opens the screen for a new record, since no record extra is put.
     */
    public static void start(Context context, Long childId) {
        Intent intent = new Intent(context, EditRecordActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.editRecord.EditRecordActivity.EXTRA_EDIT_CHILD_ID", childId);
        context.startActivity(intent);
    }//start

    public static void startWithRecord(Context context, Record record, Long childId) {
        Intent intent = new Intent(context, EditRecordActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.editRecord.EditRecordActivity.EXTRA_EDIT_RECORD", record);
        intent.putExtra("cz.gartelix.bety.ui.editRecord.EditRecordActivity.EXTRA_EDIT_CHILD_ID", childId);
        context.startActivity(intent);
    }//startWithRecord

    private void confirmExit() {
        // Each check only marks a change. The title counts as changed whenever it was typed in,
        // even if it ends up equal to the original.
        exitHelper.markChanged(isNameEditedByUser());
        exitHelper.markChanged(!getNote().equals(originalNote));
        exitHelper.markChanged(getSelectedType() != originalType);

        // Each attachment fragment reports its own changed flag.
        exitHelper.markChanged(getVideosFragment().isSomethingChanged());
        exitHelper.markChanged(getSoundsFragment().isSomethingChanged());
        exitHelper.markChanged(getPhotosFragment().isSomethingChanged());
        exitHelper.markChanged(getDocumentsFragment().isSomethingChanged());

        // ExitHandler is the callback the helper is given for discarding changes and leaving the
        // screen.
        exitHelper.confirmDiscard(new ExitHandler());
    }

    private void showRecord(Record record) {
        etTitle.setText(record.getTitle());
        tvDate.setText(TimeUtils.formatDate(this, record.getDate()));
        etNote.setText(record.getNote());
       // Attachment lines are revealed when the record has any attachment or when they were shown
       // before recreation.
       if (updateAttachmentIcons() || attachmentsShown) showAttachments();
    }

    /**
     * Rebuilds the measurement icons from the first measurement only, with one icon per non-zero
     * value. For example, weight 3.5, height 0 and temperature 36.6 add the weight and temperature
     * icons. Returns true when that measurement has a value or any attachment list is non-empty.
     */
    private boolean updateAttachmentIcons() {

        boolean anyAttachment = false;

        alvMeasurements.clearItems();
        if(!record.getMeasurements().isEmpty() && record.getMeasurements().get(0).isSetAtLeastOneMeasurementValue()) {
            Measurement measurement = record.getMeasurements().get(0);

            if (measurement.getWeight() != 0) {
                alvMeasurements.addResourceItem(R.drawable.ic_measurements_weight_normal__3x);
            }
            if (measurement.getHeight() != 0) {
                alvMeasurements.addResourceItem(R.drawable.ic_measurements_height_normal__3x);
            }
            if (measurement.getTemperature() != 0) {
                alvMeasurements.addResourceItem(R.drawable.ic_measurements_temperature_normal__3x);
            }
            anyAttachment = true;
        }
        if (!record.getRecordPhotos().isEmpty()) {
            anyAttachment = true;
        }
        if(!record.getSounds().isEmpty()) {
            anyAttachment = true;
        }
        if(!record.getVideos().isEmpty()) {
            anyAttachment = true;
        }
        if (!record.getDocuments().isEmpty()) {
            anyAttachment = true;
        }

        return anyAttachment;
    }

    @OnClick(R.id.tvDate)
    public void tvDateClick() {
        // The chosen date comes back through onEvent. This uses the framework fragment manager,
        // unlike the support manager that holds the attachment fragments.
        DatePickerFragment.newInstance(record.getDate()).show(getFragmentManager(), "datePicker");
        // Counted as a change as soon as the picker opens, even if the same date is kept.
        exitHelper.markChanged(true);
    }

    @OnClick(R.id.bShowAttachments)
    public void bShowAttachmentsClick() {
        // The keyboard is hidden first so the revealed lines are not covered by it.
        DisplayUtils.hideKeyboard(this);
        showAttachments();
    }

    @OnClick(R.id.ivRemove)
    public void ivRemoveClick() {
        // Deleting skips the unsaved-changes check and closes the screen. Cancel has no listener,
        // so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getDataManager().deleteRecord(record);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setTitle(R.string.delete_record_alert_dialog_title)
                .setMessage(R.string.deleteRecord)
                .create()
                .show();
    }

    private void showAttachments() {
        attachmentsShown = true;
        // The first child of llAttachments is hidden, and the others are revealed starting from
        // index 1. Calling this again replays the animation.
        llAttachments.getChildAt(0).setVisibility(View.GONE);
        animateAttachment(1, 40);
    }

    // Reveals the attachment lines one after another, each animation 1.5x longer than the previous one.
    private void animateAttachment(final int index, final int duration) {
        // Recursion stops after the last child. For children 1 to 4 the durations run 40, 60, 90
        // and 135 ms.
        if (index < llAttachments.getChildCount()) {
            final View attachmentLine = llAttachments.getChildAt(index);

            // Alpha and vertical scale start at zero before the view becomes visible, so the line
            // does not flash at full size.
            attachmentLine.setAlpha(0);
            attachmentLine.setScaleY(0);
            attachmentLine.setVisibility(View.VISIBLE);

            attachmentLine.animate()
                    .alpha(1).scaleY(1)
                    .setDuration(duration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            animateAttachment(index + 1, (int) (1.5f * duration));
                        }
                    });
        }
    }

    @Subscribe
    public void onEvent(TimestampHolder holder) {
        // Only the record and the label are updated here; the change flag was already set when the
        // picker opened.
        record.setDate(holder.timestamp);
        tvDate.setText(TimeUtils.formatDate(this, holder.timestamp));
    }

    private String capitalize(String s) {
        // Upper-cases only the first character, so "bath" becomes "Bath".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private boolean validateTitle() {
       // An empty title shows the error and returns false; otherwise any earlier error is cleared
       // and true is returned. A title made only of spaces passes, since only the length is
       // checked.
       return (TextUtils.isEmpty(getTitleText())) ? showErrorMsg() : hideErrorMsg();
    }

    private boolean showErrorMsg() {
        tilTitle.setError(getString(R.string.fill_title_error_msg));
        return false;
    }

    private boolean hideErrorMsg() {
        tilTitle.setError(null);
        return true;
    }

    /**
     * Forwards every selection to the presenter, which may replace the title for a new record.
     */
    private class TypeSelectionHandler implements RecordTypeSelectionView.SelectionListener {
        @Override
        public void onSelected(int type) {
            presenter.onTypeChanged(type);
        }
    }

    /**
     * Adding opens the measurement editor with a blank measurement when there is none, or with the
     * existing first one otherwise. The result comes back in onActivityResult under request code
     * 789.
     */
    private class AttachmentLineHandler implements AttachmentLineView.AttachmentActionListener {
        @Override public void onAddClick() {
            if (record.getMeasurements() == null || record.getMeasurements().isEmpty()) {
                EditMeasurementActivity.startEditForResult(EditRecordActivity.this, new Measurement(), 789);
            } else {
                EditMeasurementActivity.startEditForResult(EditRecordActivity.this,
                        record.getMeasurements().get(0), 789);
            }
        }

        @Override public void onItemClick(int position) {
            EditMeasurementActivity.startEditForResult(EditRecordActivity.this,
                    record.getMeasurements().get(0), 789);
        }
    }

    private class TitleWatcher implements TextWatcher {

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            nameEditedByUser = true;
        }

        @Override public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The presenter drops unsaved attachments first. Calling the superclass onBackPressed then
     * leaves the screen without going through this class's override, which would ask again.
     */
    private class ExitHandler implements UnsavedChangesContext.DiscardCallback {
        @Override
        public void run() {
            presenter.discardChanges();
            EditRecordActivity.super.onBackPressed();
        }
    }
}
