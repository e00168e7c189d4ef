/*
 * RecyclerView adapter listing children. Each row shows a name and a photo from a local file, a
 * progress bar while the child is downloading, and a sync icon while changes are pending. Rows are
 * inflated from children_list_item and bound through ButterKnife. Every row reports taps to one
 * shared ChildActionListener as an adapter position, so the listener must look the Child up in the
 * same list. The adapter keeps the list reference it was given, and changes to that list appear
 * only after the adapter is notified.
 */
package cz.gartelix.babyjournal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;
import cz.gartelix.babyjournal.models.Child;

import java.util.List;

public class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ViewHolder> {

    private List<Child> children;
    private final ChildActionListener listener;

    /**
     * Callbacks receive a position rather than a Child; this can be RecyclerView.NO_POSITION (-1)
     * if the row is being removed when tapped.
     */
    public interface ChildActionListener {
        void onEdit(int position);
        void onRemove(int position);
        void onRecords(int position);
    }

    public ChildrenAdapter(List<Child> children, ChildActionListener listener) {
        this.children = children;
        this.listener = listener;
    }

    @Override
    public ChildrenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.children_list_item, parent, false);
        return new ChildrenAdapter.ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ChildrenAdapter.ViewHolder holder, final int position) {
        // Any bound view gives a usable Context for Picasso; the edit button is simply one that is
        // always present.
        Context context = holder.bEdit.getContext();
        Child child = children.get(position);

        // set the visibility of download progress and sync icon
        int visibility = child.isDownloading() ? View.VISIBLE : View.GONE;
        holder.pbDownloading.setVisibility(visibility);
        // A demo child never shows the sync icon. Example: a pending demo child gets GONE, while a
        // pending regular child gets VISIBLE.
        boolean showSyncIcon = child.isPending() && !DemoChildManager.isDemoChild(child);
        visibility = showSyncIcon ? View.VISIBLE : View.GONE;
        holder.ivSync.setVisibility(visibility);

        holder.tvName.setText(child.getName());
        // The "file:" prefix makes Picasso read from local storage. fit() waits until the
        // ImageView is measured, then centerCrop fills it and crops the overflow, and the
        // placeholder shows until the image loads.
        Picasso.with(context).load("file:" + child.getMainPhotoPath())
                .placeholder(R.drawable.bg_any_facephoto).fit().centerCrop().into(holder.ivImage);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    /**
     * The holder is its own click listener for the whole row and for its three buttons.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ChildActionListener listener;

        @Bind(R.id.tvName)
        public TextView tvName;
        @Bind(R.id.ivImage)
        public ImageView ivImage;
        @Bind(R.id.bEdit)
        Button bEdit;
        @Bind(R.id.bRemove)
        Button bRemove;
        @Bind(R.id.bRecords)
        Button bRecords;
        @Bind(R.id.pbDownloading)
        ProgressBar pbDownloading;
        @Bind(R.id.ivSync)
        ImageView ivSync;

        public ViewHolder(View itemView, ChildActionListener listener) {
            super(itemView);
            // Binding has to come before the setOnClickListener calls, because the button fields
            // are null until then.
            ButterKnife.bind(this, itemView);

            // Setup on click listeners
            itemView.setOnClickListener(this);
            bEdit.setOnClickListener(this);
            bRecords.setOnClickListener(this);
            bRemove.setOnClickListener(this);

            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, not when the row was bound, so it
            // reflects any moves since binding.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.bRemove:
                    listener.onRemove(position);
                    break;
                case R.id.bEdit:
                    listener.onEdit(position);
                    break;
                // Covers both the records button and a tap on the row itself, so both open the
                // records.
                default:
                    listener.onRecords(position);
            }
        }
    }
}
