/*
 * Shows the user's list of children, with an empty-state picture, a side drawer menu,
 * swipe-to-refresh and a button to add a child. Loading is left to ChildrenPresenter, which is
 * attached in onResume and detached in onPause. The presenter pushes results back through the
 * ChildrenView callbacks. The field children is the single list that both the adapter and
 * showChildren use, so it is changed in place and never replaced. onCreate must bind the views
 * before it touches them and must run injection before it uses any injected field. onResume also
 * runs a one-time upload of local data after the user signs in.
 */
package cz.gartelix.babyjournal.ui.children;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.BetyApplication;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.account.PurchaseLimiter;
import cz.gartelix.babyjournal.account.PurchasesManager;
import cz.gartelix.babyjournal.adapters.ChildrenAdapter;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;
import cz.gartelix.babyjournal.demoChild.DemoChildService;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotificationScheduler;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.sync.SyncManager;
import cz.gartelix.babyjournal.sync.SyncStarter;
import cz.gartelix.babyjournal.sync.alarm.DownloadAlarmScheduler;
import cz.gartelix.babyjournal.ui.HelpActivity;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.editChild.EditChildActivity;
import cz.gartelix.babyjournal.ui.firstScreen.FirstScreenActivity;
import cz.gartelix.babyjournal.ui.settings.SettingsActivity;
import cz.gartelix.babyjournal.util.BillingHelper;
import cz.gartelix.babyjournal.util.NetworkUtils;
import cz.talsator.massdkandroid.AppInfo;
import cz.talsator.massdkandroid.HamburgerMenu;
import cz.talsator.massdkandroid.PopupActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Views arrive through ButterKnife in onCreate, and the injected services come from the
 * application's component. The injected services are set again on each signed-in resume.
 */
public class ChildrenActivity extends PopupActivity implements ChildrenView {

    @Bind(R.id.rvChildren) RecyclerView rvChildren;
    @Bind(R.id.tvNoChildren) TextView tvNoChildren;
    @Bind(R.id.ivNoChildren) ImageView ivNoChildren;
    @Bind(R.id.hamburgerMenu) HamburgerMenu hamburgerMenu;
    @Bind(R.id.drawerLayout) DrawerLayout drawerLayout;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.srlChildren) SwipeRefreshLayout srlChildren;

    @Inject PurchaseLimiter subscriptionChecker;
    @Inject PurchasesManager userSession;
    @Inject ChildrenPresenter presenter;
    @Inject ChildRepository childRepository;
    @Inject TimelineRepository localStore;
    @Inject FaceVideoRepository faceVideoRepository;
    @Inject SyncManager syncManager;
    @Inject SyncStarter syncScheduler;
    @Inject EventBus eventBus;

    /**
     * The adapter is built around this exact instance. showChildren, deleteChild and the demo
     * flags all change it in place so the adapter sees the change.
     */
    private List<Child> children = new ArrayList<>();
    private ChildrenAdapter childrenAdapter;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Looked up on each call, so after refreshUserComponent the next call returns the refreshed
     * component.
     */
    protected AppComponent appComponent() {
        return ((BetyApplication) getApplication()).getAppComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the first one in its task, it closes at once and none of the
        // setup below runs.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // With false as the last argument, the defaults from pref_general are written only if this
        // has never been done before, so user changes are kept.
        PreferenceManager.setDefaultValues(this, R.xml.pref_general, false);
        // finish() inside this call only schedules the close. onCreate still goes on to build the
        // screen on the first launch.
        showFirstScreenIfNeeded();

        setContentView(R.layout.activity_children);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.selectChild);

        // The adapter gets the shared children list and the row handler. Row taps come back
        // through ChildItemHandler with the row position.
        childrenAdapter = new ChildrenAdapter(children, new ChildItemHandler());

        rvChildren.setAdapter(childrenAdapter);
        rvChildren.setLayoutManager(new LinearLayoutManager(this));

        // Runs before injection because it only builds schedulers from this context.
        scheduleNotifications();

        // Must come before migrateOldFaceVideos and before onResume, because both use injected
        // fields.
        appComponent().inject(this);

        setupHamburgerMenu();
        schedulePopup(hamburgerMenu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setupSwipeRefresh();

        faceVideoRepository.migrateOldFaceVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is removed while the activity is stopped; onRestart puts it back.
        drawerLayout.removeDrawerListener(drawerToggle);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Puts back the listener that onStop removed.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toolbar drawer icon in line with the drawer's open or closed state after any
        // restored state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle returns true only for the home button, which it uses to open or close the
        // drawer. Every other item gets false and is not passed to super.
        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_children, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same token check later decides whether swipe-to-refresh is enabled.
        if (syncManager.hasAccessToken(this)) {
            hamburgerMenu.onLoginResult(2);
            ((BetyApplication) getApplication()).refreshUserComponent();
            appComponent().inject(this);
            Crashlytics.setUserIdentifier(SyncManager.getUserLogin(this));
            // The first time this runs after a sign-in, it uploads children, timeline and face
            // videos, then starts a sync. It then sets the flag, so later resumes skip this block
            // until the flag is cleared.
            if (!SyncManager.isDataUploadedAfterLogin(this)) {

                childRepository.syncAllChildren();
                localStore.syncAllTimeline();
                faceVideoRepository.syncFaceVideos();

                syncScheduler.startSync(this);

                SyncManager.setDataUploadedAfterLogin(this, true);
            }
        }

        // The presenter must be attached before loading, because the load reports through this
        // view. A false argument loads without marking the repository dirty.
        presenter.attachView(this);
        presenter.loadChildren(false);
        srlChildren.setEnabled(syncManager.hasAccessToken(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Detaching unregisters the presenter from the event bus and drops its subscriptions, so
        // no callbacks reach a paused activity.
        presenter.detachView();
    }

    @OnClick(R.id.fabAddChild)
    public void fabAddChildClick() {
        // If the limiter does not allow another child, the purchase dialog opens instead of the
        // edit screen.
        if (subscriptionChecker.canAddChild()) {
            startActivity(new Intent(this, EditChildActivity.class));
        } else {
            BillingHelper.showPurchaseDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each known request code goes to the matching hamburger menu handler. The first three
        // codes also rebuild the user component, and the second and third also schedule the
        // download alarm again. Any other code goes to super.
        switch (requestCode) {
            case 9767:
                hamburgerMenu.handleActivityResult(requestCode, resultCode, data);
                ((BetyApplication) getApplication()).refreshUserComponent();
                break;
            case 10001:
                hamburgerMenu.onAccountResult(requestCode, resultCode, data);
                ((BetyApplication) getApplication()).refreshUserComponent();
                new DownloadAlarmScheduler(this).schedule();
                break;
            case 10002:
                hamburgerMenu.onLoginResult(resultCode);
                ((BetyApplication) getApplication()).refreshUserComponent();
                new DownloadAlarmScheduler(this).schedule();
                break;
            case 10003:
                hamburgerMenu.onRegisterResult(resultCode, data);
                break;
            case 10004:
                hamburgerMenu.refreshBanner();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override public void showDemoDownloadDialog(final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.download_demo_child_dialog_title)
                .setMessage(R.string.download_demo_child_dialog_message)
                .setPositiveButton(R.string.download_button, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // position was captured when the dialog opened. The flag is set on that
                        // child and only that row is redrawn before the download service starts.
                        children.get(position).setDownloading(true);
                        childrenAdapter.notifyItemChanged(position);
                        startService(new Intent(ChildrenActivity.this, DemoChildService.class));
                    }

                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override public void refreshChildren() {
        // The demo flag is restored before the full redraw, so a download still running keeps its
        // row marked after a reload.
        resumeDemoDownload();
        childrenAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override public void closeHamburgerMenu() {
        if (drawerLayout.isDrawerOpen(hamburgerMenu)) {
            drawerLayout.closeDrawer(hamburgerMenu);
        }
    }

    @Override public void showChildren(List<Child> children) {
        // The list is filled in place rather than replaced, so the adapter keeps its data source.
        // No redraw happens here; the presenter calls refreshChildren right after.
        this.children.clear();
        this.children.addAll(children);
    }

    @Override public void setRefreshing(boolean refreshing) {
        srlChildren.setRefreshing(refreshing);
    }

    @Override public void showDemoDownloadFailed() {
        Toast.makeText(this, R.string.demo_child_downloading_failed_try_later, Toast.LENGTH_SHORT)
                .show();
    }

    @Override public void openTimeline(Child child) {
        TimelineActivity.launch(this, child);
    }

    private void setupSwipeRefresh() {
        srlChildren.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, the load marks the repository dirty, and the presenter later stops
                // the spinner through setRefreshing(false). When offline, no load starts, so the
                // spinner has to be stopped here.
                if (NetworkUtils.isNetworkAvailable(ChildrenActivity.this)) {
                    presenter.loadChildren(true);
                } else {
                    Toast.makeText(ChildrenActivity.this,
                            R.string.check_your_internet_connection,
                            Toast.LENGTH_SHORT).show();
                    srlChildren.setRefreshing(false);
                }
            }
        });
        srlChildren.setColorSchemeResources(
                R.color.record_document_attachment,
                R.color.record_videos_attachment,
                R.color.record_photo_attachment,
                R.color.record_measurements_attachment
        );
    }

    private void setupHamburgerMenu() {
        // The two entries go in at index 0 and index 1.
        hamburgerMenu.addMenuItem(new AppInfo(getString(R.string.action_help),
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_help, null)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ChildrenActivity.this, HelpActivity.class));
                    }
                }, 0); // help
        hamburgerMenu.addMenuItem(new AppInfo(getString(R.string.settings),
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_settings, null)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ChildrenActivity.this, SettingsActivity.class));
                    }
                }, 1); // settings

        hamburgerMenu.setHamburgerImage(
                ResourcesCompat.getDrawable(getResources(), R.drawable.drawer_top, null));
        // The same string is used for both the open and the close description. Each open or close
        // triggers invalidateOptionsMenu, so the toolbar menu is rebuilt.
        drawerToggle =
                new ActionBarDrawerToggle(this, drawerLayout, R.string.selectChild,
                        R.string.selectChild) {

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        invalidateOptionsMenu();
                    }
                };

        drawerToggle.setDrawerIndicatorEnabled(true);
        // This listener is the one onStop removes and onRestart adds back.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    private void scheduleNotifications() {
        new FacePhotoNotificationScheduler(this).schedule();
        new DownloadAlarmScheduler(this).schedule();
    }

    private void showFirstScreenIfNeeded() {
        // The flag is saved before the first screen starts, so it is shown only on the first
        // launch even if the user leaves it early.
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("cz.gartelix.bety.PREF_FIRST_SCREEN_SHOWN", false)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("cz.gartelix.bety.PREF_FIRST_SCREEN_SHOWN", true)
                    .apply();

            startActivity(new Intent(this, FirstScreenActivity.class));
            finish();
        }
    }

    private void updateEmptyState() {
        // When the list is empty, the picture is loaded from the app assets, with the bundled
        // drawable shown until it loads. The list view is hidden in this case. When the list has
        // children, the picture and the message are hidden instead.
        if (children.isEmpty()) {
            Picasso.with(this)
                    .load("file:///android_asset/bg_anychild.png")
                    .placeholder(R.drawable.bg_anychild)
                    .into(ivNoChildren);
            ivNoChildren.setVisibility(View.VISIBLE);
            tvNoChildren.setVisibility(View.VISIBLE);
            rvChildren.setVisibility(View.GONE);
        } else {
            rvChildren.setVisibility(View.VISIBLE);
            ivNoChildren.setVisibility(View.GONE);
            tvNoChildren.setVisibility(View.GONE);
        }
    }

    private void deleteChild(int position) {
        // The child is read before it is removed from the list. The presenter deletes it in the
        // repository and drops it from its own list by object, not by index. Then the row is
        // removed here with an animation, and the empty state is checked again.
        Child child = children.get(position);
        presenter.deleteChild(child);
        children.remove(position);
        childrenAdapter.notifyItemRemoved(position);
        updateEmptyState();
    }

    // marks the demo child as downloading while the download service is still running
    private void resumeDemoDownload() {
        // Only the first demo child is checked. The loop stops there whether or not the flag was
        // set.
        for (Child child : children) {
            if (DemoChildManager.isDemoChild(child)
                    && NetworkUtils.isServiceRunning(ChildrenActivity.this,
                    DemoChildService.class.getName())) {
                child.setDownloading(true);
                break;
            }
        }
    }

    /**
     * Turns adapter row actions, given as positions in the shared children list, into screen
     * actions.
     */
    private class ChildItemHandler implements ChildrenAdapter.ChildActionListener {

        @Override
        public void onEdit(int position) {
            Child child = children.get(position);
            // On Lollipop and later, the child's picture moves into the edit screen as a shared
            // element. Both screens match the picture by name, for example "child_3" for position
            // 3.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Intent intent =
                        new Intent(ChildrenActivity.this, EditChildActivity.class);
                intent.putExtra("cz.gartelix.bety.ui.editChild.EditChildActivity.EXTRA_EDIT_CHILD", child);

                String transitionName = "child_" + position;
                intent.putExtra("TRANS_NAME", transitionName);

                // The row has no view when it is not laid out. In that case the edit screen opens
                // without a transition.
                RecyclerView.ViewHolder row = rvChildren.findViewHolderForAdapterPosition(position);
                View pic = row != null ? row.itemView : null;
                if (pic != null) {
                    pic = pic.findViewById(R.id.ivImage);
                    // The name is set on the row's picture so it matches the name passed in the
                    // intent extra.
                    pic.setTransitionName(transitionName);

                    ChildrenActivity.this.startActivity(intent,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    ChildrenActivity.this, pic,
                                    transitionName).toBundle());
                } else {
                    EditChildActivity.start(ChildrenActivity.this, child);
                }
            } else {
                EditChildActivity.start(ChildrenActivity.this, child);
            }
        }

        @Override
        public void onRemove(final int position) {
            // The child is deleted only when the user presses the delete button; cancel just
            // closes the dialog.
            new AlertDialog.Builder(ChildrenActivity.this)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            deleteChild(position);
                        }

                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setTitle(R.string.delete_subject_alert_dialog_title)
                    .setMessage(R.string.deleteSubject)
                    .create()
                    .show();
        }

        @Override
        public void onRecords(int position) {
            // The position is looked up in the presenter's list. showChildren keeps that list in
            // the same order as the adapter's list.
            presenter.openChild(position);
        }
    }
}
