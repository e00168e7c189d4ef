/*
 * A horizontally scrolling row of milestone type icons, one of which is marked as selected. The
 * row is rebuilt from milestoneIcons whenever the selection changes, through setSelectedType or a
 * tap, and a tap also notifies the SelectionListener. Nothing is built at construction, so
 * setSelectedType must be called once before any icon appears; scrollToSelected then brings the
 * chosen icon into view.
 */
package cz.gartelix.babyjournal.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class RecordTypeSelectionView extends RelativeLayout {

    /**
     * The array index is the type number used by selectedType and onSelected, so reordering
     * entries changes what each stored number means.
     */
    public static final int[] milestoneIcons = {
            R.drawable.ic_milestone_active_general__3x,
            R.drawable.ic_milestone_active_smile__3x,
            R.drawable.ic_milestone_active_steps__3x,
            R.drawable.ic_milestone_active_words__3x,
            R.drawable.ic_milestone_active_teeth_new__3x,
            R.drawable.ic_milestone_active_teeth_lost__3x,
            R.drawable.ic_milestone_active_birthday__3x,
            R.drawable.ic_milestone_active_halloween__3x,
            R.drawable.ic_milestone_active_christmas__3x,
            R.drawable.ic_milestone_active_disease__3x,
            R.drawable.ic_milestone_active_failure__3x,
            R.drawable.ic_milestone_active_injury__3x,
            R.drawable.ic_milestone_active_vaccination__3x,
            R.drawable.ic_milestone_active_succes__3x,
            R.drawable.ic_milestone_active_education__3x
    };

    @Bind(R.id.llMilestoneTypes)
    LinearLayout llMilestoneTypes;
    @Bind(R.id.hsvRecordTypeSelection)
    HorizontalScrollView hsvRecordTypeSelection;

    /**
     * Index into milestoneIcons, 0 until set; a value outside the array marks no icon.
     */
    private int selectedType;
    private SelectionListener listener;

    public RecordTypeSelectionView(Context context) {
        super(context);
        init(context);
    }

    public RecordTypeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordTypeSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        populateTypes();
    }

    public void setOnSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.record_type_selection, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Recreates every item instead of updating the old ones, and each new item gets a click
     * listener bound to its index.
     */
    private void populateTypes() {
        llMilestoneTypes.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < milestoneIcons.length; i++) {
            View item = layoutInflater.inflate(R.layout.record_type_item, llMilestoneTypes, false);
            ImageView ivIco = ButterKnife.findById(item, R.id.ivIco);
            ivIco.setImageResource(milestoneIcons[i]);

            // Only the selected icon gets the white circle background and the dark tint; the
            // others keep their drawable as is.
            boolean selected = selectedType == i;
            if (selected) {
                ivIco.setBackgroundResource(R.drawable.white_solid_circle);
                ivIco.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            } else {
                ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            }

            item.setOnClickListener(new TypeClickListener(i));
            llMilestoneTypes.addView(item);
        }
    }

    public void scrollToSelected() {
        // Posted so it runs after layout. The offset assumes all items are
        // milestone_type_item_size wide, e.g. type 3 with a 48 px size scrolls to x = 144.
        hsvRecordTypeSelection.post(new Runnable() {
            public void run() {
                hsvRecordTypeSelection.scrollTo(selectedType * (getResources().getDimensionPixelSize(R.dimen.milestone_type_item_size)), 0);
            }
        });
    }

    private class TypeClickListener implements OnClickListener {
        private final int position;

        public TypeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The field is set before the listener runs, so getSelectedType already returns the
            // new index inside onSelected; the rebuild comes last.
            selectedType = position;
            if (listener != null) {
                listener.onSelected(position);
            }
            populateTypes();
        }
    }

    public interface SelectionListener {
        void onSelected(int position);
    }
}
