/*
 * A labelled row with a coloured add button and a strip of round thumbnails for attachments. init
 * reads the style attributes, inflates the layout, binds the views and then obtains picasso from
 * the application's injector, so picasso is set before any item can be added. The three add
 * methods all go through addItem, which hides the title on the first item; clearItems shows it
 * again. Clicks on the add button and on items are passed to an AttachmentActionListener, items by
 * their index in the strip.
 */
package cz.gartelix.babyjournal.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import cz.gartelix.babyjournal.BetyApplication;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.util.CircleTransform;
import cz.gartelix.babyjournal.util.ClickGuard;
import cz.gartelix.babyjournal.util.DisplayUtils;
import cz.gartelix.babyjournal.util.VideoThumbnailHandler;

public class AttachmentLineView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept because addItem inflates every thumbnail with it.
     */
    private LayoutInflater inflater;
    public Picasso picasso;
    /**
     * Opaque default colour used both for the button tint and for the title text.
     */
    private int color = 0xFF77AA33;
    private int iconResId = R.drawable.ic_floatingbutton_record;
    private int strokeResId = R.drawable.purple_stroke_circle;
    private String title;
    /**
     * True while the strip has no items; the title is visible only in this state.
     */
    private boolean emptyState = true;
    private AttachmentActionListener listener = null;

    @Bind(R.id.bAddAttachment)
    FloatingActionButton bAddAttachment;
    @Bind(R.id.tvAttachmentTypeName)
    TextView tvAttachmentTypeName;
    @Bind(R.id.llAttachmentItems)
    LinearLayout llAttachmentItems;

    public AttachmentLineView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AttachmentLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AttachmentLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setListener(AttachmentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the clicked item by identity among the strip's children, so the index matches
     * insertion order since the last clearItems. A listener must be set before items are clicked,
     * since it is called here without a check.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < llAttachmentItems.getChildCount(); i++) {
            if (llAttachmentItems.getChildAt(i) == v) {
                listener.onItemClick(i);
                break;
            }
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Any attribute left unset keeps the field default, except title, which stays null.
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.AttachmentLineView, defStyle, 0);

        title = typedArray.getString(R.styleable.AttachmentLineView_lineTitle);
        color = typedArray.getColor(R.styleable.AttachmentLineView_lineColor, color);
        iconResId = typedArray.getResourceId(R.styleable.AttachmentLineView_lineIcon, iconResId);
        strokeResId = typedArray.getResourceId(R.styleable.AttachmentLineView_lineStroke, strokeResId);

        typedArray.recycle();


        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's views become children of this view, which lets
        // ButterKnife.bind(this) find them.
        inflater.inflate(R.layout.attachment_line_view, this, true);
        ButterKnife.bind(this);

        bAddAttachment.setImageResource(iconResId);
        bAddAttachment.setBackgroundTintList(ColorStateList.valueOf(color));
        tvAttachmentTypeName.setText(title);
        tvAttachmentTypeName.setTextColor(color);

        //get app component and inject objects to this
        ((BetyApplication) context.getApplicationContext())
                .getAppComponent()
                .inject(this);
    }

    public void addVideoItem(String path) {
        // Prefixes the path with VideoThumbnailHandler's scheme instead of "file:", so Picasso
        // resolves it through that scheme.
        addItem(0, VideoThumbnailHandler.videoScheme + ":" + path);
    }

    public void addFileItem(String path) {
        addItem(0, "file:" + path);
    }

    /**
     * Passes a null uri so addItem loads the drawable by id, without the circle transform.
     */
    public void addResourceItem(int resId) {
        addItem(resId, null);
    }

    /**
     * A non-null uri takes priority over resId, so the video and file variants always pass 0.
     * For example, addFileItem("/a.jpg") loads "file:/a.jpg".
     */
    private void addItem(int resId, String uri) {
        if (emptyState) {
            tvAttachmentTypeName.setVisibility(GONE);
            emptyState = false;
        }
        // With attachToRoot false the item gets LinearLayout params from llAttachmentItems but is
        // not added yet, which makes the cast below valid.
        View item = inflater.inflate(R.layout.record_attachment_item, llAttachmentItems, false);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
        // Converts the 16 dp gap between items to pixels for this screen.
        lp.rightMargin = DisplayUtils.dpToPx(getContext(), 16.0F);
        item.setLayoutParams(lp);

        ImageView ivIco = ButterKnife.findById(item, R.id.ivRecordAttachment);
        ImageView ivStrokeCircle = ButterKnife.findById(item, R.id.ivStrokeCircle);

        ivStrokeCircle.setImageResource(strokeResId);

        // The item is added before its image loads, so its child index is fixed now and matches
        // what onClick reports.
        llAttachmentItems.addView(item);

        if (uri != null) {
            picasso.load(uri).fit().centerCrop().transform(new CircleTransform()).into(ivIco);
        } else {
            picasso.load(resId).fit().centerCrop().into(ivIco);
        }
        // This view is the listener for every item; onClick works out which one was tapped.
        item.setOnClickListener(this);
    }

    /**
     * One guard shared by all add-button clicks; ClickGuard decides what counts as a double click.
     */
    ClickGuard clickGuard = new ClickGuard();

    @OnClick(R.id.bAddAttachment)
    public void bAddAttachmentClick() {
        // When no listener is set, a toast is shown instead of forwarding the click.
        if (!clickGuard.isDoubleClick()) {
            if (listener != null) {
                listener.onAddClick();
            } else {
                Toast.makeText(getContext(), "Feature is not complete", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes every item and restores the empty state, so the next addItem hides the title again.
     */
    public void clearItems() {
        llAttachmentItems.removeViews(0, llAttachmentItems.getChildCount());
        tvAttachmentTypeName.setVisibility(VISIBLE);
        emptyState = true;
    }

    /**
     * onItemClick gets the item's child index, counted from 0 in insertion order.
     */
    public interface AttachmentActionListener {
        void onAddClick();

        void onItemClick(int position);
    }
}
