/*
 * Shows timeline photos in a RecyclerView, each with a checkbox and a thumbnail loaded through
 * Picasso. Tapping a row adds the photo's id to the excluded set or removes it from the set, then
 * redraws that row with a payload. The payload overload refreshes only the checkbox, and a bind
 * without a payload also reloads the image.
 */
package cz.gartelix.babyjournal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.TimelinePhoto;

import java.util.List;
import java.util.Set;

/**
 * The set of excluded ids is kept by reference. Toggles here change the caller's set, and
 * getExcludedIds returns that same set.
 */
public class TimelinePhotosAdapter extends RecyclerView.Adapter<TimelinePhotosAdapter.ViewHolder> {

    private final List<TimelinePhoto> photos;
    private final Set<Long> excludedIds;
    private final Context context;

    public TimelinePhotosAdapter(Context context, List<TimelinePhoto> photos,
                                 Set<Long> excludedIds) {
        this.context = context;
        this.photos = photos;
        this.excludedIds = excludedIds;
    }

    public Set<Long> getExcludedIds() {
        return excludedIds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.timeline_photo_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Any non-empty payload list counts as a check change, even when RecyclerView merges several
     * payloads. Only the box is updated then, so the image does not reload.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            TimelinePhoto photo = photos.get(position);
            holder.cbProduct.setChecked(!excludedIds.contains(photo.getId()));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimelinePhoto photo = photos.get(position);
        // The box is checked while the photo's id is absent from excludedIds, and cleared once the
        // id is present.
        holder.cbProduct.setChecked(!excludedIds.contains(photo.getId()));
        Picasso.with(context)
                .load("file:" + photo.getPath())
                .fit()
                .centerCrop()
                .into(holder.ivTimelinePhoto);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Flips membership of the photo's id. For example, tapping a photo with id 7 that is not in
     * the set adds 7 and clears its box, and a second tap removes 7 again. The payload tells
     * onBindViewHolder to take the cheap path.
     */
    private void toggleSelection(int position) {
        long id = photos.get(position).getId();
        if (excludedIds.contains(id)) {
            excludedIds.remove(id);
        } else {
            excludedIds.add(id);
        }
        notifyItemChanged(position, "check changed");
    }

    /**
     * The holder is an inner class, so its click handler can call toggleSelection on the adapter
     * that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cbProduct) CheckBox cbProduct;
        @Bind(R.id.ivTimelinePhoto) ImageView ivTimelinePhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the toggle follows the row's current
                    // place in the list.
                    int position = TimelinePhotosAdapter.ViewHolder.this.getAdapterPosition();
                    toggleSelection(position);
                }
            });
        }
    }

}
