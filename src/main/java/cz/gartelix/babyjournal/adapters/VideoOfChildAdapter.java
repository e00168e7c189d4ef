/*
 * Lists child videos in a RecyclerView with one highlighted item. The constructor gets a Picasso
 * instance from the application's component, and that instance draws each preview from a "video:"
 * path. Each bind shows the overlay only on the selected position and the sync icon on pending
 * videos. It also reads the video's length from the file with MediaMetadataRetriever.
 * setSelectedPosition redraws the old and the new selection, and taps on a preview go to the
 * listener.
 */
package cz.gartelix.babyjournal.adapters;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import cz.gartelix.babyjournal.BetyApplication;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.FaceVideo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VideoOfChildAdapter extends RecyclerView.Adapter<VideoOfChildAdapter.ViewHolder> {

    /**
     * Package-private so the members injector in this package can set it. It is null until inject
     * runs in the constructor.
     */
    Picasso picasso;
    /**
     * Starts at 0, so the first video shows the overlay before any selection is made.
     */
    private int selectedPosition = 0;
    private final VideoClickListener listener;
    private final List<FaceVideo> videos;

    public VideoOfChildAdapter(List<FaceVideo> videos, VideoClickListener listener,
                               Context context) {
        this.videos = videos;
        this.listener = listener;
        ((BetyApplication) context.getApplicationContext()).getAppComponent().inject(this);
    }

    public void setSelectedPosition(int selectedPosition) {
        // The old value is read before the field is overwritten, so both the previous and the new
        // position are redrawn.
        int prev = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // If the new position equals the old one, the same row is simply notified twice.
        notifyItemChanged(prev);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_of_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // fit() waits until the preview is measured, then scales the frame inside its bounds
        // without cropping.
        picasso.load("video:" + videos.get(position).getPath()).fit().centerInside().into(holder.ivVideoPreview);
        holder.vSelectedOverlay.setVisibility(position == selectedPosition ?
                View.VISIBLE : View.GONE);

        holder.ivSync.setVisibility(videos.get(position).isPending() ?
                View.VISIBLE : View.GONE);

        // The metadata is read on every bind, including each time a row is recycled.
        setDurationText(position, holder.tvDuration);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Reads the length in milliseconds and formats it as minutes and seconds. For example, 83500
     * ms shows "01:23". The pattern has no hour field, so 3700000 ms shows "01:40".
     */
    private void setDurationText(int position, TextView tvDuration) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(tvDuration.getContext(),
                    Uri.fromFile(new File(videos.get(position).getPath())));
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = Long.parseLong(durationStr);
            // the duration is a length of time, so it must not be shifted by the device time zone
            SimpleDateFormat lengthFormat = new SimpleDateFormat("mm:ss", Locale.US);
            lengthFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String videoLength = lengthFormat.format(duration);
            tvDuration.setText(videoLength);

        } catch (Exception e) {
            // Any failure, such as an unreadable file or a missing duration that makes parseLong
            // throw, is logged, and a recycled row drops the duration of its earlier video.
            Log.i("VideoOfChildAdapter", "corrupted file " + String.valueOf(videos.get(position)));
            tvDuration.setText(null);
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                // Nothing more can be freed.
            }
        }
    }

    public interface VideoClickListener {
        void onVideoClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.ivVideoPreview) ImageView ivVideoPreview;
        @Bind(R.id.vSelectedOverlay) View vSelectedOverlay;
        @Bind(R.id.tvDuration) TextView tvDuration;
        @Bind(R.id.ivSync) ImageView ivSync;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the preview image listens for clicks, so taps elsewhere in the item are not
            // reported.
            ivVideoPreview.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onVideoClick(getAdapterPosition());
        }
    }
}
