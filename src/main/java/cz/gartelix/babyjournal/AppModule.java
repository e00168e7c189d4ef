/*
 * Builds the app's shared objects from a BetyApplication and an optional API key: preferences, id
 * counter, journal database, file access, stores and repositories, image loading, three Retrofit
 * clients with their service interfaces, the event bus and a background job manager. Many builders
 * take the results of others as arguments, so callers pass the Context from getContext and the
 * JobManager from getJobManager into the stores that need them. createRetrofit is the one place
 * HTTP clients are made: the sync and server clients add AuthInterceptor only when the module's
 * apiKey is non-null, and the demo client never does. getJobManager also keeps its manager in the
 * jobManager field, and its injector hands the application's AppComponent to each BaseSyncJob it
 * sees.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.di.DependencyInjector;

import cz.gartelix.babyjournal.account.PurchaseApi;
import cz.gartelix.babyjournal.account.PurchasesManager;
import cz.gartelix.babyjournal.account.SharedPrefsPurchasesManager;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.child.ChildStore;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.local.TimelineStore;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoStore;
import cz.gartelix.babyjournal.demoChild.DemoChildApi;
import cz.gartelix.babyjournal.payments.billing.ExportManager;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotification;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotificationImpl;
import cz.gartelix.babyjournal.jobs.BaseSyncJob;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.FileManager;
import cz.gartelix.babyjournal.storage.IdCounter;
import cz.gartelix.babyjournal.storage.JournalDatabase;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.storage.PreferencesIdCounter;
import cz.gartelix.babyjournal.sync.SyncManager;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.ChildService;
import cz.gartelix.babyjournal.sync.remote.FaceVideoService;
import cz.gartelix.babyjournal.sync.remote.RecordService;
import cz.gartelix.babyjournal.util.BillingHelper;
import cz.gartelix.babyjournal.util.VideoThumbnailHandler;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppModule {

    /**
     * These addresses are static and not final, so they can be reassigned. createRetrofit reads
     * them when getSyncRetrofit, getServerRetrofit or getDemoRetrofit runs, so a change only
     * reaches clients built after it.
     */
    public static String syncBaseUrl = "https://mobile-dev.example:8443/apps_server/ds/v1/";
    public static String serverBaseUrl = "https://mobile-dev.example:8443/apps_server/";
    public static String demoBaseUrl = "http://203.0.113.10/demo/";

    /**
     * Serves as the Context for every builder. The job injector also reads it to call
     * getAppComponent each time a job is injected.
     */
    BetyApplication application;
    private final String apiKey;
    /** The manager built here, stopped by BetyApplication when this module is replaced. */
    JobManager jobManager;

    /**
     * apiKey may be null or empty. Every client below uses an address from the settings above, so apiKey never
     * becomes a request address. It only decides whether AuthInterceptor is attached and what
     * ChildStore receives as its last argument.
     */
    public AppModule(BetyApplication application, String apiKey) {
        this.application = application;
        this.apiKey = apiKey;
    }

    /**
     * Returns the key exactly as given to the constructor, null or empty included.
     */
    String getApiKey() {
        return apiKey;
    }

    Context getContext(){
        return this.application;
    }

    /**
     * The purchases manager and the face video store both receive this default preferences file.
     */
    SharedPreferences getSharedPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    IdCounter getIdCounter(Context context){
        return new PreferencesIdCounter(context);
    }

    JournalRepository getJournalRepository(Context context){
        return new JournalDatabase(context);
    }

    FileGateway getFileGateway(Context context){
        return new FileManager(context);
    }

    TimelineRepository getTimelineRepository(JournalRepository repository,
                                             FileGateway fileGateway,
                                             JobManager jobManager,
                                             ChildrenStorage store){
        return new TimelineStore(repository, fileGateway, jobManager, store);
    }

    FacePhotoNotification getFacePhotoNotification(Context context){
        return new FacePhotoNotificationImpl(context);
    }

    FaceVideoRepository getFaceVideoRepository(ChildrenStorage childrenStorage,
                                               FileGateway fileGateway,
                                               JobManager jobManager,
                                               JournalRepository journalRepository,
                                               SharedPreferences sharedPreferences){
        return new FaceVideoStore(childrenStorage, fileGateway, jobManager, journalRepository,
                sharedPreferences);
    }

    PurchasesManager getPurchasesManager(SharedPreferences sharedPreferences){
        return new SharedPrefsPurchasesManager(sharedPreferences);
    }

    ExportManager getExportManager(Context context){
        return new ExportManager(context, BillingHelper.getPublicKey());
    }

    /**
     * Each call builds a new ChildrenStorage and runs seedDemoChild on it before returning, so
     * callers always get storage that has already been seeded.
     */
    ChildrenStorage getChildrenStorage(Context context, IdCounter idCounter){
        ChildrenStorage store = new ChildrenStorage(context, idCounter);
        store.seedDemoChild();
        return store;
    }

    /**
     * Each call builds its own Picasso instance instead of using the global one.
     * VideoThumbnailHandler is added alongside the default request handlers.
     */
    Picasso getPicasso(Context context){
        return new Picasso.Builder(context)
                .addRequestHandler(new VideoThumbnailHandler())
                .build();
    }

    /**
     * apiKey here is the parameter, which shadows the field, and it is read only for its
     * null check. Retrofit requires a base URL ending in "/", which all three default addresses
     * meet.
     */
    Retrofit createRetrofit(String baseUrl, String apiKey,
            AuthInterceptor interceptor) {
        // A new builder on each call gives every Retrofit client its own OkHttpClient and its own
        // interceptor list.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // the interceptor is only attached when apiKey is set
        if (apiKey != null) {
            builder.addInterceptor(interceptor);
        }
        // Gson turns JSON bodies into objects, and the RxJava adapter lets service methods return
        // Observable types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Passes null for both apiKey and interceptor, so the demo client never gets
     * AuthInterceptor.
     */
    Retrofit getDemoRetrofit(){
       return createRetrofit(demoBaseUrl, null,null);
    }

    /**
     * Uses the key passed in, not the field, so the interceptor holds whatever key the caller
     * supplies.
     */
    AuthInterceptor getAuthInterceptor(String apiKey){
        return new AuthInterceptor(apiKey);
    }

    Retrofit getSyncRetrofit(AuthInterceptor interceptor){
        // Both this and getServerRetrofit pass the module's apiKey only to switch the interceptor
        // on. An empty but non-null apiKey still attaches it.
        return createRetrofit(syncBaseUrl, apiKey, interceptor);
    }

    Retrofit getServerRetrofit(AuthInterceptor interceptor){
        return createRetrofit(serverBaseUrl, apiKey, interceptor);
    }

    /**
     * Each service builder works on whichever Retrofit it is handed. The caller's choice among the
     * demo, sync and server clients decides the base URL and whether auth is attached.
     */
    DemoChildApi getDemoChildApi(Retrofit retrofit){
        return retrofit.create(DemoChildApi.class);
    }

    RecordService getRecordService(Retrofit retrofit){
        return retrofit.create(RecordService.class);
    }

    PurchaseApi getPurchaseApi(Retrofit retrofit){
        return retrofit.create(PurchaseApi.class);
    }

    ChildService getChildService(Retrofit retrofit){
        return retrofit.create(ChildService.class);
    }

    FaceVideoService getFaceVideoService(Retrofit retrofit){
        return retrofit.create(FaceVideoService.class);
    }

    ChildRepository getChildRepository(ChildrenStorage store, FileGateway fileGateway,
                                   TimelineRepository timelineRepository,
                                   JobManager jobManager, SyncManager syncManager,
                                   Context context){
        // The last argument is true when apiKey is null or empty.
        ChildStore childrenStore = new ChildStore(store, fileGateway,
                timelineRepository, jobManager, TextUtils.isEmpty(apiKey));
        // Sync is switched off when no access token is stored. For example, with an empty apiKey
        // and no token, ChildStore gets true as its last argument and sync is also disabled.
        childrenStore.setSyncDisabled(!syncManager.hasAccessToken(context));
        return childrenStore;
    }

    /**
     * Returns the process-wide default bus, the same one any code calling EventBus.getDefault
     * uses.
     */
    EventBus getEventBus(){
        return EventBus.getDefault();
    }

    JobManager getJobManager(Context context) {
        // Keeps at least one consumer thread, caps them at three, and adds consumers as pending
        // jobs grow, at about one per three waiting jobs. An idle consumer above the minimum exits
        // after 45 seconds.
        Configuration.Builder builder = new Configuration.Builder(context)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                // sync jobs receive the app component for their own injection
                .injector(new DependencyInjector() {
                    @Override
                    public void inject(Job job) {
                        // Jobs that are not BaseSyncJob are left uninjected.
                        if(job instanceof BaseSyncJob){
                            ((BaseSyncJob)job).accept(application.getAppComponent());
                        }
                    }
                })
                .consumerKeepAlive(45);
        // Each call overwrites the field. A manager from an earlier call is not stopped here.
        jobManager = new JobManager(builder.build());
        return jobManager;
    }

}
