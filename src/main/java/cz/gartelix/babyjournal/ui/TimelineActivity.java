/*
 * Shows one child's timeline of records and timeline photos in a RecyclerView, with a fixed
 * selection marker laid over the list. On every scroll, the nearest photos above and below the
 * marker are loaded into two stacked ImageViews. The top image's alpha is then set from a date
 * interpolated at the marker, so the photos cross-fade as the list moves. Items are fetched by
 * child id and filterType on resume, after filter changes and on EventBus events; each load
 * refills the shared items list and calls updateViews. The options menu opens graphs or toggles a
 * filter mode that animates the header, record list margin and filter bar.
 */
package cz.gartelix.babyjournal.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.account.PurchaseLimiter;
import cz.gartelix.babyjournal.adapters.TimelineItemsAdapter;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;
import cz.gartelix.babyjournal.events.FlagHolder;
import cz.gartelix.babyjournal.events.RecordHolder;
import cz.gartelix.babyjournal.jobs.TimelinePhotoEvent;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.TimelineItem;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.sync.SyncManager;
import cz.gartelix.babyjournal.ui.editRecord.EditRecordActivity;
import cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivity;
import cz.gartelix.babyjournal.ui.graphs.GraphsActivity;
import cz.gartelix.babyjournal.util.BillingHelper;
import cz.gartelix.babyjournal.util.DisplayUtils;
import cz.gartelix.babyjournal.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimelineActivity extends BaseActivity {

	@Bind(R.id.rvTimelineItems) RecyclerView rvTimelineItems;
	@Bind(R.id.vTimelineSelection) View vTimelineSelection;
	@Bind(R.id.ivTimelinePhotosBottomLayer) ImageView ivTimelinePhotosBottomLayer;
	@Bind(R.id.ivTimelinePhotosTopLayer) ImageView ivTimelinePhotosTopLayer;
	@Bind(R.id.fabAddRecord) FloatingActionButton fabAddRecord;
	@Bind(R.id.tvNoTimelinePhotos) TextView tvNoTimelinePhotos;
	@Bind(R.id.tvNoMilestones) TextView tvNoMilestones;
	@Bind(R.id.fabGenerateVideo) FloatingActionButton fabGenerateVideo;
	@Bind(R.id.flHeader) FrameLayout flHeader;
	@Bind(R.id.llFilterBy) LinearLayout llFilterBy;
	@Bind(R.id.records) View records;
	@Bind(R.id.srlTimelineItems) SwipeRefreshLayout srlTimelineItems;
	@Bind(R.id.rootView) View rootView;
	/**
	 * Used only to check whether another record may be added for this child before opening the
	 * record editor.
	 */
	@Inject PurchaseLimiter recordRepository;
	@Inject SyncManager syncManager;

	private LinearLayoutManager layoutManager;
	private Child child;
	/**
	 * The adapter holds this same list instance, so loads refill it in place rather than assign a
	 * new list.
	 */
	private List<TimelineItem> items = new ArrayList<>();
	private TimelineItemsAdapter adapter;
	/**
	 * Vertical centre of the selection marker, refreshed on every layout and compared with the
	 * centres of list children to tell above from below.
	 */
	private int selectionY;
	/**
	 * -1 means no filter; bFilterByClick sets 0 to 4, and the value is passed unchanged to
	 * getTimelineItems.
	 */
	private int filterType = -1;
	/**
	 * Toggled by the filter menu item; while true, updateViews keeps the selection marker hidden.
	 */
	private boolean filterActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records);
		// Views are bound before injection and before any field below is read.
		ButterKnife.bind(this);
		getAppComponent().inject(this);

		// The key matches the one written by launch; an activity started without a child fails
		// immediately, because every later step uses child.
		child = (Child) getIntent().getSerializableExtra("cz.gartelix.bety.ui.TimelineActivity.EXTRA_RECORDS_FOR_CHILD");
		if (child == null) {
			throw new IllegalArgumentException("child in extra must be set");
		}
		// A demo child gets no add-record or generate-video buttons, and hideFilterBar checks the
		// same condition before showing the video button again.
		if (DemoChildManager.isDemoChild(child)) {
			fabAddRecord.setVisibility(View.GONE);
			fabGenerateVideo.setVisibility(View.GONE);
		}

		assert getSupportActionBar() != null;
		getSupportActionBar().setTitle(child.getName());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		adapter = new TimelineItemsAdapter(items, new RecordItemListener());
		rvTimelineItems.setAdapter(adapter);

		layoutManager = new LinearLayoutManager(this);
		rvTimelineItems.setLayoutManager(layoutManager);

		// This listener stays registered and, after every layout, sets bottom padding so the last
		// item can scroll up to the marker: list height minus marker bottom plus one item height.
		// For example, a 1000 px list, marker bottom 400 and item height 150 give 750 px of
		// padding.
		vTimelineSelection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int selectionScreenY = vTimelineSelection.getBottom();
				int timelineItemHeight = getResources().getDimensionPixelSize(R.dimen.timeline_timeline_photo_list_item_height);
				int bottomPadding = rvTimelineItems.getHeight() - selectionScreenY + timelineItemHeight;
				rvTimelineItems.setPadding(rvTimelineItems.getPaddingLeft(), rvTimelineItems.getPaddingTop(), rvTimelineItems.getPaddingRight(), bottomPadding);
			}
		});

		// Each scroll step recomputes which photos surround the marker and how they blend.
		rvTimelineItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				updateTimelinePhotos();
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});

		// Keeps selectionY current after each layout, since findCenterView and the photo searches
		// read it.
		vTimelineSelection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				selectionY = centerY(vTimelineSelection);
			}
		});

		setupSwipeRefresh();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			case R.id.action_graphs:
				Intent intent = new Intent(TimelineActivity.this, GraphsActivity.class);
				intent.putExtra("cz.gartelix.babyjournal.ui.graphs.GraphsActivity.EXTRA_CHILD_ID", child.getId());
				startActivity(intent);
				result = true;
				break;
			// Leaving filter mode resets filterType to -1, and hideFilterBar reloads items when
			// its animation ends. Entering it leaves filterType at -1 until a button is tapped,
			// and updateViews hides the marker.
			case R.id.action_filter:
				if (filterActive) {
					filterActive = false;
					filterType = -1;
					item.setIcon(R.drawable.ic_menu_filtr);
					hideFilterBar();
				} else {
					filterActive = true;
					item.setIcon(R.drawable.ic_menu_filtr_cancel);
					showFilterBar();
					styleFilterButtons();
					updateViews();
				}
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_timeline, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		rvTimelineItems.clearOnScrollListeners();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering and loading on every resume means changes made in the editors are picked up
		// on return; onPause undoes the registration.
		EventBus.getDefault().register(this);
		loadTimelineItems();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Writes the child under the same extra key that onCreate requires.
	 */
	public static void launch(Context context, Child child) {
		Intent intent = new Intent(context, TimelineActivity.class);
		intent.putExtra("cz.gartelix.bety.ui.TimelineActivity.EXTRA_RECORDS_FOR_CHILD", child);
		context.startActivity(intent);
	}

	/**
	 * The refresh gesture starts disabled. When it fires online, it asks for the child's timeline
	 * to be deleted, and the spinner is stopped later by onTimelineItemsLoaded. Offline, it shows
	 * a toast and stops the spinner at once.
	 */
	private void setupSwipeRefresh() {
		srlTimelineItems.setEnabled(false);
		srlTimelineItems.setColorSchemeResources(
				R.color.record_document_attachment,
				R.color.record_videos_attachment,
				R.color.record_photo_attachment,
				R.color.record_measurements_attachment
		);
		srlTimelineItems.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtils.isNetworkAvailable(TimelineActivity.this)) {
					getDataManager().deleteChildTimeline((int) child.getId());
				} else {
					Toast.makeText(TimelineActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
					srlTimelineItems.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * Returns the list child under x = 200 px at the marker's height, or null when no child is
	 * there.
	 */
	private View findCenterView() {
		return rvTimelineItems.findChildViewUnder(200.0F, selectionY);
	}

	/**
	 * Runs in sequence: once the video button has finished hiding, the root background is coloured
	 * and the list margin animates to filter bar height plus a 56 dp toolbar. The header moves up
	 * until only a toolbar's height stays visible. Only after that move ends does the filter bar
	 * slide in from two toolbar heights above.
	 */
	private void showFilterBar() {
		fabGenerateVideo.hide(new FloatingActionButton.OnVisibilityChangedListener() {
			@Override
			public void onHidden(FloatingActionButton fab) {
				super.onHidden(fab);

				final int toolbarHeight = DisplayUtils.dpToPx(TimelineActivity.this, 56);
				rootView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

				animateRecordsTopMargin(getResources().getDimensionPixelSize(R.dimen.filter_by_height) + toolbarHeight);

				flHeader.animate().translationY(-getResources().getDimensionPixelSize(R.dimen.child_photo_height) + toolbarHeight).withEndAction(new Runnable() {
					@Override
					public void run() {
						llFilterBy.setTranslationY(-toolbarHeight * 2);
						llFilterBy.setVisibility(View.VISIBLE);
						llFilterBy.animate().translationY(0);
					}
				});
			}
		});
	}

	/**
	 * Animates the records view's top margin from its current value to `to`, setting the params
	 * again on each frame so a new layout is requested. The cast requires records to sit inside a
	 * RelativeLayout.
	 */
	private void animateRecordsTopMargin(int to) {
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) records.getLayoutParams();
		ValueAnimator animator = ValueAnimator.ofInt(layoutParams.topMargin, to);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				layoutParams.topMargin = (int) valueAnimator.getAnimatedValue();
				records.setLayoutParams(layoutParams);
			}
		});
		animator.start();
	}

	/**
	 * Reverses showFilterBar: the filter bar slides out first, then the margin and header return
	 * to the full photo height. At the end, the video button reappears for a non-demo child and
	 * items reload with the already reset filter.
	 */
	private void hideFilterBar() {
		final int toolbarHeight = DisplayUtils.dpToPx(TimelineActivity.this, 56);
		rootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		llFilterBy.animate().translationY(-toolbarHeight * 2).withEndAction(new Runnable() {
			@Override
			public void run() {
				animateRecordsTopMargin(getResources().getDimensionPixelSize(R.dimen.child_photo_height));
				flHeader.animate().translationY(0).withEndAction(new Runnable() {
					@Override
					public void run() {
						if (!DemoChildManager.isDemoChild(child)) {
							fabGenerateVideo.show();
						}
						loadTimelineItems();
					}
				});
			}
		});
	}

	/**
	 * The bottom layer shows the previous photo and the top layer the next one; a layer keeps its
	 * old image when no photo is found on that side. With no view under the marker, both photos
	 * are null, computeAlpha gives 1, and the top layer becomes fully opaque.
	 */
	private void updateTimelinePhotos() {
		final View centerView = findCenterView();
		int position = positionOf(centerView);
		int centerViewCenterY = centerView != null ? centerY(centerView) : 0;

		TimelinePhoto before = centerView != null ? findPreviousPhoto(position, centerViewCenterY) : null;
		TimelinePhoto after = centerView != null ? findNextPhoto(position, centerViewCenterY) : null;

		if (before != null) {
			// Any pending load into the layer is cancelled first, so an older, slower request
			// cannot overwrite the newer photo.
			Picasso.with(this).cancelRequest(ivTimelinePhotosBottomLayer);
			Picasso.with(this).load("file:" + before.getPath()).fit().centerCrop().placeholder(android.R.color.darker_gray).into(ivTimelinePhotosBottomLayer);
		}
		if (after != null) {
			Picasso.with(this).cancelRequest(ivTimelinePhotosTopLayer);
			Picasso.with(this).load("file:" + after.getPath()).fit().centerCrop().placeholder(android.R.color.darker_gray).into(ivTimelinePhotosTopLayer);
		}

		float rawAlpha = computeAlpha(before, after, interpolateDate(centerView, centerViewCenterY));
		// Scaled to 0 to 255 and clamped because the date may fall outside the two photos' range;
		// for example, 0.4 becomes 102 and 1.3 becomes 255.
		int alpha = (int) (rawAlpha * 255);
		alpha = clamp(alpha, 0, 255);
		ivTimelinePhotosTopLayer.setImageAlpha(alpha);
	}

	int clamp(int value, int min, int max) {
		return value < min ? min :
				value > max ? max :
						value;
	}

	/**
	 * A centre view at or below the marker counts as after it, so the backward search starts one
	 * item earlier. For example, with the centre at position 5 below the marker, the scan runs 4,
	 * 3, …, 0.
	 */
	private TimelinePhoto findPreviousPhoto(int position, int centerViewCenterY) {
		boolean centerViewAboveSelection = centerViewCenterY < selectionY;
		if (!centerViewAboveSelection) {
			position--;
		}

		for (int i = position; i >= 0; i--) {
			if (items.get(i).getType().equals(TimelineItem.Type.PHOTO)) {
				return items.get(i).timelinePhoto;
			}
		}
		return null;
	}

	/**
	 * Mirror of findPreviousPhoto: a centre view above the marker counts as before it, so the
	 * forward search starts one item later. Together they never both claim the centre item.
	 */
	private TimelinePhoto findNextPhoto(int position, int centerViewCenterY) {
		boolean centerViewAboveSelection = centerViewCenterY < selectionY;
		if (centerViewAboveSelection) {
			position++;
		}

		for (int i = position; i < items.size(); i++) {
			if (items.get(i).getType().equals(TimelineItem.Type.PHOTO)) {
				return items.get(i).timelinePhoto;
			}
		}
		return null;
	}

	private int positionOf(View centerView) {
		return rvTimelineItems.getChildAdapterPosition(centerView);
	}

	/**
	 * Computes alpha value for <code>date</code> point when using before and after <code>TimelinePhotos</code> as calibration points
	 *
	 * @param before before
	 * @param after  after
	 * @param date   date
	 * @return If before is null than alpha is 1. If after is null than alpha is 0. If both are set than alpha is mapped into stripe between them.
	 */
	private float computeAlpha(TimelinePhoto before, TimelinePhoto after, long date) {
		// Linear position of date between the two photo dates; for example, before at 100, after
		// at 300 and date 150 give 0.25.
		return before == null ? 1 : after == null ? 0 : (float) (date - before.getDate()) / (float) (after.getDate() - before.getDate());
	}

	/**
	 * Converts the marker's screen position to a date by linear interpolation. The span runs
	 * between the centre item and its neighbour on the far side of the marker: the next item if
	 * the centre is above, otherwise the previous one. For example, a top centre at y 100 dated
	 * 1000, a bottom centre at y 300 dated 2000 and selectionY 150 give 1250. With no neighbour,
	 * the time span is 0; the fraction times 0 is zero or NaN, which casts to 0, so the centre
	 * item's date is returned.
	 */
	private long interpolateDate(View centerView, int centerViewCenterY) {
		if (centerView == null) {
			return 0;
		}
		int centerViewPosition = positionOf(centerView);

		// Get rectangle bounds
		TimelineItem rectBottom = items.get(centerViewPosition);
		TimelineItem rectTop = items.get(centerViewPosition);
		boolean centerViewAboveSelection = centerViewCenterY < selectionY;
		int rectTopCenterY;
		int rectBottomCenterY;
		int initialCenterViewPosition = centerViewPosition;
		if (centerViewAboveSelection) {
			if (items.size() > centerViewPosition + 1) {
				rectBottom = items.get(centerViewPosition + 1);
				centerViewPosition = centerViewPosition + 1;
				rectTopCenterY = centerY(layoutManager.findViewByPosition(initialCenterViewPosition));
				rectBottomCenterY = centerY(layoutManager.findViewByPosition(centerViewPosition));
			} else {
				rectTopCenterY = centerY(layoutManager.findViewByPosition(initialCenterViewPosition));
				rectBottomCenterY = rectTopCenterY; // rectangle has 0 height => no neighbouring item on this side
			}
		} else {
			if (centerViewPosition - 1 >= 0) {
				rectTop = items.get(centerViewPosition - 1);
				centerViewPosition = centerViewPosition - 1;
				rectTopCenterY = centerY(layoutManager.findViewByPosition(centerViewPosition));
				rectBottomCenterY = centerY(layoutManager.findViewByPosition(initialCenterViewPosition));
			} else {
				rectTopCenterY = centerY(layoutManager.findViewByPosition(initialCenterViewPosition));
				rectBottomCenterY = rectTopCenterY; // rectangle has 0 height => no neighbouring item on this side
			}
		}


		float position = (selectionY - rectTopCenterY) / ((float) (rectBottomCenterY - rectTopCenterY));
		long rectangleTimeStripe = rectBottom.getDate() - rectTop.getDate();
		return rectTop.getDate() + ((long) (position * rectangleTimeStripe));
	}

	/**
	 * Midpoint of the view's top and bottom in its parent's coordinates, using integer division.
	 */
	private int centerY(View view) {
		return (view.getBottom() + view.getTop()) / 2;
	}

	@OnClick(R.id.fabAddRecord)
	public void fabAddRecordClick() {
		// When the limit is reached, the purchase dialog is shown instead of opening the editor.
		if (recordRepository.canAddEntry(child.getId())) {
			EditRecordActivity.start(this, child.getId());
		} else {
			BillingHelper.showPurchaseDialog(this);
		}
	}

	/**
	 * Maps the tapped button to filterType 0 to 4 and a dark colour. All buttons are first reset
	 * to the neutral style, then the tapped one gets the colour and a white tint, so only one
	 * looks selected. The list then reloads with the new filter.
	 */
	@OnClick({R.id.bFilterByFiles, R.id.bFilterByPhotos, R.id.bFilterByVoices, R.id.bFilterByMeasurements, R.id.bFilterByVideos})
	public void bFilterByClick(ImageButton button) {
		int color = 0;
		switch (button.getId()) {
			case R.id.bFilterByFiles:
				filterType = 0;
				color = R.color.record_document_attachment_dark;
				break;
			case R.id.bFilterByPhotos:
				filterType = 1;
				color = R.color.record_photo_attachment_dark;
				break;
			case R.id.bFilterByVoices:
				filterType = 2;
				color = R.color.record_sound_attachment_dark;
				break;
			case R.id.bFilterByMeasurements:
				filterType = 3;
				color = R.color.record_measurements_attachment_dark;
				break;
			case R.id.bFilterByVideos:
				filterType = 4;
				color = R.color.record_videos_attachment_dark;
				break;
		}
		styleFilterButtons();
		button.setBackgroundColor(getResources().getColor(color));
		button.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);

		loadTimelineItems();
	}

	/**
	 * Gives every child of the filter bar the theme's selectable background and the control tint;
	 * each child is cast, so the bar must hold only ImageButtons.
	 */
	private void styleFilterButtons() {
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
		for (int i = 0; i < llFilterBy.getChildCount(); i++) {
			llFilterBy.getChildAt(i).setBackgroundResource(typedValue.resourceId);
			((ImageButton) llFilterBy.getChildAt(i)).setColorFilter(android.support.v4.content.ContextCompat.getColor(this, R.color.image_button_control), PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Fetches this child's items for the current filterType and replaces the list contents when
	 * they arrive.
	 */
	private void loadTimelineItems() {
		getDataManager()
				.getTimelineItems(child.getId(), filterType)
				.subscribe(new rx.functions.Action1<List<TimelineItem>>() {
					@Override
					public void call(List<TimelineItem> timelineItems) {
						replaceItems(timelineItems);
					}

					public void replaceItems(List<TimelineItem> timelineItems) {
						// Cleared and refilled in place because the adapter keeps a reference to
						// this list.
						items.clear();
						items.addAll(timelineItems);
						updateViews();
					}
				});
	}

	@OnClick(R.id.fabGenerateVideo)
	public void fabGenerateVideoClick() {
		Intent intent = new Intent(TimelineActivity.this, TimelinePhotosActivity.class);
		intent.putExtra("cz.gartelix.bety.ui.TimelinePhotosActivity.EXTRA_TIMELINE_PHOTOS_FOR_CHILD", child.getId());
		startActivity(intent);
	}

	/**
	 * A true flag reloads the list, but the spinner is stopped either way, ending a refresh
	 * started by the swipe gesture.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTimelineItemsLoaded(FlagHolder event) {
		if (event.flag) {
			loadTimelineItems();
		}
		srlTimelineItems.setRefreshing(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTimelinePhotoUpdated(TimelinePhotoEvent event) {
		loadTimelineItems();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecordUpdated(RecordHolder event) {
		loadTimelineItems();
	}

	/**
	 * After the adapter is told about new data, a one-shot layout listener recomputes the photos
	 * once the list has laid out its new children, then removes itself. The empty-state texts and
	 * the marker follow the list contents, and the marker also stays hidden in filter mode.
	 */
	private void updateViews() {
		adapter.notifyDataSetChanged();
		vTimelineSelection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				vTimelineSelection.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				updateTimelinePhotos();
			}
		});

		if (hasPhotos()) {
			tvNoTimelinePhotos.setVisibility(View.GONE);
		} else {
			tvNoTimelinePhotos.setVisibility(View.VISIBLE);
			tvNoTimelinePhotos.setText(getResources().getString(R.string.no_timeline_photo_of_child, child.getName()));
		}
		if (items.isEmpty()) {
			tvNoMilestones.setVisibility(View.VISIBLE);
		} else {
			tvNoMilestones.setVisibility(View.INVISIBLE);
		}
		if (items.isEmpty() || filterActive) {
			vTimelineSelection.setVisibility(View.INVISIBLE);
		} else {
			vTimelineSelection.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops at the first photo item found.
	 */
	private boolean hasPhotos() {
		boolean hasPhotos = false;
		for (TimelineItem item : items) {
			if (item.getType().equals(TimelineItem.Type.PHOTO)) {
				hasPhotos = true;
				break;
			}
		}
		return hasPhotos;
	}

	/**
	 * Click positions index into the shared items list: records open in the record editor, and
	 * timeline photos open in the photo editor with the child's id and name.
	 */
	private class RecordItemListener implements TimelineItemsAdapter.TimelineClickListener {
		@Override
		public void onRecordClick(int position) {
			Record clickedRecord = items.get(position).record;
			EditRecordActivity.startWithRecord(TimelineActivity.this, clickedRecord, TimelineActivity.this.child.getId());
		}

		@Override
		public void onPhotoClick(int position) {
			TimelinePhoto clickedTimelinePhoto = items.get(position).timelinePhoto;
			Intent intent = EditTimelinePhotoActivity.createIntent(TimelineActivity.this, clickedTimelinePhoto, child.getId(), child.getName());
			startActivity(intent);
		}
	}
}
