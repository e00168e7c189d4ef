package cz.gartelix.babyjournal.ui.editRecord.recordVideos;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.Video;
import cz.gartelix.babyjournal.ui.editRecord.AttachmentFilesFragment;
import cz.gartelix.babyjournal.ui.playVideo.PlayVideoActivity;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.gartelix.babyjournal.views.AttachmentLineView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Edit-record line for the record's videos: a picked video is copied into a file of the app and
 * plays through PlayVideoActivity.
 */
public class RecordVideosFragment extends AttachmentFilesFragment<Video> {
    private static final int PICK_VIDEO_REQUEST = 1094;

    public RecordVideosFragment() {
        super(R.layout.fragment_record_videos, R.id.alvVideos, "stateVideos");
    }

    public List<Video> getVideos() {
        return getAttachments();
    }

    public void discardUnsavedVideos() {
        discardUnsaved();
    }

    @Override
    protected List<Video> recordAttachments(Record record) {
        return record.getVideos();
    }

    @Override
    protected void showOnLine(AttachmentLineView line, Video video) {
        line.addVideoItem(video.getPath());
    }

    @Override
    protected void open(Video video) {
        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
        intent.putExtra(PlayVideoActivity.VIDEO_PATH_EXTRA, video.getPath());
        startActivity(intent);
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
                FileUtils.copyToFile(in, file);
            } catch (IOException e) {
                if (file != null) {
                    file.delete();
                }
                Toast.makeText(getActivity(), R.string.video_can_not_be_added, Toast.LENGTH_SHORT).show();
                return;
            }
            Video video = new Video();
            video.setPath(file.getAbsolutePath());
            addAttachment(video);
        }
    }
}
