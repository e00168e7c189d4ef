/*
 * Edits a single Child. The child comes from the launch intent, or from saved state after
 * recreation, and is shown in name, gender, birthday and photo-reminder widgets. A picked birthday
 * arrives over EventBus and is written straight into the Child. Name, gender and reminder delay
 * are copied in only when the presenter's save() calls fillChildFromInputs. A new photo goes into
 * a temporary file that the crop screen fills; it replaces the main photo on save. When the user
 * leaves, an UnsavedChangesContext is fed a widget-versus-original comparison plus explicit marks
 * for birthday and photo changes.
 */
package cz.gartelix.babyjournal.ui.editChild;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.events.TimestampHolder;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.ui.DatePickerFragment;
import cz.gartelix.babyjournal.util.ClickGuard;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.gartelix.babyjournal.util.TimeUtils;
import cz.gartelix.babyjournal.util.UnsavedChangesContext;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.ui.retrieveCroppedPhoto.RetrieveCroppedPhotoActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class EditChildActivity extends BaseActivity implements EditChildView {

    /**
     * Tags the crop-screen launch so that onActivityResult can recognise its result.
     */
    private static final int CROP_PHOTO_REQUEST_CODE = 620;

    @Bind(R.id.sPhotoNotification)
    Spinner sPhotoNotification;

    @Bind(R.id.etChildName)
    EditText etChildName;

    @Bind(R.id.tvBirthday)
    TextView tvBirthday;

    /**
     * Set by EditChildActivityMembersInjector during getAppComponent().inject in onCreate, so it
     * is only usable after that call.
     */
    EditChildPresenter presenter;

    @Bind(R.id.rbBoy)
    RadioButton rbBoy;

    @Bind(R.id.rbGirl)
    RadioButton rbGirl;

    ChildRepository childRepository;

    @Bind(R.id.ivTimelinePhoto)
    ImageView ivChildPhoto;

    @Bind(R.id.llEditChildInputs)
    LinearLayout llEditChildInputs;
    /**
     * File the crop screen writes into. It is null until createTempPhotoFile succeeds, kept across
     * recreation through saved state, and reset to null by deleteTempPhoto.
     */
    private String tempFilePath;
    /**
     * The same object is handed to the presenter, so birthday changes made here and the fills done
     * in save() land on one instance.
     */
    private Child child;

    // Original values, used for detecting changes
    private int originalNotificationDelay;
    private String originalName;
    private int originalGender;
    /**
     * Decides whether leaving needs a discard confirmation. It is fed by hasChanges and by
     * markChanged(true) after a birthday or photo change.
     */
    private UnsavedChangesContext exitConfirmer;


    /**
     * Guards against repeated clicks
     */
    ClickGuard clickGuard = new ClickGuard();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before ButterKnife.bind and before any presenter call below, because
        // presenter is null until then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_child);
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        setupActionBar();

        if (savedInstanceState != null) {
            child = (Child) savedInstanceState.getSerializable(STATE_CHILD);
            tempFilePath = savedInstanceState.getString(STATE_TEMP_FILE_PATH, null);
        } else {
            loadChild();
        }
        // The adapter has to be in place before populateFields, whose setSelection picks a row of
        // this adapter.
        setupNotificationSpinner();

        populateFields(child);

        // The presenter is given the activity's own Child reference, not a copy.
        presenter.attachView(this);
        presenter.setChild(child);

        // setTransitionName exists only from Lollipop on; the name passed in the intent lets the
        // photo take part in a shared-element transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = getIntent().getStringExtra("TRANS_NAME");
            ivChildPhoto.setTransitionName(transitionName);
        }
        // Starts the input block invisible and fades it to full opacity after a 300 ms delay.
        llEditChildInputs.setAlpha(0f);
        llEditChildInputs.animate().alpha(1f).setStartDelay(300);

        // The Child receives name, gender and delay only on save, so these captured values remain
        // the launch values even after recreation from saved state.
        originalNotificationDelay = child.getFacePhotoNotification();
        originalName = child.getName();
        originalGender = child.getGender();
        exitConfirmer = new UnsavedChangesContext(this);
        // A birthday or photo change reported before recreation still counts.
        if (savedInstanceState != null) {
            exitConfirmer.markChanged(savedInstanceState.getBoolean(STATE_CHANGED));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the Child, which may already hold a new birthday or photo path, and the changed
        // flag, so a pending edit survives recreation.
        outState.putString(STATE_TEMP_FILE_PATH, tempFilePath);
        outState.putSerializable(STATE_CHILD, child);
        outState.putBoolean(STATE_CHANGED, exitConfirmer.isChanged());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_generic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause, so the date picker's TimestampHolder
        // reaches onEvent only while this screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow follows the same exit path as the back button.
                exitConfirmer.markChanged(hasChanges());
                exitConfirmer.confirmDiscard(createExitCallback());
                break;

            case R.id.action_confirm:
                // When validation fails the screen stays open with an error on the name field;
                // nothing is saved.
                if (validateInput()) {
                    presenter.save();
                    finish();
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CROP_PHOTO_REQUEST_CODE:
                // A successful crop reloads the photo and marks a change, because hasChanges does
                // not compare photos.
                if (resultCode == RESULT_OK) {
                    onPhotoCropped();
                    exitConfirmer.markChanged(true);
                } else {
                    presenter.onCropCancelled();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitConfirmer.markChanged(hasChanges());
        exitConfirmer.confirmDiscard(createExitCallback());
    }

    private boolean hasChanges() {
        // Only gender, name and reminder delay are compared. Birthday and photo changes are
        // tracked through markChanged(true) instead. The name comparison is exact, so changing
        // "ab" to "ab " counts as a change.
        return originalGender != getSelectedGender()
                || !originalName.equals(getEnteredName())
                || originalNotificationDelay != getSelectedNotificationDelay();
    }

    private UnsavedChangesContext.DiscardCallback createExitCallback() {
        return new UnsavedChangesContext.DiscardCallback() {
            @Override
            public void run() {
                presenter.discardTempPhoto();
                // EditChildActivity.super reaches BaseActivity's onBackPressed; calling the
                // overridden onBackPressed here would start the confirmation again.
                EditChildActivity.super.onBackPressed();
            }
        };
    }

    private void setupActionBar() {
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Child");
    }

    private void loadChild() {
        // With no child in the intent, a new one is built with an empty name, the current time as
        // birthday and last-notified time, and a 30 reminder delay.
        child = (Child) getIntent().getSerializableExtra(EXTRA_EDIT_CHILD);
        if (child == null) {
            child = new Child();
            child.setName("");
            child.setBirthday(TimeUtils.currentTimeSeconds());
            child.setFacePhotoNotification(30);
            child.setChildLastTimeNotifiedAboutFacePhoto(TimeUtils.currentTimeSeconds());
        }
    }

    private void setupNotificationSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                buildNotificationLabels());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sPhotoNotification.setAdapter(adapter);
    }

    private String[] buildNotificationLabels() {
        int[] delayValues = getResources().getIntArray(R.array.photo_notification_delay_values_array);
        String[] outputs = new String[delayValues.length];
        for (int i = 0; i < delayValues.length; i++) {

            // Position 0 is always labelled with the never string, whatever value the array holds
            // there.
            if (i == 0) {
                outputs[i] = getResources().getString(R.string.never);
            } else {
                // The value picks the plural form and also fills the format argument, so a value
                // of 30 gives the plural string for 30 with 30 inserted.
                outputs[i] = getResources().getQuantityString(R.plurals.photo_notification_delay_values_array,
                        delayValues[i], delayValues[i]);
            }
        }
        return outputs;
    }

    @Override
    public void createTempPhotoFile() {
        try {
            // If creation throws, a toast is shown and tempFilePath keeps its previous value.
            File photoFile = FileUtils.createImageFile(this);
            tempFilePath = photoFile.getAbsolutePath();
        } catch (IOException e) {
            Toast.makeText(this, "Photo can't be taken", Toast.LENGTH_SHORT).show();
            Log.e("EditChildActivity", "createTempPhotoFile: " + e);
        }
    }

    @Override
    public boolean hasTempPhoto() {
        // Null and an empty string both count as no temp photo.
        return !TextUtils.isEmpty(tempFilePath);
    }

    private void onPhotoCropped() {
        // Each crop writes into the same temp path, so Picasso's cached image for that file URI is
        // dropped before the photo is shown again.
        invalidatePhotoCache();
        showPhoto(tempFilePath);
    }

    private void invalidatePhotoCache() {
        Picasso.with(this)
                .invalidate("file:" + tempFilePath);
    }

    @Override
    public void deleteTempPhoto() {
        new File(tempFilePath).delete();
        // Clearing the path makes hasTempPhoto false, so a later discard does not delete it twice.
        tempFilePath = null;
    }

    @Override
    public void deleteMainPhoto() {
        String oldFilePath = child.getMainPhotoPath();
        // The Child's path is cleared before the file is deleted; save() then stores the temp path
        // in its place.
        child.setMainPhotoPath(null);
        new File(oldFilePath).delete();
    }

    @Override
    public String getTempPhotoPath() {
        return tempFilePath;
    }

    private boolean validateInput() {
        boolean result = true;
        String enteredName = getEnteredName();
        // Trimming rejects a name of spaces only, but getEnteredName stays untrimmed, so
        // surrounding spaces are saved as typed.
        if (TextUtils.isEmpty(enteredName.trim())) {
            result = false;
            etChildName.setError(getResources().getString(R.string.please_enter_name_of_child));
        } else {
            etChildName.setError(null);
        }

        return result;
    }

    @Override
    public void fillChildFromInputs(Child child) {
        // Called from the presenter's save(); it writes the current widget values into the Child
        // passed in.
        child.setGender(getSelectedGender());
        child.setName(getEnteredName());
        child.setFacePhotoNotification(getSelectedNotificationDelay());
    }

    @Override
    public void openCropPhoto() {
        Intent intent = new Intent(this, RetrieveCroppedPhotoActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE", tempFilePath);
        // The slide-up bundle sets the animation of the crop-screen launch, and the result comes
        // back under CROP_PHOTO_REQUEST_CODE.
        startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE,
                RetrieveCroppedPhotoActivity.createSlideUpBundle(this));
    }

    @OnClick(R.id.fabSetChildPhoto)
    public void fabSetChildPhotoClick() {
        if (!clickGuard.isDoubleClick())
            presenter.onSetPhotoClicked();
    }

    @OnClick(R.id.tvBirthday)
    public void tvBirthdayClick() {
        // The picker starts at the current birthday; the chosen date comes back as a
        // TimestampHolder event to onEvent, not as a return value.
        DialogFragment newFragment = DatePickerFragment.newInstance(this.child.getBirthday());
        newFragment.show(getFragmentManager(), "timePicker");
    }

    /**
     * Receives the picked birthday from EventBus; a date in the future is replaced by the current time
     */
    @Subscribe
    public void onEvent(TimestampHolder holder) {
        long newBirthday = holder.timestamp;
        long currentTime = TimeUtils.currentTimeSeconds();
        // Values are in seconds. If the current time is 500 and the picked time is 800, the
        // birthday stored and shown is 500.
        if (currentTime < holder.timestamp){
            newBirthday = currentTime;
            Toast.makeText(this, R.string.birth_bigger_than_current_date, Toast.LENGTH_SHORT).show();
        }
        child.setBirthday(newBirthday);
        tvBirthday.setText(TimeUtils.formatDate(this, newBirthday));
        exitConfirmer.markChanged(true);
    }

    private void populateFields(Child child) {
        etChildName.setText(child.getName());
        tvBirthday.setText(TimeUtils.formatDate(this, child.getBirthday()));

        // Gender 0 checks the boy button; any other value checks the girl button.
        // getSelectedGender maps back the same way.
        if (child.getGender() == 0) {
            rbBoy.setChecked(true);
        } else {
            rbGirl.setChecked(true);
        }

        // binarySearch requires the resource array to be in ascending order. The returned position
        // is used directly as the spinner row, matching the label order from
        // buildNotificationLabels.
        int notificationIndex =
                Arrays.binarySearch(getResources().getIntArray(R.array.photo_notification_delay_values_array),
                        child.getFacePhotoNotification());

        showPhoto(child.getMainPhotoPath());
        sPhotoNotification.setSelection(notificationIndex);
    }

    private void showPhoto(String path) {
        Picasso.with(this)
                .load("file:" + path)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.bg_any_facephoto)
                .into(ivChildPhoto);
    }

    private String getEnteredName() {
        return etChildName.getText().toString();
    }

    private int getSelectedGender() {
        return rbBoy.isChecked() ? 0 : 1;
    }

    private int getSelectedNotificationDelay() {
        // The spinner row indexes the same resource array the labels were built from, so row i
        // maps back to delay value i.
        return getResources().getIntArray(R.array.photo_notification_delay_values_array)[sPhotoNotification.getSelectedItemPosition()];
    }


    /**
     * Passing null as childToEdit makes loadChild create a new child, so the same screen serves
     * both adding and editing.
     */
    public static void start(Context context, Child childToEdit) {
        Intent starter = new Intent(context, EditChildActivity.class);
        starter.putExtra(EXTRA_EDIT_CHILD, childToEdit);
        context.startActivity(starter);
    }

    /**
     * Keys for the launch extra and for the three values kept in saved instance state.
     */
    private static final String EXTRA_EDIT_CHILD = "cz.gartelix.bety.ui.editChild.EditChildActivity.EXTRA_EDIT_CHILD";
    private static final String STATE_TEMP_FILE_PATH = "tempFilePath";
    private static final String STATE_CHILD = "child";
    private static final String STATE_CHANGED = "changed";


}
