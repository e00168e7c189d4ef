/*
 * Shows a child's timeline photos in a grid and lets the user add a photo, adjust video settings
 * and start video generation from the photos the adapter does not exclude. onCreate reads the
 * child id extra, binds views, injects dependencies, builds the grid and restores the quality and
 * transition settings from SharedPreferences. onResume registers with EventBus and starts
 * LoadPhotosTask, whose result comes back as a TimelinePhotosHolder event. GenerateVideoService
 * reports progress as VideoGenerationProgress events. Both kinds of event reach this activity only
 * while it is registered, between onResume and onPause.
 */
package cz.gartelix.babyjournal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.account.PurchaseLimiter;
import cz.gartelix.babyjournal.adapters.TimelinePhotosAdapter;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoStore;
import cz.gartelix.babyjournal.decoration.SpacingItemDecoration;
import cz.gartelix.babyjournal.events.VideoGenerationProgress;
import cz.gartelix.babyjournal.events.TimelinePhotosHolder;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.videoGeneration.VideoGenerator;
import cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivity;
import cz.gartelix.babyjournal.util.BillingHelper;
import cz.gartelix.babyjournal.util.DisplayUtils;
import cz.gartelix.babyjournal.util.NetworkUtils;
import cz.gartelix.babyjournal.videoGeneration.GenerateVideoService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimelinePhotosActivity extends BaseActivity {

	@Bind(R.id.rvTimelinePhotos) RecyclerView rvTimelinePhotos;
	@Bind(R.id.videoGenProgress) View videoGenProgressView;
	@Bind(R.id.pbVideoGen) ProgressBar pbVideoGen;
	@Bind(R.id.tvFrameProgress) TextView tvFrameProgress;
	@Bind(R.id.settings) View settings;
	@Bind(R.id.fabAddTimelinePhoto) FloatingActionButton fabAddTimelinePhoto;
	@Bind(R.id.rbNoTransition) RadioButton rbNoTransition;
	@Bind(R.id.rbBlending) RadioButton rbBlending;
	@Bind(R.id.sbQuality) SeekBar sbQuality;
	@Bind(R.id.tvActualQuality) TextView tvActualQuality;
	@Bind(R.id.ivVideoGenSettings) ImageView ivVideoGenSettings;
	@Bind(R.id.bGenerateVideo) Button bGenerateVideo;

	@Inject ChildrenStorage childrenStorage;
	@Inject FaceVideoStore faceVideoStore;
	@Inject SharedPreferences prefs;
	/**
	 * Despite its name, this is the PurchaseLimiter that decides whether another photo may be
	 * added.
	 */
	@Inject PurchaseLimiter childRepository;

	private TimelinePhotosAdapter adapter;
	/**
	 * Read from the intent extra in onCreate, where -1 means the extra was absent.
	 */
	private long childId;
	/**
	 * Stays null until onCreateOptionsMenu runs, so every use checks for null first.
	 */
	private Menu menu;
	/**
	 * Handed to the adapter at creation. generateVideo reads the exclusions back through
	 * adapter.getExcludedIds().
	 */
	private HashSet<Long> excludedIds;

	/**
	 * Given to the adapter and refilled in place by onTimelinePhotosLoaded, never reassigned.
	 */
	private List<TimelinePhoto> photos = new ArrayList<TimelinePhoto>();
	/**
	 * True until the first photo list arrives. Only that first delivery can redirect an empty
	 * timeline to the editor.
	 */
	private boolean firstLoad = true;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeline_photos);

		assert getSupportActionBar() != null;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ButterKnife.bind(this);
		getAppComponent().inject(this);

		// A missing extra yields -1, which is rejected at once, so callers must always supply the
		// child id.
		childId = getIntent().getLongExtra("cz.gartelix.bety.ui.TimelinePhotosActivity.EXTRA_TIMELINE_PHOTOS_FOR_CHILD", -1);
		if (-1 == childId) throw new IllegalArgumentException("Child id has to be set");
		excludedIds = new HashSet<>();
		adapter = new TimelinePhotosAdapter(this, photos, excludedIds);
		rvTimelinePhotos.setLayoutManager(
				new GridLayoutManager(this,
				getResources().getInteger(R.integer.timeline_photos_grid_horizontal_grid)));

		rvTimelinePhotos.addItemDecoration(new SpacingItemDecoration(DisplayUtils.toPixels(this, 2.0F)));
		rvTimelinePhotos.setAdapter(adapter);

		// Shows the progress panel straight away if a generation started earlier is still running.
		setProgressVisible(isVideoServiceRunning());

		setupQualityControls();
	}

	private boolean isVideoServiceRunning() {
		return NetworkUtils.isServiceRunning(this, GenerateVideoService.class.getName());
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.timeline_photos, menu);
		this.menu = menu;
		updateVideoMenuItem();
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			case R.id.action_face_videos:
				startActivity(VideosOfChildActivity.createIntent(this, childId, false));
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	/**
	 * Registering before starting the task ensures the event posted from onPostExecute finds this
	 * subscriber. Photos are reloaded on every resume, so a photo added in the editor appears on
	 * return.
	 */
	@Override protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);

		updateVideoMenuItem();

		new LoadPhotosTask(getDataManager()).execute(childId);
	}

	/**
	 * Events posted while paused, including a late photo load result, are not delivered to this
	 * activity.
	 */
	@Override protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Back first closes the open settings panel, and only then leaves the activity.
	 */
	@Override public void onBackPressed() {
		if (settings.getVisibility() == View.VISIBLE) hideSettings();
		else super.onBackPressed();
	}

	/**
	 * Removes the face videos entry when this child has no face videos.
	 */
	private void updateVideoMenuItem() {
		if (menu != null && faceVideoStore.countFaceVideos(childId) == 0)
			menu.removeItem(R.id.action_face_videos);
	}

	/**
	 * Finds the seek bar position whose resolution equals the stored side size. If the stored size
	 * is resolutions[2], the bar starts at 2 and shows "high". A stored size absent from the array
	 * leaves the index at 0.
	 */
	private void setupQualityControls() {
		int sideSize = prefs.getInt(
				"GenerateVideoService.PREF_VIDEO_GEN_SIDE_SIZE",
				getResources().getInteger(R.integer.default_video_gen_side_size));

		final int[] resolutions = getResources().getIntArray(R.array.video_gen_resolutions);
		int index = 0;
		for (int i = 0; i < resolutions.length; i++)
			if (resolutions[i] == sideSize) {
				index = i;
				break;
			}

		// The progress value is used directly as an index into resolutions, so the seek bar's
		// range must not exceed the array. Every change is saved immediately with apply().
		sbQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				switch (progress) {
					case 0:
						tvActualQuality.setText(getString(R.string.low));
						break;

					case 1:
						tvActualQuality.setText(getString(R.string.medium));
						break;

					case 2:
						tvActualQuality.setText(getString(R.string.high));
						break;

					default:
						break;
				}

				prefs.edit().putInt("GenerateVideoService.PREF_VIDEO_GEN_SIDE_SIZE",
						resolutions[progress]).apply();
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		sbQuality.setProgress(index);

		// With no saved choice, the resource default selects which radio button starts checked.
		if (prefs.getBoolean("GenerateVideoService.PREF_VIDEO_GEN_SHOW_TRANSITIONS",
				getResources().getBoolean(R.bool.default_video_gen_show_transitions)))
			rbBlending.setChecked(true);
		else rbNoTransition.setChecked(true);
	}

	/**
	 * The result is false only when rbNoTransition is the checked view. If rbBlending is checked,
	 * or the view is some other id, true is stored.
	 */
	public void transitionTypeChecked(View view) {
		boolean checked = ((RadioButton) view).isChecked();

		boolean showTransitions = true;
		switch (view.getId()) {
			case R.id.rbBlending:
				if (checked) showTransitions = true;
				break;
			case R.id.rbNoTransition:
				if (checked) showTransitions = false;
				break;
		}

		prefs.edit().putBoolean("GenerateVideoService.PREF_VIDEO_GEN_SHOW_TRANSITIONS",
				showTransitions).apply();
	}

	/**
	 * When the limiter refuses, the purchase dialog opens instead of the editor.
	 */
	@OnClick(R.id.fabAddTimelinePhoto)
	public void fabAddTimelinePhotoClick() {
		if (childRepository.canAddPhoto(childId))
			startActivity(EditTimelinePhotoActivity.createIntent(this, childId, null));
		else BillingHelper.showPurchaseDialog(this);
	}

	@OnClick(R.id.bGenerateVideo)
	public void bGenerateVideoClick() {
		generateVideo();
	}

	private void setProgressVisible(boolean visible) {
		videoGenProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Collects the paths of photos not excluded in the adapter. For example, three photos with one
	 * excluded give two paths, which is enough to start; one or zero paths show a toast instead.
	 */
	private void generateVideo() {
		ArrayList<String> photoPaths = new ArrayList<>();
		Set<Long> excluded = adapter.getExcludedIds();

		// photos whose ids the adapter reports are left out of the video
		for (TimelinePhoto photo : photos)
			if (!excluded.contains(photo.getId())) photoPaths.add(photo.getPath());

		if (photoPaths.size() >= 2) {
			GenerateVideoService.startGeneration(this, photoPaths, childId);
			showVideoGenProgress();
		} else
			Toast.makeText(this, R.string.select_at_least_two_photos_to_video_generetion,
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * On Lollipop and later, the panel is revealed in a circle growing from the generate button.
	 * Older versions show it without animation.
	 */
	private void showVideoGenProgress() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Animator animator = createRevealAnimator(true, bGenerateVideo, videoGenProgressView);
			animator.start();

			setProgressVisible(true);
		} else setProgressVisible(true);
	}

	@OnClick(R.id.ivVideoGenSettings)
	public void ivVideoGenSettingsClick() {
		if (settings.getVisibility() == View.VISIBLE) hideSettings();
		else showSettings();
	}

	/**
	 * The panel is made visible before the reveal starts so the animation has something to draw.
	 * The add button is hidden only after the reveal ends.
	 */
	private void showSettings() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Animator animator = createRevealAnimator(true, ivVideoGenSettings, settings);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					fabAddTimelinePhoto.hide();
				}
			});
			settings.setVisibility(View.VISIBLE);
			animator.start();
		} else {
			settings.setVisibility(View.VISIBLE);
			fabAddTimelinePhoto.hide();
		}
	}

	/**
	 * The panel becomes INVISIBLE only when the shrinking reveal ends; hiding it earlier would cut
	 * the animation short. The add button returns at the same moment.
	 */
	private void hideSettings() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Animator animator = createRevealAnimator(false, ivVideoGenSettings, settings);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					settings.setVisibility(View.INVISIBLE);
					fabAddTimelinePhoto.show();
				}
			});
			animator.start();
		} else {
			settings.setVisibility(View.INVISIBLE);
			fabAddTimelinePhoto.show();
		}
	}

	/**
	 * The centre x is the middle of the button, button.getLeft() + width/2, and the centre y is
	 * half the button width. For a 48 px button at left 100, the centre is (124, 24). The radius
	 * is the layout's diagonal, for example 500 for 300 by 400, which reaches every corner. When
	 * create is true the circle grows from 0 to that radius; otherwise it shrinks from the radius
	 * to 0.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private Animator createRevealAnimator(boolean create, View button, View layout) {
		float finalRadius = (float) Math.hypot(layout.getWidth(), layout.getHeight());
		int buttonLeft = button.getLeft();
		int buttonWidth = button.getWidth();

		return ViewAnimationUtils.createCircularReveal(layout,
				buttonLeft + (buttonWidth / 2), buttonWidth / 2,
				create ? 0 : finalRadius,
				create ? finalRadius : 0);
	}

	/**
	 * An empty list on the first load opens the editor and finishes this activity. Later empty
	 * loads stay on screen, because firstLoad is cleared after every delivery.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTimelinePhotosLoaded(TimelinePhotosHolder holder) {
		if (holder.photos.isEmpty() && firstLoad) {
			startActivity(EditTimelinePhotoActivity.createIntent(this, childId, null));
			finish();
		}

		photos.clear();
		photos.addAll(holder.photos);
		adapter.notifyDataSetChanged();
		firstLoad = false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoGenProgress(VideoGenerationProgress progress) {
		// The progress panel is shown while finished is false. The menu is rebuilt only when
		// finished is true; before the menu exists, onCreateOptionsMenu builds it later.
		setProgressVisible(!progress.finished);

		if (menu != null) {
			menu.clear();
			if (progress.finished) getMenuInflater().inflate(R.menu.timeline_photos, menu);
		}

		// Shows the photo being drawn over the number of photos. For example, framesDone=45 and
		// allFrames=90 show "2/3", and the bar is set to 45 of 90.
		tvFrameProgress.setText((progress.framesDone / VideoGenerator.FRAMES_PER_PHOTO) + 1 + "/" + (progress.allFrames / VideoGenerator.FRAMES_PER_PHOTO));
		// The maximum is set before the progress, so the new frame count is not clamped against
		// the previous maximum.
		pbVideoGen.setMax(progress.allFrames);
		pbVideoGen.setProgress(progress.framesDone);

		// Progress for another child still updates the panel, but only this child's finished video
		// opens the videos screen.
		boolean openVideos = progress.childId == childId && progress.finished;

		if (openVideos) startActivity(VideosOfChildActivity.createIntent(this, childId, true));
	}

	/**
	 * Being a static class, the task keeps no reference to the activity and hands its result over
	 * through EventBus.
	 */
	private static class LoadPhotosTask extends AsyncTask<Long, Void, List<TimelinePhoto>> {

		private final TimelineRepository photoDao;

		private LoadPhotosTask(TimelineRepository dao) {
			photoDao = dao;
		}

		@Override protected List<TimelinePhoto> doInBackground(Long... params) {
			return loadPhotos(params);
		}

		protected List<TimelinePhoto> loadPhotos(Long... params) {
			// params[0] is the child id passed to execute in onResume.
			return photoDao.getTimelinePhotos(params[0]);
		}

		@Override protected void onPostExecute(List<TimelinePhoto> timelinePhotos) {
			deliverPhotos(timelinePhotos);
		}

		protected void deliverPhotos(List<TimelinePhoto> timelinePhotos) {
			EventBus.getDefault().post(new TimelinePhotosHolder(timelinePhotos));
		}
	}
}
