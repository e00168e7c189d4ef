/*
 * Shows a timeline mixing photo rows and record rows in a RecyclerView. The item's type ordinal
 * acts as the view type: onCreateViewHolder picks a layout and holder class from it, and
 * onBindViewHolder sends each holder to the bind method for that class. Both bind methods trim a
 * vertical line to the middle of the first and last rows, and they show a sync icon while the item
 * is pending. Record rows also get an icon, a title and a pie chart built from their non-empty
 * attachment kinds. Clicks go to the shared listener with the holder's adapter position.
 */
package cz.gartelix.babyjournal.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.chart.PieChartDrawable;
import cz.gartelix.babyjournal.util.CircleTransform;
import cz.gartelix.babyjournal.util.TimeUtils;
import cz.gartelix.babyjournal.models.TimelineItem;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.views.RecordTypeSelectionView;

import java.util.ArrayList;
import java.util.List;

public class TimelineItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is stored by reference, not copied, so a caller that changes it must notify the
     * adapter.
     */
    private final List<TimelineItem> items;
    private final TimelineClickListener listener;

    public TimelineItemsAdapter(List<TimelineItem> items, TimelineClickListener listener) {
        this.items = items;
        this.listener = listener;
    }


    /**
     * The ordinal of the item's type becomes the view type, which the two methods below compare
     * against PHOTO.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        // Only PHOTO gets the photo layout, and every other type falls through to the record
        // layout and holder.
        if (viewType == TimelineItem.Type.PHOTO.ordinal()) {
            View view = inflater.inflate(R.layout.timeline_timeline_photo_item, parent, false);
            vh = new TimelinePhotoViewHolder(view, listener);
        } else {
            View view = inflater.inflate(R.layout.timeline_record_list_item, parent, false);
            vh = new RecordViewHolder(view, listener);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type stored on the holder matches the class built in onCreateViewHolder, so
        // each cast here fits the holder.
        if (holder.getItemViewType() == TimelineItem.Type.PHOTO.ordinal()) {
            bindPhotoViewHolder(((TimelinePhotoViewHolder) holder), position);
        } else {
            bindRecordViewHolder(((RecordViewHolder) holder), position);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindPhotoViewHolder(TimelinePhotoViewHolder holder, int position) {
        Context context = holder.ivTimelinePhoto.getContext();
        // Half the photo row height, e.g. a 64 px row gives 32 px, which moves the line's end to
        // the row's middle.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.timeline_timeline_photo_list_item_height) / 2;
        updateMargins(position, context, holder.vLine, margin);
        TimelinePhoto timelinePhoto = items.get(position).timelinePhoto;
        loadPhotoThumbnail(timelinePhoto, context, holder.ivTimelinePhoto);

        holder.tvDate.setText(TimeUtils.formatDate(context, timelinePhoto.getDate()));

        if (timelinePhoto.isPending()) {
            holder.ivSync.setVisibility(View.VISIBLE);
        } else {
            holder.ivSync.setVisibility(View.GONE);
        }
    }

    /**
     * Holders are recycled, so the non-edge branches reset each margin to 0. Without that reset, a
     * row that was once first or last would keep its shortened line. With a single item, position
     * 0 is both first and last, so both margins are set.
     */
    private void updateMargins(int position, Context context, View view, int margin) {
        boolean isFirst = position == 0;
        if (isFirst) {
            setTopMargin(view, margin);
        } else {
            setTopMargin(view, 0);
        }
        // For a list of 5 items only position 4 matches, because 4 + 1 == 5.
        boolean isLast = position + 1 == items.size();
        if (isLast) {
            setBottomMargin(view, margin);
        } else {
            setBottomMargin(view, 0);
        }
    }

    /**
     * The cast needs vLine's parent to be a RelativeLayout. The other three margins are kept as
     * they are.
     */
    private void setBottomMargin(View view, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
        view.setLayoutParams(params);
    }

    /**
     * Only the top margin changes here, and setLayoutParams applies it.
     */
    private void setTopMargin(View view, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * The image is scaled to a square as wide as the photo row is tall, center-cropped, then
     * clipped by CircleTransform. The "file:" prefix turns the stored path into a file URI for
     * Picasso.
     */
    private void loadPhotoThumbnail(TimelinePhoto timelinePhoto, Context context, ImageView imageView) {
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.timeline_timeline_photo_list_item_height);
        Picasso.with(context)
                .load("file:" + timelinePhoto.getPath())
                .resize(imageSize, imageSize)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imageView);
    }

    /**
     * Record rows read everything from the item's record field, while photo rows read
     * timelinePhoto instead.
     */
    private void bindRecordViewHolder(RecordViewHolder holder, int position) {
        Context context = holder.tvDate.getContext();

        int margin = context.getResources().getDimensionPixelSize(R.dimen.timeline_record_list_item_height) / 2;
        updateMargins(position, context, holder.vLine, margin);

        TimelineItem timelineItem = items.get(position);
        holder.tvTitle.setText(timelineItem.record.getTitle());
        // A new drawable is built on every bind, so the chart always follows the record's current
        // attachments.
        PieChartDrawable pieChartDrawable = createPieChart(context, timelineItem);
        holder.ivPieChart.setImageDrawable(pieChartDrawable);
        holder.ivIco.setImageResource(getRecordIconRes(timelineItem.record.getType()));
        holder.tvDate.setText(TimeUtils.formatDate(context, timelineItem.record.getDate()));
        if (timelineItem.record.isPending()) {
            holder.ivSync.setVisibility(View.VISIBLE);
        } else {
            holder.ivSync.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one color per non-empty attachment kind, in the fixed order photos, sounds, videos,
     * documents and measurements. For example, a record with photos and videos and nothing else
     * yields two colors, photo then video. A record with no attachments passes an empty list.
     */
    private PieChartDrawable createPieChart(Context context, TimelineItem timelineItem) {
        List<Integer> chartItems = new ArrayList<>();

        if (!timelineItem.record.getRecordPhotos().isEmpty()) {
            chartItems.add(ContextCompat.getColor(context, R.color.record_photo_attachment));
        }
        if (!timelineItem.record.getSounds().isEmpty()) {
            chartItems.add(ContextCompat.getColor(context, R.color.record_sound_attachment));
        }
        if (!timelineItem.record.getVideos().isEmpty()) {
            chartItems.add(ContextCompat.getColor(context, R.color.record_videos_attachment));
        }
        if (!timelineItem.record.getDocuments().isEmpty()) {
            chartItems.add(ContextCompat.getColor(context, R.color.record_document_attachment));
        }
        // Measurements count only when the first entry has at least one value set. An empty
        // measurement object adds no slice.
        if (!timelineItem.record.getMeasurements().isEmpty() && timelineItem.record.getMeasurements().get(0).isSetAtLeastOneMeasurementValue()) {
            chartItems.add(ContextCompat.getColor(context, R.color.record_measurements_attachment));
        }

        return new PieChartDrawable(context, chartItems);
    }

    /**
     * The record's type value is used directly as an index into milestoneIcons.
     */
    private int getRecordIconRes(int type) {
        return RecordTypeSelectionView.milestoneIcons[type];
    }

    /**
     * Both methods receive the adapter position of the clicked row, taken from getAdapterPosition
     * when the click happens.
     */
    public interface TimelineClickListener {
        void onRecordClick(int position);
        void onPhotoClick(int position);
    }

    /**
     * The whole row is clickable, and a click reports the row's position as a record click.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tvTitle) public TextView tvTitle;
        @Bind(R.id.tvDate) TextView tvDate;
        @Bind(R.id.ivIco) ImageView ivIco;
        @Bind(R.id.vLine) View vLine;
        @Bind(R.id.ivPieChart) ImageView ivPieChart;
        @Bind(R.id.ivSync) ImageView ivSync;
        private final TimelineClickListener listener;

        public RecordViewHolder(View itemView, TimelineClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being
            // removed, and that value reaches the listener unchanged.
            listener.onRecordClick(getAdapterPosition());
        }
    }

    /**
     * Photo rows report clicks through onPhotoClick, so the listener can tell them apart from
     * records at the same position.
     */
    public static class TimelinePhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.ivTimelinePhoto) ImageView ivTimelinePhoto;
        @Bind(R.id.tvDate) TextView tvDate;
        @Bind(R.id.vLine) View vLine;
        @Bind(R.id.ivSync) ImageView ivSync;
        private final TimelineClickListener listener;

        public TimelinePhotoViewHolder(View itemView, TimelineClickListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onPhotoClick(getAdapterPosition());
        }
    }

}
