package cz.gartelix.babyjournal.ui.editRecord.recordSounds;

import android.app.Activity;
import android.content.Intent;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.Sound;
import cz.gartelix.babyjournal.ui.editRecord.AttachmentFilesFragment;
import cz.gartelix.babyjournal.ui.playSound.PlaySoundActivity;
import cz.gartelix.babyjournal.ui.retrieveSound.RetrieveSoundActivity;
import cz.gartelix.babyjournal.views.AttachmentLineView;

import java.util.List;

/**
 * Edit-record line for the record's sounds: records through RetrieveSoundActivity and plays through
 * PlaySoundActivity.
 */
public class RecordSoundsFragment extends AttachmentFilesFragment<Sound> {
    private static final int RETRIEVE_SOUND_REQUEST = 1093;

    public RecordSoundsFragment() {
        super(R.layout.fragment_record_sounds, R.id.alvSounds, "stateSounds");
    }

    public List<Sound> getSounds() {
        return getAttachments();
    }

    public void discardUnsavedSounds() {
        discardUnsaved();
    }

    @Override
    protected List<Sound> recordAttachments(Record record) {
        return record.getSounds();
    }

    @Override
    protected void showOnLine(AttachmentLineView line, Sound sound) {
        line.addResourceItem(R.drawable.ic_sound_attachment);
    }

    @Override
    protected void open(Sound sound) {
        Intent intent = new Intent(getActivity(), PlaySoundActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.playSound.PlaySoundActivity.PATH_TO_SOUND_EXTRA", sound.getPath());
        startActivity(intent);
    }

    @Override
    public void onAddClick() {
        startActivityForResult(new Intent(getActivity(), RetrieveSoundActivity.class), RETRIEVE_SOUND_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RETRIEVE_SOUND_REQUEST && resultCode == Activity.RESULT_OK) {
            Sound sound = new Sound();
            sound.setPath(data.getStringExtra("cz.gartelix.bety.ui.recordSounds.RecordSoundsFragment.FILE_OF_RETRIEVED_SOUND"));
            addAttachment(sound);
        }
    }
}
