/*
 * Builds an about screen entirely from intent extras. The package name supplies icon, label and
 * version; the bar color, app family, base URL and app hash come from the caller. A Retrofit call
 * to the base URL then asynchronously fills a list with the names of the maker's other apps.
 */
package cz.talsator.massdkandroid;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cz.talsator.massdkandroid.Rest.App;
import cz.talsator.massdkandroid.Rest.AppFamily;
import cz.talsator.massdkandroid.Rest.EndpointInterface;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * About screen opened from the menu: the app's icon, name, version and family in the bar color it
 * is given, and the maker's other apps loaded from the Hamburger API at the given base URL.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_about_activity);
        String packageName = getIntent().getStringExtra("ABOUT_APP_PACKAGE_NAME");
        // The default color applies when the caller passes no bar color.
        findViewById(R.id.about_bar).setBackgroundColor(getIntent().getIntExtra("ABOUT_INTENT_BAR_COLOR", 0xFF607D8B));
        ((ImageView) findViewById(R.id.about_icon)).setImageDrawable(AppUtils.getAppIcon(this, packageName));
        ((TextView) findViewById(R.id.about_app_name)).setText(AppUtils.getAppLabel(this, packageName));
        // A package that the package manager cannot find hides the version row instead of failing
        // the screen.
        try {
            String version = getPackageManager().getPackageInfo(packageName, 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            findViewById(R.id.about_version).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.about_family)).setText(getString(R.string.about_family,
                getIntent().getSerializableExtra("ABOUT_INTENT_FAMILY")));

        // A fresh Retrofit client is built for each screen, with Gson turning the JSON reply into
        // AppFamily objects.
        EndpointInterface endpoint = new Retrofit.Builder()
                .baseUrl(getIntent().getStringExtra("ABOUT_INTENT_BASE_URL"))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(EndpointInterface.class);
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so showApps can
        // touch views directly.
        endpoint.getAppsForMenu(AppUtils.getDeviceLanguage(), getIntent().getStringExtra("ABOUT_APP_HASH"))
                .enqueue(new Callback<List<AppFamily>>() {
                    @Override
                    public void onResponse(Call<List<AppFamily>> call, Response<List<AppFamily>> response) {
                        // Only status 200 fills the list. Other statuses and network failures
                        // leave the layout as inflated.
                        if (response.code() == 200) showApps(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<AppFamily>> call, Throwable t) {
                    }
                });
    }

    /**
     * Flattens every family into one column of app names in reply order, without family headings.
     * For example, families with 3 and 0 apps give 3 rows and show the more-apps header. With no
     * apps at all the header is hidden.
     */
    private void showApps(List<AppFamily> families) {
        LinearLayout apps = (LinearLayout) findViewById(R.id.about_apps);
        for (AppFamily family : families) {
            for (App app : family.getApps()) {
                TextView item = new TextView(this);
                item.setText(app.getName());
                item.setPadding(0, 8, 0, 8);
                apps.addView(item);
            }
        }
        findViewById(R.id.about_more_apps).setVisibility(apps.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
