/*
 * RecyclerView adapter listing a fixed table of third-party libraries. Each row shows a name and a
 * button that opens the library's project page through an ACTION_VIEW intent. The table is static,
 * so the item count and contents never change at runtime. Rows are inflated from library_item and
 * bound through ButterKnife in LibraryHolder.
 */
package cz.gartelix.babyjournal.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.LibraryHolder> {

    /**
     * Array order is display order, and the adapter position indexes straight into this array.
     */
    private static final LibraryItem[] libraries = {
            new LibraryItem("Android support libs", "https://android.googlesource.com/platform/frameworks/support/",
                    "http://developer.android.com/assets/images/android_logo@2x.png"),
            new LibraryItem("ButterKnife", "http://jakewharton.github.io/butterknife/", "https://avatars.githubusercontent.com/u/66577"),
            new LibraryItem("Mockito", "http://mockito.org/", "https://avatars1.githubusercontent.com/u/2054056"),
            new LibraryItem("Dagger", "https://github.com/google/dagger",
                    "http://developer.android.com/assets/images/android_logo@2x.png"),
            new LibraryItem("Gson", "https://github.com/google/gson",
                    "http://developer.android.com/assets/images/android_logo@2x.png"),
            new LibraryItem("EventBus", "https://github.com/greenrobot/EventBus", "https://avatars2.githubusercontent.com/u/242242"),
            new LibraryItem("Cropper", "https://github.com/edmodo/cropper", "https://avatars3.githubusercontent.com/u/882136"),
            new LibraryItem("Picasso", "http://square.github.io/picasso/", "https://avatars2.githubusercontent.com/u/82592"),
            new LibraryItem("MPAndroidChart", "https://github.com/PhilJay/MPAndroidChart", "https://avatars3.githubusercontent.com/u/6759734"),
            new LibraryItem("PhotoView", "https://github.com/chrisbanes/PhotoView", "https://avatars3.githubusercontent.com/u/227486")
    };

    public LibraryAdapter(Context context) {
    }

    @Override
    public LibraryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.library_item, parent, false);
        return new LibraryHolder(view);
    }

    @Override
    public void onBindViewHolder(final LibraryHolder holder, int position) {
        final LibraryItem item = libraries[position];
        holder.name.setText(item.name);
        // A new listener is set on every bind, replacing the old one, so a recycled row's button
        // always opens the URL of the item it now shows.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = holder.link.getContext();
                // Uri.parse does not check the string, so each url entry must be a complete
                // address that some app can open.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
            }
        };
        holder.link.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return libraries.length;
    }

    public static class LibraryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tvLibName)
        TextView name;
        @Bind(R.id.bLibLink)
        Button link;

        /**
         * Binding in the constructor ensures the name and link fields are set before the first
         * onBindViewHolder.
         */
        public LibraryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Immutable entry holding a display name, a project page URL and a logo URL.
     */
    private static class LibraryItem {

        public final String name;
        public final String url;
        public final String logoUrl;

        public LibraryItem(String name, String url, String logoUrl) {
            this.name = name;
            this.url = url;
            this.logoUrl = logoUrl;
        }
    }
}
