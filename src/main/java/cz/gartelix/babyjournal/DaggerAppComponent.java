/*
 * Wires the application's object graph. One AppModule, supplied through the nested Builder, feeds
 * the providers and members injectors that initialize assembles once per component. Most
 * module-backed providers are wrapped in DoubleCheck, so their first result is cached and shared
 * by every injector that holds them; the rest go back to their factory on each get(). The inject
 * methods pass an activity, service, view, adapter, job or the application to its prepared
 * injector, and the three getters expose a full version checker, a sync starter and the API key.
 * Sync jobs share the same Retrofit, interceptor, JobManager and EventBus providers, while
 * purchases and demo data each use their own Retrofit provider.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.picasso.Picasso;
import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.account.FullVersionChecker;
import cz.gartelix.babyjournal.account.FullVersionCheckerFactory;
import cz.gartelix.babyjournal.account.PurchaseApi;
import cz.gartelix.babyjournal.account.PurchaseLimiter;
import cz.gartelix.babyjournal.account.PurchaseLimiterFactory;
import cz.gartelix.babyjournal.account.PurchasesManager;
import cz.gartelix.babyjournal.adapters.VideoOfChildAdapter;
import cz.gartelix.babyjournal.adapters.VideoOfChildAdapterMembersInjector;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoStore;
import cz.gartelix.babyjournal.data.sync.FaceVideoStoreFactory;
import cz.gartelix.babyjournal.demoChild.DemoChildApi;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;
import cz.gartelix.babyjournal.demoChild.DemoChildManagerFactory;
import cz.gartelix.babyjournal.demoChild.DemoChildService;
import cz.gartelix.babyjournal.demoChild.DemoChildServiceMembersInjector;
import cz.gartelix.babyjournal.payments.billing.ExportManager;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotification;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotificationManager;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotificationManager_Factory;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotificationService;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotificationServiceMembersInjector;
import cz.gartelix.babyjournal.jobs.BaseSyncJob;
import cz.gartelix.babyjournal.jobs.BaseSyncJobInjector;
import cz.gartelix.babyjournal.jobs.CreateAttachmentJob;
import cz.gartelix.babyjournal.jobs.CreateAttachmentJobMembersInjector;
import cz.gartelix.babyjournal.jobs.DeleteRecordJob;
import cz.gartelix.babyjournal.jobs.DeleteRecordJobMembersInjector;
import cz.gartelix.babyjournal.jobs.DeleteTimelinePhotoJob;
import cz.gartelix.babyjournal.jobs.DeleteTimelinePhotoJobMembersInjector;
import cz.gartelix.babyjournal.jobs.FaceVideoJob;
import cz.gartelix.babyjournal.jobs.FaceVideoJobInjector;
import cz.gartelix.babyjournal.jobs.LoadChildrenJob;
import cz.gartelix.babyjournal.jobs.LoadChildrenJobMembersInjector;
import cz.gartelix.babyjournal.jobs.LoadFaceVideosJob;
import cz.gartelix.babyjournal.jobs.LoadFaceVideosJobMembersInjector;
import cz.gartelix.babyjournal.jobs.LoadTimelineJob;
import cz.gartelix.babyjournal.jobs.LoadTimelineJobMembersInjector;
import cz.gartelix.babyjournal.jobs.MarkRecordSyncedJob;
import cz.gartelix.babyjournal.jobs.MarkRecordSyncedJobMembersInjector;
import cz.gartelix.babyjournal.jobs.MeasurementJob;
import cz.gartelix.babyjournal.jobs.MeasurementJobInjector;
import cz.gartelix.babyjournal.jobs.RecordJob;
import cz.gartelix.babyjournal.jobs.RecordJobInjector;
import cz.gartelix.babyjournal.jobs.RemoveFaceVideoJobMembersInjector;
import cz.gartelix.babyjournal.jobs.RemoveAttachmentJob;
import cz.gartelix.babyjournal.jobs.RemoveAttachmentJobMembersInjector;
import cz.gartelix.babyjournal.jobs.RemoveChildJob;
import cz.gartelix.babyjournal.jobs.RemoveChildJobMembersInjector;
import cz.gartelix.babyjournal.jobs.RemoveFaceVideoJob;
import cz.gartelix.babyjournal.jobs.SyncChildJob;
import cz.gartelix.babyjournal.jobs.SyncChildJobMembersInjector;
import cz.gartelix.babyjournal.jobs.TimelinePhotoJob;
import cz.gartelix.babyjournal.jobs.TimelinePhotoJobInjector;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.IdCounter;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.SyncManager;
import cz.gartelix.babyjournal.sync.SyncManagerFactory;
import cz.gartelix.babyjournal.sync.SyncStarter;
import cz.gartelix.babyjournal.sync.SyncStarterFactory;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.ChildService;
import cz.gartelix.babyjournal.sync.remote.FaceVideoService;
import cz.gartelix.babyjournal.sync.remote.RecordService;
import cz.gartelix.babyjournal.ui.ActivityInjector;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.TimelineActivityMembersInjector;
import cz.gartelix.babyjournal.ui.TimelinePhotosActivity;
import cz.gartelix.babyjournal.ui.TimelinePhotosActivityMembersInjector;
import cz.gartelix.babyjournal.ui.VideosOfChildActivity;
import cz.gartelix.babyjournal.ui.VideosOfChildActivityMembersInjector;
import cz.gartelix.babyjournal.ui.buyFullVersion.BuyFullVersionActivity;
import cz.gartelix.babyjournal.ui.buyFullVersion.BuyFullVersionActivityMembersInjector;
import cz.gartelix.babyjournal.ui.buyFullVersion.BuyFullVersionPresenter;
import cz.gartelix.babyjournal.ui.buyFullVersion.BuyFullVersionPresenterFactory;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import cz.gartelix.babyjournal.ui.children.ChildrenActivityMembersInjector;
import cz.gartelix.babyjournal.ui.children.ChildrenPresenter;
import cz.gartelix.babyjournal.ui.children.ChildrenPresenterFactory;
import cz.gartelix.babyjournal.ui.editChild.EditChildActivity;
import cz.gartelix.babyjournal.ui.editChild.EditChildActivityMembersInjector;
import cz.gartelix.babyjournal.ui.editChild.EditChildPresenter;
import cz.gartelix.babyjournal.ui.editChild.EditChildPresenterFactory;
import cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivity;
import cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivityMembersInjector;
import cz.gartelix.babyjournal.ui.graphs.ChildChartPresenter;
import cz.gartelix.babyjournal.ui.graphs.ChildChartPresenterFactory;
import cz.gartelix.babyjournal.ui.graphs.GraphsActivity;
import cz.gartelix.babyjournal.ui.graphs.GraphsActivityMembersInjector;
import cz.gartelix.babyjournal.videoGeneration.GenerateVideoService;
import cz.gartelix.babyjournal.videoGeneration.GenerateVideoServiceMembersInjector;
import cz.gartelix.babyjournal.views.AttachmentLineView;
import cz.gartelix.babyjournal.views.AttachmentLineView_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Builds every provider and members injector once, in initialize, and afterwards only hands them
 * out. Adding an injectable type means adding a field, wiring it in initialize and adding a
 * forwarding method.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Wrapped in DoubleCheck, so the first get() reaches ContextFactory and every later get()
     * returns that same Context. Most module-backed providers below take this one.
     */
    private Provider<Context> contextProvider;
    /**
     * Cached like contextProvider. Its only consumer is facePhotoNotificationManagerProvider.
     */
    private Provider<FacePhotoNotification> facePhotoNotificationProvider;
    /**
     * Cached. It is read only through childStoreProvider, which is built from this provider and
     * contextProvider.
     */
    private Provider<IdCounter> idCounterProvider;
    /**
     * The cached ChildrenStorage is passed to more injectors than any other provider here except
     * the timeline and child repositories, so all of them see one storage object per component.
     */
    private Provider<ChildrenStorage> childStoreProvider;
    private Provider<FileGateway> fileGatewayProvider;
    /**
     * Cached. It feeds the timeline repository, both face video providers and most sync job
     * injectors, so they share one JournalRepository.
     */
    private Provider<JournalRepository> journalRepositoryProvider;
    /**
     * One cached JobManager per component. The repositories, SyncStarter, every job injector and
     * getSyncStarter all read it from here.
     */
    private Provider<JobManager> jobManagerProvider;
    private Provider<TimelineRepository> timelineRepositoryProvider;
    /**
     * Cached, and built after the timeline repository because ChildRepositoryFactory receives
     * timelineRepositoryProvider as an argument.
     */
    private Provider<ChildRepository> childRepositoryProvider;
    /**
     * Not wrapped in DoubleCheck, so nothing at this level caches the manager; each get() goes
     * back to FacePhotoNotificationManager_Factory.
     */
    private Provider<FacePhotoNotificationManager> facePhotoNotificationManagerProvider;
    private MembersInjector<FacePhotoNotificationService> facePhotoNotificationServiceInjector;
    private MembersInjector<BaseActivity> baseActivityInjector;
    /**
     * Cached SharedPreferences. Settings, the demo child manager, both face video providers and
     * two face video jobs read it.
     */
    private Provider<SharedPreferences> preferencesProvider;
    /**
     * Holds a PurchasesManager despite its name. It is built from preferencesProvider and is
     * cached.
     */
    private Provider<PurchasesManager> appSettingsProvider;
    /**
     * Not cached here; each get() asks PurchaseLimiterFactory again, with the three cached
     * repositories as its inputs.
     */
    private Provider<PurchaseLimiter> purchaseLimiterProvider;
    /**
     * Not wrapped in DoubleCheck. Whether every injector ends up with one shared EventBus
     * therefore depends on what AppModule returns from each call.
     */
    private Provider<EventBus> eventBusProvider;
    /**
     * Cached, so the children presenter, demo child service and chart presenter all see one
     * DemoChildManager.
     */
    private Provider<DemoChildManager> demoChildManagerProvider;
    private Provider<ChildrenPresenter> childrenPresenterProvider;
    private Provider<FaceVideoRepository> faceVideoRepositoryProvider;
    private Provider<SyncStarter> syncStarterProvider;
    private MembersInjector<ChildrenActivity> childrenActivityInjector;
    private Provider<BuyFullVersionPresenter> buyFullVersionPresenterProvider;
    /**
     * Not cached at this level. Each get() asks ApiKeyFactory again, and getApiKey reads it
     * directly.
     */
    private Provider<String> keyProvider;
    /**
     * This single AuthInterceptor provider backs both serverRetrofitProvider and retrofitProvider,
     * and every sync job injector also receives it directly.
     */
    private Provider<AuthInterceptor> authInterceptorProvider;
    /**
     * serverRetrofitProvider, demoRetrofitProvider and retrofitProvider share the type
     * Provider<Retrofit>. Passing the wrong one to a factory still compiles, and the mistake only
     * shows up as calls made through a different client.
     */
    private Provider<Retrofit> serverRetrofitProvider;
    /**
     * Cached PurchaseApi. Only buyFullVersionInjector and fullVersionCheckerProvider take it.
     */
    private Provider<PurchaseApi> purchaseApiProvider;
    private MembersInjector<BuyFullVersionActivity> buyFullVersionInjector;
    /**
     * Not wrapped in DoubleCheck, unlike the other module-backed providers around it, so each
     * get() goes back to ExportManagerFactory.
     */
    private Provider<ExportManager> exportManagerProvider;
    /**
     * Not cached. Each get(), including every call to getFullVersionChecker, runs
     * FullVersionCheckerFactory again.
     */
    private Provider<FullVersionChecker> fullVersionCheckerProvider;
    private MembersInjector<BetyApplication> applicationInjector;
    private MembersInjector<TimelineActivity> timelineActivityInjector;
    /**
     * Not wrapped in DoubleCheck, so it does not share instances with the cached
     * faceVideoRepositoryProvider.
     */
    private Provider<FaceVideoStore> faceVideoStoreProvider;
    private MembersInjector<TimelinePhotosActivity> timelinePhotosActivityInjector;
    /**
     * One cached Picasso, shared by attachmentLineViewInjector and videoOfChildAdapterInjector.
     */
    private Provider<Picasso> picassoProvider;
    private MembersInjector<AttachmentLineView> attachmentLineViewInjector;
    /**
     * The third Provider<Retrofit>. It feeds only demoChildApiProvider.
     */
    private Provider<Retrofit> demoRetrofitProvider;
    private Provider<DemoChildApi> demoChildApiProvider;
    private MembersInjector<DemoChildService> demoChildServiceInjector;
    private Provider<ChildChartPresenter> childChartPresenterProvider;
    private MembersInjector<GraphsActivity> graphsActivityInjector;
    private MembersInjector<GenerateVideoService> generateVideoServiceInjector;
    private MembersInjector<VideoOfChildAdapter> videoOfChildAdapterInjector;
    private Provider<EditChildPresenter> editChildPresenterProvider;
    private MembersInjector<EditChildActivity> editChildActivityInjector;
    private MembersInjector<VideosOfChildActivity> videosOfChildActivityInjector;
    private MembersInjector<EditTimelinePhotoActivity> editTimelinePhotoActivityInjector;
    /**
     * The Retrofit client that every sync job receives. It is built from the same
     * authInterceptorProvider as serverRetrofitProvider.
     */
    private Provider<Retrofit> retrofitProvider;
    private Provider<ChildService> childServiceProvider;
    private MembersInjector<LoadChildrenJob> loadChildrenJobInjector;
    private MembersInjector<SyncChildJob> syncChildJobInjector;
    private MembersInjector<RemoveChildJob> removeChildJobInjector;
    /**
     * Takes only the four providers shared by all sync jobs and none of the job-specific services.
     */
    private MembersInjector<BaseSyncJob> baseSyncJobInjector;
    private Provider<RecordService> recordServiceProvider;
    private MembersInjector<LoadTimelineJob> loadTimelineJobInjector;
    private MembersInjector<TimelinePhotoJob> timelinePhotoJobInjector;
    private MembersInjector<DeleteTimelinePhotoJob> deleteTimelinePhotoJobInjector;
    private MembersInjector<RecordJob> recordJobInjector;
    private MembersInjector<CreateAttachmentJob> createAttachmentJobInjector;
    private MembersInjector<RemoveAttachmentJob> removeAttachmentJobInjector;
    private MembersInjector<MarkRecordSyncedJob> markRecordSyncedJobInjector;
    private MembersInjector<DeleteRecordJob> deleteRecordJobInjector;
    private MembersInjector<MeasurementJob> measurementJobInjector;
    /**
     * Cached, and built on retrofitProvider. Only the three face video job injectors take it.
     */
    private Provider<FaceVideoService> faceVideoServiceProvider;
    private MembersInjector<FaceVideoJob> faceVideoJobInjector;
    private MembersInjector<LoadFaceVideosJob> loadFaceVideosJobInjector;
    private MembersInjector<RemoveFaceVideoJob> removeFaceVideoJobInjector;

    /**
     * Reached only through Builder.build, which has already rejected a missing AppModule. The
     * assert runs only when the VM has assertions enabled.
     */
    private DaggerAppComponent(Builder builder) {
        // Runs only when the VM has assertions enabled. Builder.build never passes null, so this
        // guards only against a future caller.
        assert builder != null;
        // Every field is still null until this returns, so no inject or getter call may happen
        // before construction finishes.
        initialize(builder);
    }

    /**
     * Each call returns an independent Builder. No module is shared between builders.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each create call receives the field's value at that moment, and a field
     * not yet assigned is still null. Every provider must be assigned above the first line that
     * passes it on. For example, timelineRepositoryProvider needs journalRepositoryProvider,
     * fileGatewayProvider, jobManagerProvider and childStoreProvider to be set before it.
     */
    private void initialize(final Builder builder) {

        // Comes first because nearly every module-backed provider below takes it.
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
        // Built right after contextProvider, its only input.
        this.facePhotoNotificationProvider =
                DoubleCheck.provider(FacePhotoNotificationFactory.create(builder.appModule, contextProvider));
        // Must stay above childStoreProvider, which receives it as an argument.
        this.idCounterProvider =
                DoubleCheck.provider(IdCounterFactory.create(builder.appModule, contextProvider));
        this.childStoreProvider =
                DoubleCheck.provider(
                        ChildrenStorageFactory.create(
                                builder.appModule, contextProvider, idCounterProvider));
        // Needs only contextProvider, but must precede the timeline repository, the child
        // repository, the face video providers and several job injectors that take it.
        this.fileGatewayProvider =
                DoubleCheck.provider(FileGatewayFactory.create(builder.appModule, contextProvider));
        // Needs only contextProvider. It must come before timelineRepositoryProvider, which lists
        // it first among its dependencies.
        this.journalRepositoryProvider =
                DoubleCheck.provider(JournalRepositoryFactory.create(builder.appModule, contextProvider));
        // Built from contextProvider alone. Nearly every later line passes it on, so it has to sit
        // this high.
        this.jobManagerProvider =
                DoubleCheck.provider(JobManagerFactory.create(builder.appModule, contextProvider));
        this.timelineRepositoryProvider =
                DoubleCheck.provider(
                        TimelineRepositoryFactory.create(
                                builder.appModule,
                                journalRepositoryProvider,
                                fileGatewayProvider,
                                jobManagerProvider,
                                childStoreProvider));
        // SyncManagerFactory.provider() is called inline here and at several later sites rather than
        // being held in a field, so each site gets the result of its own call.
        this.childRepositoryProvider =
                DoubleCheck.provider(
                        ChildRepositoryFactory.create(
                                builder.appModule,
                                childStoreProvider,
                                fileGatewayProvider,
                                timelineRepositoryProvider,
                                jobManagerProvider,
                                SyncManagerFactory.provider(),
                                contextProvider));
        // Needs both facePhotoNotificationProvider and childRepositoryProvider, so it has to
        // follow the child repository wiring.
        this.facePhotoNotificationManagerProvider =
                FacePhotoNotificationManager_Factory.create(facePhotoNotificationProvider, childRepositoryProvider);
        // Built on a provider that has no caching, so how many FacePhotoNotificationManager
        // objects the injected services share depends on that factory.
        this.facePhotoNotificationServiceInjector =
                FacePhotoNotificationServiceMembersInjector.create(facePhotoNotificationManagerProvider);
        // BaseActivity is injected with the timeline repository alone. No other dependency reaches
        // it.
        this.baseActivityInjector = ActivityInjector.create(timelineRepositoryProvider);
        // Must precede appSettingsProvider, demoChildManagerProvider and the face video providers,
        // which all take it.
        this.preferencesProvider =
                DoubleCheck.provider(SharedPreferencesFactory.create(builder.appModule, contextProvider));
        // SettingsFactory gets the cached preferences, so settings and SharedPreferences users
        // read the same store object.
        this.appSettingsProvider =
                DoubleCheck.provider(SettingsFactory.create(builder.appModule, preferencesProvider));
        // Depends on the timeline, settings and child repositories, so it must follow all three.
        this.purchaseLimiterProvider =
                PurchaseLimiterFactory.create(
                        timelineRepositoryProvider, appSettingsProvider, childRepositoryProvider);
        // Needs no other provider, but must be assigned before childrenPresenterProvider,
        // childrenActivityInjector and every sync job injector take it.
        this.eventBusProvider = EventBusFactory.create(builder.appModule);
        // MembersInjectors.noOp() means the factory injects no fields into DemoChildManager after
        // constructing it. FullVersionChecker is wired the same way below.
        this.demoChildManagerProvider =
                DoubleCheck.provider(
                        DemoChildManagerFactory.create(
                                MembersInjectors.<DemoChildManager>noOp(),
                                contextProvider,
                                preferencesProvider));
        // Not cached. Each get() builds through ChildrenPresenterFactory, with eventBusProvider,
        // the cached child repository and the cached DemoChildManager as inputs.
        this.childrenPresenterProvider =
                ChildrenPresenterFactory.create(
                        eventBusProvider, childRepositoryProvider, demoChildManagerProvider);
        // faceVideoRepositoryProvider and faceVideoStoreProvider take the same five inputs in the
        // same order but are separate providers. TimelinePhotosActivity receives
        // faceVideoStoreProvider. ChildrenActivity, GenerateVideoService and VideosOfChildActivity
        // receive faceVideoRepositoryProvider.
        this.faceVideoRepositoryProvider =
                DoubleCheck.provider(
                        FaceVideoRepositoryFactory.create(
                                builder.appModule,
                                childStoreProvider,
                                fileGatewayProvider,
                                jobManagerProvider,
                                journalRepositoryProvider,
                                preferencesProvider));
        // syncStarterProvider goes only to ChildrenActivity. getSyncStarter builds its own
        // instance instead.
        this.syncStarterProvider = SyncStarterFactory.create(jobManagerProvider, SyncManagerFactory.provider());
        // The argument list is positional. The three repository providers share no type, but
        // misplacing any argument of matching type would still compile, so it must follow the
        // order of create exactly.
        this.childrenActivityInjector =
                ChildrenActivityMembersInjector.create(
                        purchaseLimiterProvider,
                        appSettingsProvider,
                        childrenPresenterProvider,
                        childRepositoryProvider,
                        timelineRepositoryProvider,
                        faceVideoRepositoryProvider,
                        SyncManagerFactory.provider(),
                        syncStarterProvider,
                        eventBusProvider);
        // Must come before buyFullVersionInjector, which takes it. It is not cached, so each get()
        // yields the factory's result afresh.
        this.buyFullVersionPresenterProvider =
                BuyFullVersionPresenterFactory.create(
                        appSettingsProvider, SyncManagerFactory.provider(), contextProvider);
        // keyProvider must come before authInterceptorProvider, and authInterceptorProvider before
        // both Retrofit providers that take it: serverRetrofitProvider just below and
        // retrofitProvider further down.
        this.keyProvider = ApiKeyFactory.create(builder.appModule);
        // Because of DoubleCheck, the key is read from keyProvider only once, on the first get().
        // A different string returned by keyProvider later never reaches the cached interceptor,
        // even though getApiKey would return the new one.
        this.authInterceptorProvider =
                DoubleCheck.provider(AuthInterceptorFactory.create(builder.appModule, keyProvider));
        // Cached. It is only used to build purchaseApiProvider.
        this.serverRetrofitProvider =
                DoubleCheck.provider(ServerRetrofitFactory.create(builder.appModule, authInterceptorProvider));
        // Built on serverRetrofitProvider. Through ServerRetrofitFactory and ServiceFactory,
        // PurchaseApi calls therefore go through the client from AppModule.getServerRetrofit, not
        // the one the sync jobs use.
        this.purchaseApiProvider =
                DoubleCheck.provider(ServiceFactory.create(builder.appModule, serverRetrofitProvider));
        // Receives three providers in this order: timeline repository, presenter, then
        // PurchaseApi. All must already be assigned.
        this.buyFullVersionInjector =
                BuyFullVersionActivityMembersInjector.create(
                        timelineRepositoryProvider, buyFullVersionPresenterProvider, purchaseApiProvider);
        // Its result is handed to fullVersionCheckerProvider just below.
        this.exportManagerProvider =
                ExportManagerFactory.create(builder.appModule, contextProvider);
        // Needs purchaseApiProvider, exportManagerProvider and appSettingsProvider, so it must
        // stay below all three. applicationInjector and getFullVersionChecker both draw from it.
        this.fullVersionCheckerProvider =
                FullVersionCheckerFactory.create(
                        MembersInjectors.<FullVersionChecker>noOp(),
                        appSettingsProvider,
                        exportManagerProvider,
                        purchaseApiProvider,
                        SyncManagerFactory.provider(),
                        contextProvider);
        // The application instance gets its FullVersionChecker from the same uncached provider
        // that getFullVersionChecker uses.
        this.applicationInjector = ApplicationMembersInjector.create(fullVersionCheckerProvider);
        // The SyncManager provider is created inline here, as at the other
        // SyncManagerFactory.provider() sites.
        this.timelineActivityInjector =
                TimelineActivityMembersInjector.create(
                        timelineRepositoryProvider, purchaseLimiterProvider, SyncManagerFactory.provider());
        // Same inputs as faceVideoRepositoryProvider above, but a separate provider that is used
        // only by timelinePhotosActivityInjector.
        this.faceVideoStoreProvider =
                FaceVideoStoreFactory.create(
                        childStoreProvider,
                        fileGatewayProvider,
                        jobManagerProvider,
                        journalRepositoryProvider,
                        preferencesProvider);
        // The only consumer of faceVideoStoreProvider. Its five inputs must all be assigned before
        // this line.
        this.timelinePhotosActivityInjector =
                TimelinePhotosActivityMembersInjector.create(
                        timelineRepositoryProvider,
                        purchaseLimiterProvider,
                        preferencesProvider,
                        childStoreProvider,
                        faceVideoStoreProvider);
        // Built here, before the two injectors that take it.
        this.picassoProvider =
                DoubleCheck.provider(ImageLoaderFactory.create(builder.appModule, contextProvider));
        // AttachmentLineView receives only the cached Picasso.
        this.attachmentLineViewInjector = AttachmentLineView_MembersInjector.create(picassoProvider);
        // Unlike the other two Retrofit providers, this one takes no interceptor provider.
        // demoChildApiProvider is built on it.
        this.demoRetrofitProvider =
                DoubleCheck.provider(DemoRetrofitFactory.create(builder.appModule));
        // Cached, and built on demoRetrofitProvider, which has to be assigned just above.
        this.demoChildApiProvider =
                DoubleCheck.provider(DemoChildApiFactory.create(builder.appModule, demoRetrofitProvider));
        // DemoChildService gets the same cached DemoChildManager and child repository that the
        // presenters use, plus the demo API.
        this.demoChildServiceInjector =
                DemoChildServiceMembersInjector.create(
                        timelineRepositoryProvider,
                        childRepositoryProvider,
                        demoChildApiProvider,
                        demoChildManagerProvider);
        // Not cached, so each get() builds a presenter through ChildChartPresenterFactory.
        this.childChartPresenterProvider =
                ChildChartPresenterFactory.create(
                        demoChildManagerProvider, timelineRepositoryProvider, childRepositoryProvider);
        // Must follow childChartPresenterProvider, which it takes second.
        this.graphsActivityInjector =
                GraphsActivityMembersInjector.create(
                        timelineRepositoryProvider, childChartPresenterProvider);
        // GenerateVideoService receives the cached face video repository, not
        // faceVideoStoreProvider.
        this.generateVideoServiceInjector =
                GenerateVideoServiceMembersInjector.create(
                        childRepositoryProvider, faceVideoRepositoryProvider);
        // Like attachmentLineViewInjector, it depends on picassoProvider alone.
        this.videoOfChildAdapterInjector =
                VideoOfChildAdapterMembersInjector.create(picassoProvider);
        // Depends only on the cached child repository. It must stay above
        // editChildActivityInjector.
        this.editChildPresenterProvider = EditChildPresenterFactory.create(childRepositoryProvider);
        // The presenter provider sits between two repository providers in the argument list, in
        // the order create declares.
        this.editChildActivityInjector =
                EditChildActivityMembersInjector.create(
                        timelineRepositoryProvider, editChildPresenterProvider, childRepositoryProvider);
        // Uses the cached face video repository, the same instance ChildrenActivity and
        // GenerateVideoService get.
        this.videosOfChildActivityInjector =
                VideosOfChildActivityMembersInjector.create(
                        timelineRepositoryProvider, childRepositoryProvider, faceVideoRepositoryProvider);
        // Takes only the two cached repositories.
        this.editTimelinePhotoActivityInjector =
                EditTimelinePhotoActivityMembersInjector.create(
                        timelineRepositoryProvider, childRepositoryProvider);
        // retrofitProvider is the client every sync job injector below receives first.
        // childServiceProvider, recordServiceProvider and faceVideoServiceProvider are all created
        // from it, so it must be assigned before any of them.
        this.retrofitProvider =
                DoubleCheck.provider(SyncRetrofitFactory.create(builder.appModule, authInterceptorProvider));
        // Cached. The three child job injectors that follow take it.
        this.childServiceProvider =
                DoubleCheck.provider(ChildServiceFactory.create(builder.appModule, retrofitProvider));
        // Every job injector from here on starts with retrofitProvider, authInterceptorProvider,
        // jobManagerProvider and eventBusProvider, the same four that baseSyncJobInjector takes,
        // and the job-specific providers follow. The arguments are positional and several share a
        // type, so they must stay in the order each create declares.
        this.loadChildrenJobInjector =
                LoadChildrenJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        childServiceProvider,
                        childStoreProvider);
        // Same leading four as loadChildrenJobInjector, then childServiceProvider,
        // childStoreProvider and fileGatewayProvider.
        this.syncChildJobInjector =
                SyncChildJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        childServiceProvider,
                        childStoreProvider,
                        fileGatewayProvider);
        // Gets only the shared four plus childServiceProvider, with no storage provider.
        this.removeChildJobInjector =
                RemoveChildJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        childServiceProvider);
        // Sits between the child jobs and the record jobs. It needs only the shared four, so its
        // position among them does not matter.
        this.baseSyncJobInjector =
                BaseSyncJobInjector.create(
                        retrofitProvider, authInterceptorProvider, jobManagerProvider, eventBusProvider);
        // Must be set before the timeline, timeline photo, record, attachment, delete and
        // measurement job injectors that take it.
        this.recordServiceProvider =
                DoubleCheck.provider(RecordServiceFactory.create(builder.appModule, retrofitProvider));
        // Takes nine providers, the most of any job injector here, ending with storage and files
        // after the two repositories.
        this.loadTimelineJobInjector =
                LoadTimelineJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        recordServiceProvider,
                        journalRepositoryProvider,
                        timelineRepositoryProvider,
                        fileGatewayProvider,
                        childStoreProvider);
        // Argument order matches recordJobInjector exactly: service, journal repository, child
        // storage.
        this.timelinePhotoJobInjector =
                TimelinePhotoJobInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        recordServiceProvider,
                        journalRepositoryProvider,
                        childStoreProvider);
        // Only the shared four plus recordServiceProvider.
        this.deleteTimelinePhotoJobInjector =
                DeleteTimelinePhotoJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        recordServiceProvider);
        // Takes the same providers in the same order as timelinePhotoJobInjector.
        this.recordJobInjector =
                RecordJobInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        recordServiceProvider,
                        journalRepositoryProvider,
                        childStoreProvider);
        // Ends with the journal repository and takes no child storage.
        this.createAttachmentJobInjector =
                CreateAttachmentJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        recordServiceProvider,
                        journalRepositoryProvider);
        // Gets the same providers as deleteTimelinePhotoJobInjector.
        this.removeAttachmentJobInjector =
                RemoveAttachmentJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        recordServiceProvider);
        // The only record-related job here without recordServiceProvider. Besides the shared four,
        // it gets the journal repository alone.
        this.markRecordSyncedJobInjector =
                MarkRecordSyncedJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        journalRepositoryProvider);
        // Same argument list as createAttachmentJobInjector.
        this.deleteRecordJobInjector =
                DeleteRecordJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        recordServiceProvider,
                        journalRepositoryProvider);
        // Same providers as deleteRecordJobInjector, in the same order.
        this.measurementJobInjector =
                MeasurementJobInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        recordServiceProvider,
                        journalRepositoryProvider);
        // faceVideoServiceProvider must be set before the three face video job injectors below.
        // FaceVideoJob and LoadFaceVideosJob take preferencesProvider and fileGatewayProvider in
        // opposite orders, so copying one argument list to the other swaps them.
        this.faceVideoServiceProvider =
                DoubleCheck.provider(FaceVideoServiceFactory.create(builder.appModule, retrofitProvider));
        // Its last two arguments are preferencesProvider then fileGatewayProvider.
        this.faceVideoJobInjector =
                FaceVideoJobInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        journalRepositoryProvider,
                        faceVideoServiceProvider,
                        childStoreProvider,
                        preferencesProvider,
                        fileGatewayProvider);
        // Its last two arguments are fileGatewayProvider then preferencesProvider, the reverse of
        // faceVideoJobInjector.
        this.loadFaceVideosJobInjector =
                LoadFaceVideosJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        journalRepositoryProvider,
                        faceVideoServiceProvider,
                        childStoreProvider,
                        fileGatewayProvider,
                        preferencesProvider);
        // RemoveFaceVideoJob gets only the four shared providers plus faceVideoServiceProvider.
        this.removeFaceVideoJobInjector =
                RemoveFaceVideoJobMembersInjector.create(
                        retrofitProvider,
                        authInterceptorProvider,
                        jobManagerProvider,
                        eventBusProvider,
                        faceVideoServiceProvider);
    }

    /**
     * The inject methods below only forward to the injector built for the named type. Passing a
     * subclass fills just the members of the type named in the method.
     */
    @Override
    public void inject(FacePhotoNotificationService facePhotoNotificationService) {
        // FacePhotoNotificationService is filled from the uncached manager provider.
        facePhotoNotificationServiceInjector.injectMembers(facePhotoNotificationService);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
        baseActivityInjector.injectMembers(baseActivity);
    }

    @Override
    public void inject(ChildrenActivity childrenActivity) {
        // ChildrenActivity gets the widest set of dependencies among the screens, including a
        // SyncStarter provider that getSyncStarter does not use.
        childrenActivityInjector.injectMembers(childrenActivity);
    }

    @Override
    public void inject(BuyFullVersionActivity buyFullVersionActivity) {
        // Forwards to the injector that carries the PurchaseApi built on serverRetrofitProvider.
        buyFullVersionInjector.injectMembers(buyFullVersionActivity);
    }

    @Override
    public void inject(BetyApplication betyApplication) {
        // The application receives only a FullVersionChecker.
        applicationInjector.injectMembers(betyApplication);
    }

    @Override
    public void inject(TimelineActivity timelineActivity) {
        timelineActivityInjector.injectMembers(timelineActivity);
    }

    @Override
    public void inject(TimelinePhotosActivity timelinePhotosActivity) {
        // The only target that receives faceVideoStoreProvider instead of the face video
        // repository.
        timelinePhotosActivityInjector.injectMembers(timelinePhotosActivity);

    }

    @Override
    public void inject(AttachmentLineView attachmentLineView) {
        attachmentLineViewInjector.injectMembers(attachmentLineView);

    }

    @Override
    public void inject(DemoChildService demoChildService) {
        // Receives the DemoChildApi that reaches the demo Retrofit client rather than the sync or
        // server one.
        demoChildServiceInjector.injectMembers(demoChildService);
    }

    @Override
    public void inject(GraphsActivity graphsActivity) {
        graphsActivityInjector.injectMembers(graphsActivity);
    }

    @Override
    public void inject(GenerateVideoService generateVideoService) {
        generateVideoServiceInjector.injectMembers(generateVideoService);

    }

    @Override
    public void inject(VideoOfChildAdapter videoOfChildAdapter) {
        videoOfChildAdapterInjector.injectMembers(videoOfChildAdapter);

    }

    @Override
    public void inject(EditChildActivity editChildActivity) {
        editChildActivityInjector.injectMembers(editChildActivity);

    }

    @Override
    public void inject(VideosOfChildActivity videosOfChildActivity) {
        videosOfChildActivityInjector.injectMembers(videosOfChildActivity);
    }

    @Override
    public void inject(EditTimelinePhotoActivity editTimelinePhotoActivity) {
        editTimelinePhotoActivityInjector.injectMembers(editTimelinePhotoActivity);
    }

    @Override
    public void inject(LoadChildrenJob loadChildrenJob) {
        // Like every job inject below, this forwards to an injector that starts from the shared
        // four sync providers.
        loadChildrenJobInjector.injectMembers(loadChildrenJob);

    }

    @Override
    public void inject(SyncChildJob syncChildJob) {
        syncChildJobInjector.injectMembers(syncChildJob);
    }

    @Override
    public void inject(RemoveChildJob removeChildJob) {
        removeChildJobInjector.injectMembers(removeChildJob);

    }

    /**
     * baseSyncJobInjector is built from only the four shared providers.
     */
    @Override
    public void inject(BaseSyncJob baseSyncJob) {
        // Calling this on a concrete job subclass fills only the four shared members, not the
        // job-specific services.
        baseSyncJobInjector.injectMembers(baseSyncJob);
    }

    @Override
    public void inject(LoadTimelineJob loadTimelineJob) {
        loadTimelineJobInjector.injectMembers(loadTimelineJob);

    }

    @Override
    public void inject(TimelinePhotoJob timelinePhotoJob) {
        timelinePhotoJobInjector.injectMembers(timelinePhotoJob);

    }

    @Override
    public void inject(DeleteTimelinePhotoJob deleteTimelinePhotoJob) {
        deleteTimelinePhotoJobInjector.injectMembers(deleteTimelinePhotoJob);

    }

    @Override
    public void inject(RecordJob recordJob) {
        recordJobInjector.injectMembers(recordJob);
    }

    @Override
    public void inject(CreateAttachmentJob createAttachmentJob) {
        createAttachmentJobInjector.injectMembers(createAttachmentJob);

    }

    @Override
    public void inject(RemoveAttachmentJob removeAttachmentJob) {
        removeAttachmentJobInjector.injectMembers(removeAttachmentJob);

    }

    @Override
    public void inject(MarkRecordSyncedJob markRecordSyncedJob) {
        markRecordSyncedJobInjector.injectMembers(markRecordSyncedJob);

    }

    @Override
    public void inject(DeleteRecordJob deleteRecordJob) {
        deleteRecordJobInjector.injectMembers(deleteRecordJob);

    }

    @Override
    public void inject(MeasurementJob measurementJob) {
        measurementJobInjector.injectMembers(measurementJob);
    }

    @Override
    public void inject(FaceVideoJob faceVideoJob) {
        faceVideoJobInjector.injectMembers(faceVideoJob);
    }

    @Override
    public void inject(LoadFaceVideosJob loadFaceVideosJob) {
        // Receives fileGatewayProvider and preferencesProvider in the reverse order from
        // FaceVideoJob.
        loadFaceVideosJobInjector.injectMembers(loadFaceVideosJob);
    }

    @Override
    public void inject(RemoveFaceVideoJob removeFaceVideoJob) {
        removeFaceVideoJobInjector.injectMembers(removeFaceVideoJob);
    }

    /**
     * Returns whatever fullVersionCheckerProvider yields, the same provider that feeds
     * applicationInjector.
     */
    @Override
    public FullVersionChecker getFullVersionChecker() {
        // No caching, so two calls may give distinct checkers if FullVersionCheckerFactory builds
        // a new one each time.
        return fullVersionCheckerProvider.get();
    }

    /**
     * Each call builds a new SyncStarter with a new SyncManager. Only the JobManager comes from
     * jobManagerProvider, and syncStarterProvider is not consulted.
     */
    @Override
    public SyncStarter getSyncStarter() {
        // The SyncManager is constructed directly, so it never comes from
        // SyncManagerFactory.provider().
        return new SyncStarter(jobManagerProvider.get(), new SyncManager());
    }

    /**
     * Returns the key from keyProvider, the same provider that AuthInterceptor is built from.
     */
    @Override
    public String getApiKey() {
        // Reads keyProvider again, so it can return a different key than the one the cached
        // AuthInterceptor was built with.
        return keyProvider.get();
    }

    /**
     * Holds the single required module. Calling appModule again replaces the earlier one.
     */
    public static final class Builder {
        /**
         * Stays null until appModule is called. build checks this before any provider exists.
         */
        private AppModule appModule;

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {
        }

        /**
         * Throws IllegalStateException naming AppModule if appModule was never set. Each call
         * builds a new component with new providers.
         */
        public AppComponent build() {
            // Only a missing module is checked here. A null one was already rejected by appModule.
            if (appModule == null) {
                // The message uses the canonical class name, so it reads as the fully qualified
                // AppModule name followed by " must be set".
                throw new IllegalStateException(
                        AppModule.class.getCanonicalName()
                                + " must be set");
            }
            // Passes this builder; the new component copies nothing and reads appModule only
            // during initialize.
            return new DaggerAppComponent(this);
        }

        /**
         * A null module fails here through Preconditions.checkNotNull rather than later at build.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            // Returns the same Builder so calls can be chained into build.
            return this;
        }
    }

}
