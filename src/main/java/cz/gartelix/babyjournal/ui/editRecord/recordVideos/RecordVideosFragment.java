package cz.gartelix.babyjournal.ui.editRecord.recordVideos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Video;
import cz.gartelix.babyjournal.ui.editRecord.EditRecordActivity;
import cz.gartelix.babyjournal.ui.editRecord.EditRecordFragment;
import cz.gartelix.babyjournal.ui.playVideo.PlayVideoActivity;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.gartelix.babyjournal.views.AttachmentLineView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit-record line for the record's videos: a picked video is copied into a file of the app and
 * plays through PlayVideoActivity. The line shows only videos whose file still exists.
 */
public class RecordVideosFragment extends EditRecordFragment implements AttachmentLineView.AttachmentActionListener {
    private static final int PICK_VIDEO_REQUEST = 1094;
    private static final String ARG_VIDEOS = "stateVideos";

    private AttachmentLineView alvVideos;
    private ArrayList<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_videos, container, false);
        alvVideos = (AttachmentLineView) rootView.findViewById(R.id.alvVideos);
        alvVideos.setListener(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(ARG_VIDEOS, videos);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A copy, as in the documents line: the record's own list changes only when it is saved.
        videos = savedInstanceState != null ? (ArrayList<Video>) savedInstanceState.getSerializable(ARG_VIDEOS)
                : new ArrayList<>(((EditRecordActivity) getActivity()).getRecord().getVideos());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after PlayVideoActivity, whose remove deletes the file.
        refreshAttachments();
    }

    @Override
    public void onAddClick() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_VIDEO_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = null;
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                if (in == null) {
                    throw new IOException("no video at " + data.getData());
                }
                file = FileUtils.createTempFileWithTimestamp(getActivity(), ".mp4", "video_");
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                if (file != null) {
                    file.delete();
                }
                Toast.makeText(getActivity(), R.string.video_can_not_be_added, Toast.LENGTH_SHORT).show();
                return;
            }
            // No id is set, which marks the video as unsaved for discardUnsavedVideos.
            Video video = new Video();
            video.setPath(file.getAbsolutePath());
            videos.add(video);
            refreshAttachments();
            setSomethingChanged(true);
        }
    }

    @Override
    public void onItemClick(int which) {
        // `which` indexes the videos whose file exists, as the line shows them.
        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
        intent.putExtra(PlayVideoActivity.VIDEO_PATH_EXTRA, existingVideos().get(which).getPath());
        startActivity(intent);
    }

    private List<Video> existingVideos() {
        List<Video> existing = new ArrayList<>();
        for (Video video : videos) {
            if (new File(video.getPath()).exists()) {
                existing.add(video);
            }
        }
        return existing;
    }

    private void refreshAttachments() {
        alvVideos.clearItems();
        for (Video video : existingVideos()) {
            alvVideos.addContentItem(video.getPath());
        }
    }

    /**
     * Deletes the files of videos without an id and drops them from the list.
     */
    public void discardUnsavedVideos() {
        ArrayList<Video> savedVideos = new ArrayList<>();
        for (Video video : videos) {
            if (video.getId() > 0) {
                savedVideos.add(video);
            } else {
                new File(video.getPath()).delete();
            }
        }
        videos = savedVideos;
    }
}
