/*
 * Starts the app: it sets up crash reporting and the shared menu library, builds the dependency
 * graph from the saved access token, injects itself and then checks the full-version purchase.
 * refreshUserComponent can be called again later. It replaces the graph only when the saved token
 * differs from the one the current graph holds.
 */
package cz.gartelix.babyjournal;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import cz.gartelix.babyjournal.account.FullVersionChecker;
import cz.gartelix.babyjournal.util.BillingHelper;
import cz.talsator.massdkandroid.AccountActivity;
import cz.talsator.massdkandroid.AppUtils;
import cz.talsator.massdkandroid.HamburgerMenu;
import cz.talsator.massdkandroid.SiteName;
import io.fabric.sdk.android.Fabric;

public class BetyApplication extends Application {

    /**
     * Replaced, not mutated, on each token change, so getAppComponent may return a different
     * instance over time.
     */
    private AppComponent appComponent;
    private UserComponent userComponent;
    private AppModule appModule;

    /**
     * Package-private so that ApplicationMembersInjector, in the same package, can assign it.
     */
    FullVersionChecker sharedDependencies;

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        HamburgerMenu.initialize("APP_KEY_PLACEHOLDER", SiteName.ANNIE, "GA_TRACKING_ID_PLACEHOLDER", BillingHelper.getPublicKey(), BillingHelper.getFullVersionSku(), false, true, true, getApplicationContext());
        AccountActivity.enabled = false;

        refreshUserComponent();

        // Needs refreshUserComponent to have run, as appComponent is null before it; fills
        // sharedDependencies, which the next line dereferences.
        appComponent.inject(this);

        sharedDependencies.checkPurchase();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void refreshUserComponent() {
        String userApiKey = AppUtils.getSavedString(this, getString(R.string.sp_access_token));

        // Rebuild the components only when the stored access token has changed.
        if (appComponent == null || !userApiKey.equals(appComponent.getApiKey())) {
            // One job manager runs the stored queue: the one of the replaced module stops.
            if (appModule != null && appModule.jobManager != null) {
                appModule.jobManager.stop();
            }
            appModule = new AppModule(this, userApiKey);
            appComponent = DaggerAppComponent.builder().appModule(appModule).build();
            userComponent = DaggerUserComponent.builder().appComponent(appComponent).build();
        }
    }
}
