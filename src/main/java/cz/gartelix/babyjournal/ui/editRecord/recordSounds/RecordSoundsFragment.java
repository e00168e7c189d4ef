package cz.gartelix.babyjournal.ui.editRecord.recordSounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Sound;
import cz.gartelix.babyjournal.ui.editRecord.EditRecordActivity;
import cz.gartelix.babyjournal.ui.editRecord.EditRecordFragment;
import cz.gartelix.babyjournal.ui.playSound.PlaySoundActivity;
import cz.gartelix.babyjournal.ui.retrieveSound.RetrieveSoundActivity;
import cz.gartelix.babyjournal.views.AttachmentLineView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit-record line for the record's sounds: records through RetrieveSoundActivity and plays through
 * PlaySoundActivity. The line shows only sounds whose file still exists.
 */
public class RecordSoundsFragment extends EditRecordFragment implements AttachmentLineView.AttachmentActionListener {
    private static final int RETRIEVE_SOUND_REQUEST = 1093;
    private static final String ARG_SOUNDS = "stateSounds";

    private AttachmentLineView alvSounds;
    private ArrayList<Sound> sounds;

    public List<Sound> getSounds() {
        return sounds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_sounds, container, false);
        alvSounds = (AttachmentLineView) rootView.findViewById(R.id.alvSounds);
        alvSounds.setListener(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(ARG_SOUNDS, sounds);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A copy, as in the documents line: the record's own list changes only when it is saved.
        sounds = savedInstanceState != null ? (ArrayList<Sound>) savedInstanceState.getSerializable(ARG_SOUNDS)
                : new ArrayList<>(((EditRecordActivity) getActivity()).getRecord().getSounds());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after PlaySoundActivity, whose remove deletes the file.
        refreshAttachments();
    }

    @Override
    public void onAddClick() {
        startActivityForResult(new Intent(getActivity(), RetrieveSoundActivity.class), RETRIEVE_SOUND_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RETRIEVE_SOUND_REQUEST && resultCode == Activity.RESULT_OK) {
            // No id is set, which marks the sound as unsaved for discardUnsavedSounds.
            Sound sound = new Sound();
            sound.setPath(data.getStringExtra("cz.gartelix.bety.ui.recordSounds.RecordSoundsFragment.FILE_OF_RETRIEVED_SOUND"));
            sounds.add(sound);
            refreshAttachments();
            setSomethingChanged(true);
        }
    }

    @Override
    public void onItemClick(int which) {
        // `which` indexes the sounds whose file exists, as the line shows them.
        Intent intent = new Intent(getActivity(), PlaySoundActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.playSound.PlaySoundActivity.PATH_TO_SOUND_EXTRA", existingSounds().get(which).getPath());
        startActivity(intent);
    }

    private List<Sound> existingSounds() {
        List<Sound> existing = new ArrayList<>();
        for (Sound sound : sounds) {
            if (new File(sound.getPath()).exists()) {
                existing.add(sound);
            }
        }
        return existing;
    }

    private void refreshAttachments() {
        alvSounds.clearItems();
        for (Sound sound : existingSounds()) {
            alvSounds.addResourceItem(R.drawable.ic_sound_attachment);
        }
    }

    /**
     * Deletes the files of sounds without an id and drops them from the list.
     */
    public void discardUnsavedSounds() {
        ArrayList<Sound> savedSounds = new ArrayList<>();
        for (Sound sound : sounds) {
            if (sound.getId() > 0) {
                savedSounds.add(sound);
            } else {
                new File(sound.getPath()).delete();
            }
        }
        sounds = savedSounds;
    }
}
