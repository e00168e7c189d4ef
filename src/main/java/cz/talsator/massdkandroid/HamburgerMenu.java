/*
 * Builds a navigation-drawer menu view with rate, share, about, optional log-in and register
 * entries, a list of other apps grouped into families, and a promotional banner that can open a
 * full-screen offer dialog. Static state (app hash, language, package name, REST client, purchase
 * manager, analytics tracker, feature flags) is filled once by initialize() and shared by every
 * menu instance. The XML constructor then inflates the layout, builds the fixed items, renders
 * cached app families before fetching fresh ones, and requests promotions to show the small
 * banner. Tapping the small banner opens the big-banner dialog, which leads to buying, logging in
 * or enrolling; a purchase is saved server-side after login, optionally consumed, and then the
 * promotion's registration URL is opened. Results of the account, browser and billing activities
 * have to be passed back through onLoginResult, onRegisterResult, onAccountResult and
 * handleActivityResult by the host Activity.
 */
package cz.talsator.massdkandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cz.talsator.massdkandroid.Rest.App;
import cz.talsator.massdkandroid.Rest.AppFamily;
import cz.talsator.massdkandroid.Rest.BigBanner;
import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.Rest.EndpointInterface;
import cz.talsator.massdkandroid.Rest.Promotion;
import cz.talsator.massdkandroid.billing.BillingHelper;
import cz.talsator.massdkandroid.billing.BillingResult;
import cz.talsator.massdkandroid.billing.Purchase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A FrameLayout so it can be placed straight into a drawer layout; all network callbacks that
 * touch views hop back to the UI thread through the hosting Activity, so the context must be an
 * Activity.
 */
public class HamburgerMenu extends FrameLayout {

    /**
     * Created in initialize() with the Play key and SKU; purchase(), saveTransaction() and
     * handleActivityResult() all go through this one instance.
     */
    private static PurchaseManager paymentHelper;
    /**
     * Shared REST client used for promotions, login and saving purchases; init() calls
     * loadPromotions(), which uses it, so initialize() must run before the menu is inflated from
     * XML.
     */
    private static RestClient restApi;
    private static SiteName appFamily;
    private static com.google.android.gms.analytics.Tracker analyticsTracker;

    /**
     * Package of the host app, taken from the context in initialize(); used for the store link,
     * the share text and the About screen.
     */
    private static String packageName;
    /**
     * Device language captured once in initialize(), before the REST client is built, since
     * createRestApi() reads it.
     */
    private static String language;
    /**
     * Identifies the host app to the backend; sent with app-family requests and account
     * activities.
     */
    private static String appHash;

    private final static String TAG = HamburgerMenu.class.getSimpleName();

    /**
     * Intent extra keys under which openAbout() hands values to the About activity.
     */
    private static String ABOUT_PACKAGE_NAME_EXTRA = "ABOUT_APP_PACKAGE_NAME";
    private static String ABOUT_APP_HASH_EXTRA = "ABOUT_APP_HASH";
    private static String ABOUT_APP_FAMILY_EXTRA = "ABOUT_INTENT_FAMILY";
    private static String ABOUT_BAR_COLOR_EXTRA = "ABOUT_INTENT_BAR_COLOR";
    private static String ABOUT_BASE_URL_EXTRA = "ABOUT_INTENT_BASE_URL";

    /**
     * Preference key holding the last app-family list as JSON, written by cacheAppFamilies() and
     * read by loadCachedAppFamilies().
     */
    private static String APP_FAMILIES_PREFS = "APP_FAMILIES_SHARED_PREFERENCES";

    /**
     * Read when createApi() builds the Retrofit endpoint and when the About screen is opened, so a
     * change only reaches menus constructed after it.
     */
    public static String baseUrl = "https://api.sdk-backend.example/";

    /**
     * Retrofit proxy for the app-family call; unlike restApi it is per instance and built in both
     * constructors.
     */
    private EndpointInterface endpoint;

    // -------------------
    // view references
    // -------------------

    private ImageView bannerImage;
    /**
     * Holds the fixed items plus log-in and register entries, in the same order as menuItemViews.
     */
    private LinearLayout menuLayout;
    private LinearLayout otherAppsLayout;

    // payment
    private static boolean consumable = false;
    /**
     * Flags set by initialize(); when false, addLoginItem() or addRegisterItem() adds nothing and
     * leaves the item reference null.
     */
    private static boolean showLogin = false;
    private static boolean showRegister = false;
    /**
     * Non-null only while the log-in entry is in menuLayout; addMenuItems() uses this to rebuild
     * it and removeLoginItem() nulls it after removal.
     */
    private View loginItem = null;
    private View registerItem = null;
    /**
     * Gates every promotion request and the small banner; init() sets it to true.
     */
    private static boolean enabled = true;


    /**
     * Fallback image kept by setHamburgerImage(); refreshBanner() puts it back when no promotion
     * can be shown.
     */
    private Drawable hamburgerImage = null;

    /**
     * Current promotion, replaced by each promotion fetch and read by both banners and by
     * showRegistrationUrl().
     */
    Promotion promotion;

    /**
     * When set, the big banner's buy button calls this instead of starting the built-in
     * purchase().
     */
    private static DialogInterface.OnClickListener bigBannerBuyListener = null;



    // views of all menu items
    // the last 3 are About, Share, Rate
    private List<View> menuItemViews = new ArrayList<>();

    /**
     * Background loader for the small banner image into bannerImage.
     */
    private BannerImageTask smallBannerTask;


    // other app views
    private List<View> otherAppViews = new ArrayList<>();
    /**
     * Title views of app families, kept so later colour setters can restyle them.
     */
    private List<View> familyTitleViews = new ArrayList<>();

    private com.google.gson.Gson gson = new com.google.gson.Gson();


    // colors
    private Integer iconColor = null;
    /**
     * Null colours leave the layout's default styling; the setters also apply a non-null colour to
     * views already built.
     */
    private Integer menuItemTextColor = null;
    private Integer familyTitleColor = null;
    private Integer dividerColor = null;


    /**
     * Used when the view is inflated from XML; this is the only constructor that builds the full
     * menu.
     */
    public HamburgerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        Log.d(TAG, "Normal context and attributes constructor!");
        init();
    }

    /**
     * Builds only the Retrofit endpoint; no layout is inflated and the view references stay unset.
     */
    public HamburgerMenu(Context context) {
        super(context);

        Log.d(TAG, "Simple context constructor, not inflating anything!");
        createApi();
    }




    /**
     * Static, so the listener applies to every menu instance and survives view recreation.
     */
    public static void setBigBannerBuyOnClickListener(DialogInterface.OnClickListener listener) {
        bigBannerBuyListener = listener;
    }


    /**
     * Must be called before any menu is created, as init() and its callbacks read these static
     * values. The language is read before createRestApi() because the client is built from the
     * static appHash and language. The flags decide whether the log-in and register entries appear
     * and whether a purchase is consumed after it is saved.
     */
    public static void initialize(final String appHashValue, final SiteName appFamilyType,
                                  final String trackerId, final String playKey, final String sku,
                                  boolean consumableValue, boolean showLoginValue, boolean showRegisterValue,
                                  final Context context) {
        Log.d(TAG, "Initialize hamburger menu:");
        Log.d(TAG, "App hash: " + appHashValue + ", App family: " + appFamilyType);
        Log.d(TAG, "Tracker id: " + trackerId + ", Play key: " + playKey);
        Log.d(TAG, "Sku: " + sku + ", Consumable: " + consumableValue + ", ShowLogin: " + showLoginValue);
        appHash = appHashValue;
        appFamily = appFamilyType;
        packageName = context.getPackageName();
        paymentHelper = new PurchaseManager(context, playKey, sku);
        language = AppUtils.getDeviceLanguage();
        restApi = HamburgerMenu.createRestApi(context);
        consumable = consumableValue;
        showLogin = showLoginValue;
        showRegister = showRegisterValue;
        // Without a tracker id, no tracker is created and the menu sends no hits.
        if (trackerId != null) {
            analyticsTracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).newTracker(trackerId);
        }

    }

    // ------------------
    // init
    // ------------------

    private void init() {
        // Inflating into this view must happen before bindViews(), which looks up children of the
        // inflated layout.
        inflate(getContext(), R.layout.hamburger_layout, this);
        setBackgroundColor(getResources().getColor(android.R.color.background_light));

        // enable banner
        enabled = true;

        // Order matters: views are bound before the items and app lists are added to them, and the
        // fixed items are built before the log-in and register entries so those end up above them.
        bindViews();
        createApi();

        addMenuItems();
        loadAppFamilies();

        loadPromotions();
        // The log-in and register entries are only offered while no access token is stored.
        if (!isLoggedIn()) {
            addLoginItem();
            addRegisterItem();
        }
    }

    /**
     * Builds a Gson-backed Retrofit endpoint against the current baseUrl; called from both
     * constructors.
     */
    private void createApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Log.d(TAG, "Connecting to API at address " + baseUrl);
        endpoint = retrofit.create(EndpointInterface.class);
    }

    // ------------------
    // base menu
    // ------------------

    public void addMenuItems() {
        // Clearing both the list and the layout keeps menuItemViews in step with menuLayout's
        // children on a rebuild.
        menuItemViews.clear();
        menuLayout.removeAllViews();

        // add basic menu items
        addMenuItem(new AppInfo("Rate", android.support.v4.content.res.ResourcesCompat.getDrawable(this.getContext().getResources(), R.drawable.ic_menu_rateus, null)), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Hamburger menu")
                        .setAction("Android Rate Us Tapped")
                        .setLabel("Android Rate Us Tapped")
                        .build());
                AppUtils.openInStore(getContext(), packageName);
            }
        }, 0);
        addMenuItem(new AppInfo("Share", android.support.v4.content.res.ResourcesCompat.getDrawable(this.getContext().getResources(), R.drawable.ic_menu_sharethisapp, null)), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Hamburger menu")
                        .setAction("Android Share Tapped")
                        .setLabel("Android Share Tapped")
                        .build());
                shareApp();
            }
        }, 0);
        addMenuItem(new AppInfo("About", android.support.v4.content.res.ResourcesCompat.getDrawable(this.getContext().getResources(), R.drawable.ic_menu_about, null)), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Hamburger menu")
                        .setAction("Android About Tapped")
                        .setLabel("Android About Tapped")
                        .build());
                openAbout();
            }
        }, 0);

        // On a rebuild the log-in and register entries are recreated only if they were present
        // before, so a logged-in user does not get them back.
        if (loginItem != null) {
            addLoginItem();
        }
        if (registerItem != null) {
            addRegisterItem();
        }
    }

    // -------------------
    // login
    // -------------------

    private void addLoginItem() {
        // Inserted at position 0, so it appears above About, Share and Rate.
        if (showLogin) {
            // add additional items possibly
            loginItem = addMenuItem(new AppInfo("Log in", android.support.v4.content.res.ResourcesCompat.getDrawable(this.getContext().getResources(), R.drawable.ic_menu_login, null)), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Starting login Activity.");
                    // Extra value 1 asks AccountActivity for its log-in mode; the result returns
                    // to the host Activity under request code 10002 and should be passed to
                    // onLoginResult().
                    Intent loginIntent = new Intent(getContext(), AccountActivity.class);
                    loginIntent.putExtra(getContext().getString(R.string.key_apphash), appHash);
                    loginIntent.putExtra(getContext().getString(R.string.key_language), language);
                    loginIntent.putExtra("register_or_login_intent", 1);
                    ((Activity) getContext()).startActivityForResult(loginIntent, 10002);
                }
            }, 0);
        }
    }

    /**
     * On a classic log-in both account entries disappear and the banner is fetched again so it
     * reflects the logged-in user.
     */
    public void onLoginResult(int resultCode) {
        if (resultCode == AccountActivity.RESULT_LOGGED_IN) { // user logged in classically
            Log.d(TAG, "User logged in.");
            removeLoginItem();
            removeRegisterItem();
            refreshBanner();
        }
    }

    /**
     * Runs on the UI thread because it is also called from REST callbacks such as loginUser(); the
     * null check makes a repeated call do nothing.
     */
    private void removeLoginItem() {
        Log.d(TAG, "Remove login item from menu.");

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loginItem != null) {
                    menuLayout.removeView(loginItem);
                    loginItem = null;
                }
            }
        });
    }

    // -------------------
    // register
    // -------------------

    private void addRegisterItem() {
        // Added after the log-in entry at position 0, so Register sits above Log in.
        if (showRegister) {
            // add additional items possibly
            registerItem = addMenuItem(new AppInfo("Register", android.support.v4.content.res.ResourcesCompat.getDrawable(this.getContext().getResources(), R.drawable.ic_menu_register, null)), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Starting register Activity.");
                    // Extra value 2 selects register mode; the result comes back under request
                    // code 10003 and belongs in onRegisterResult().
                    Intent registerIntent = new Intent(getContext(), AccountActivity.class);
                    registerIntent.putExtra(getContext().getString(R.string.key_apphash), appHash);
                    registerIntent.putExtra(getContext().getString(R.string.key_language), language);
                    registerIntent.putExtra("register_or_login_intent", 2);
                    ((Activity) getContext()).startActivityForResult(registerIntent, 10003);
                }
            }, 0);
        }
    }

    /**
     * After registration the returned credentials are used to log in without any dialog;
     * refreshBanner() is started at the same time and does not wait for that log-in to finish.
     */
    public void onRegisterResult(int resultCode, Intent data) {
        if (resultCode == AccountActivity.RESULT_REGISTERED) {
            Log.d(TAG, "User registered in.");
            removeRegisterItem();
            removeLoginItem();
            loginUserQuietly(data.getStringExtra(getContext().getString(R.string.sp_user_login)), data.getStringExtra(getContext().getString(R.string.sp_user_password)));
            refreshBanner();
        }
    }

    private void removeRegisterItem() {
        Log.d(TAG, "Remove register item from menu.");

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (registerItem != null) {
                    menuLayout.removeView(registerItem);
                    registerItem = null;
                }
            }
        });
    }

    // -------------------
    // payment
    // -------------------

    public void refreshBanner() {
        // Unlike loadPromotions(), this also handles the case with nothing to show: the banner
        // falls back to hamburgerImage or is hidden.
        if (enabled) {
            final List<Promotion> promotions = new ArrayList<>();

            Log.d(TAG,"Refresh small banner: Get promotions for language " + language);
            restApi.getPromotions(promotions, new RestClient.ResultCallback() {
                @Override
                public void onResult(CallResult result) {
                    Log.d(TAG, "Call result: " + result.getCode());
                    Log.d(TAG, promotions.size()+" promotion(s)");
                    if (promotions.size()>0) {
                        // The first promotion is stored even when the result code is not 0, as
                        // long as the list is non-empty.
                        promotion = promotions.get(0);
                    }
                    if (result.getCode() == 0 && !promotions.isEmpty()) {
                        showSmallBanner();
                    } else {
                        // Runs on the UI thread because this callback may arrive off it; the null
                        // check covers a menu whose views were never bound.
                        if (hamburgerImage == null) {
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bannerImage!=null) bannerImage.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            setHamburgerImage(hamburgerImage);
                        }
                    }
                }
            });
        }
    }

    /**
     * Positions count only among the items above the last three. For example with 5 items,
     * position 2 is kept (2 is not above 5 - 3 = 2), while 3 or -1 becomes 0; with 3 or fewer
     * items every position becomes 0, the top.
     */
    public View addMenuItem(AppInfo info, OnClickListener action, int menuPosition) {
        if (menuItemViews.size() <= 3 || menuPosition < 0 || menuPosition > menuItemViews.size() - 3) {
            menuPosition = 0;
        }
        Log.v(TAG, "Adding menu item " + info.getName() + " to position " + menuPosition);
        // The new view is placed at menuPosition in menuLayout, and the same index is used in
        // menuItemViews so both stay aligned.
        View view = AppUtils.inflateViewAt(getContext(), menuLayout, R.layout.menu_item_layout, menuPosition);

        bindMenuItem(view, info, action);

        menuItemViews.add(menuPosition, view);
        return view;
    }

    private void bindMenuItem(View layout, AppInfo info, OnClickListener action) {
        TextView title = (TextView) layout.findViewById(R.id.menu_item_text);
        title.setText(info.getName());

        // set color
        if (menuItemTextColor != null) {
            title.setTextColor(menuItemTextColor);
        }

        ImageView icon = (ImageView) layout.findViewById(R.id.menu_item_icon);
        icon.setImageDrawable(info.getIcon());

        // The colour's alpha channel goes to the view alpha, for example 0x80 gives 128 / 255 ≈
        // 0.5, while the tint itself is passed through AppUtils.withAlpha with 1f.
        if (iconColor != null) {
            icon.setAlpha(Color.alpha(iconColor) / 255f);
            icon.setColorFilter(AppUtils.withAlpha(iconColor, 1f));
        }
        layout.setOnClickListener(action);
    }

    // ------------------
    // about
    // ------------------

    private void openAbout() {
        // Resolves the theme's colorPrimary with references followed, so typedValue.data holds the
        // colour used for the About screen's bar.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        final int color = typedValue.data;

        Intent intent = new Intent(getContext(), About.class);
        intent.putExtra(ABOUT_PACKAGE_NAME_EXTRA, packageName);
        intent.putExtra(ABOUT_APP_HASH_EXTRA, appHash);
        intent.putExtra(ABOUT_APP_FAMILY_EXTRA, appFamily);
        intent.putExtra(ABOUT_BAR_COLOR_EXTRA, color);
        intent.putExtra(ABOUT_BASE_URL_EXTRA, baseUrl);
        getContext().startActivity(intent);
    }

    // ------------------
    // share
    // ------------------

    private void shareApp() {
        // Shares a Play Store link built from the package name as plain text; the intent is
        // started directly, so the system picks or asks for a target.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        sendIntent.setType("text/plain");
        getContext().startActivity(sendIntent);
    }

    // ------------------
    // apps
    // ------------------

    private void loadAppFamilies() {
        // Cached families are drawn first so the list appears without waiting for the network; a
        // successful response then redraws and replaces the cache.
        List<AppFamily> cachedFamilies = loadCachedAppFamilies();
        if (cachedFamilies != null) {
            addOtherApps(cachedFamilies);
        }

        Call<List<AppFamily>> families = endpoint.getAppsForMenu(language, appHash);
        families.enqueue(new Callback<List<AppFamily>>() {
            @Override
            public void onResponse(Call<List<AppFamily>> call, Response<List<AppFamily>> response) {
                // Only HTTP 200 updates the list; other codes and failures leave the cached list
                // on screen.
                if (response.code() == 200) {
                    addOtherApps(response.body());
                    cacheAppFamilies(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<AppFamily>> call, Throwable t) {

            }
        });
    }

    private void addOtherApps(List<AppFamily> families) {
        // Removing all children first lets the network result replace the cached rendering instead
        // of appending to it.
        otherAppsLayout.removeAllViews();

        for (AppFamily family : families) {
            // Families without apps get no title, so no empty section is shown.
            if (family.getApps().size() == 0) continue;
            addFamilyTitle(family);

            // The position restarts at 0 in each family and is sent as the analytics value, for
            // example 0, 1 and 2 for a family of three apps.
            int order = 0;
            for (App app : family.getApps()) {
                addAppItem(app, order);
                order++;
            }
        }
    }

    private void addFamilyTitle(AppFamily family) {
        Log.d(TAG, "Adding app family " + family.getName());

        // The title is shown from the family description, while the name is only logged.
        View layout = AppUtils.inflateView(getContext(), otherAppsLayout, R.layout.other_apps_app_family_title_layout);
        familyTitleViews.add(layout);
        TextView title = (TextView) layout.findViewById(R.id.familyTitle);
        title.setText(family.getDescription());

        // set color
        if (familyTitleColor != null) {
            title.setTextColor(familyTitleColor);
        }
        if (dividerColor != null) {
            layout.findViewById(R.id.divider).setBackgroundColor(dividerColor);
        }
    }

    private void addAppItem(final App app, final int position) {
        Log.v(TAG, "Adding app " + app.getName() + " [" + app.getStoreUrl() + "]");
        View layout = AppUtils.inflateView(getContext(), otherAppsLayout, R.layout.other_apps_app_layout);
        otherAppViews.add(layout);

        TextView title = (TextView) layout.findViewById(R.id.other_item_text);
        // An empty app name is replaced by a placeholder label so the row is not blank.
        String appName = app.getName().isEmpty() ? "App name" : app.getName();
        title.setText(appName);

        if (menuItemTextColor != null) {
            title.setTextColor(menuItemTextColor);
        }

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Hamburger menu")
                        .setAction("Click")
                        .setLabel(app.getGoogleId())
                        .setValue(position)
                        .build());
                // The package is taken from the store URL's "id" query parameter; for
                // ".../details?id=com.example.app" it is "com.example.app".
                AppUtils.openApp(getContext(), new UrlQuerySanitizer(app.getStoreUrl()).getValue("id"));
            }
        });

    }

    // ------------------
    // layout
    // ------------------

    private void bindViews() {
        // Valid only after the layout has been inflated into this view.
        bannerImage = (ImageView) findViewById(R.id.hamburger_menu_advertisement_image);
        menuLayout = (LinearLayout) findViewById(R.id.hamburger_menu_linearLayout);
        otherAppsLayout = (LinearLayout) findViewById(R.id.hamburger_menu_other_apps);
    }

    // ------------------
    // app family caching
    // ------------------

    private void cacheAppFamilies(List<AppFamily> families) {
        // Stores the list as JSON in saved preferences so the next menu can draw it before the
        // network answers.
        String json = gson.toJson(families);
        AppUtils.saveString(getContext(), APP_FAMILIES_PREFS, json);
    }

    private List<AppFamily> loadCachedAppFamilies() {
        String json = AppUtils.getSavedString(getContext(), APP_FAMILIES_PREFS);
        // A TypeToken keeps the generic element type, so Gson builds AppFamily objects rather than
        // plain maps.
        Type collectionType = new com.google.gson.reflect.TypeToken<List<AppFamily>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Lets the host put a fixed image in the banner slot; a null drawable hides the slot but keeps
     * any earlier hamburgerImage as the fallback.
     */
    public void setHamburgerImage(final Drawable drawable) {
        if (drawable == null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerImage.setVisibility(View.GONE);
                        }
                    }
            );
        } else {
            hamburgerImage = drawable;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Set hamburger image.");
                    bannerImage.setVisibility(View.VISIBLE);
                    bannerImage.setImageDrawable(drawable);
                    // Clears the click listener, so a fixed image does not open the big banner the
                    // way the promotion banner does.
                    bannerImage.setOnClickListener(null);
                }
            });
        }
    }

    // ------------------
    // style
    // ------------------

    public void setMenuItemTextColor(Integer menuItemTextColor) {
        // Kept for items added later; a null value leaves the colours already applied in place.
        this.menuItemTextColor = menuItemTextColor;

        if (menuItemTextColor != null) {
            // for menu items
            for (View itemView : menuItemViews) {
                TextView title = (TextView) itemView.findViewById(R.id.menu_item_text);
                title.setTextColor(menuItemTextColor);
            }

            // for other app items
            for (View appView : otherAppViews) {
                TextView title = (TextView) appView.findViewById(R.id.other_item_text);
                title.setTextColor(menuItemTextColor);
            }
        }
    }

    public void setFamilyTitleColor(Integer titleColor) {
        familyTitleColor = titleColor;
        if (familyTitleColor != null) {
            // for other apps title
            for (View titleView : familyTitleViews) {
                TextView title = (TextView) titleView.findViewById(R.id.familyTitle);
                title.setTextColor(familyTitleColor);
            }
        }
    }

    /**
     * Unlike the text colour setters, a null colour here actively clears the tint of existing
     * icons.
     */
    public void setIconColor(Integer iconColor) {
        this.iconColor = iconColor;
        for (View itemView : menuItemViews) {
            ImageView icon = (ImageView) itemView.findViewById(R.id.menu_item_icon);
            if (this.iconColor != null) {
                icon.setAlpha(Color.alpha(iconColor) / 255f);
                icon.setColorFilter(AppUtils.withAlpha(iconColor, 1f));
            } else {
                icon.clearColorFilter();
            }
        }
    }

    /**
     * Applies one colour to both item text and family titles.
     */
    public void setTextColor(Integer textColor) {
        setMenuItemTextColor(textColor);
        setFamilyTitleColor(textColor);
    }

    public void setDividerColor(Integer color) {
        dividerColor = color;

        if (dividerColor != null) {
            for (View titleView : familyTitleViews) {
                titleView.findViewById(R.id.divider).setBackgroundColor(dividerColor);
            }
        }
    }



    /// payment

    public static RestClient createRestApi(Context context) {
        // Reads the static appHash and language, so they must be set before this is called.
        Log.d(TAG, "Creating RestApi for address " + baseUrl);
        return new RestClient(HamburgerMenu.appHash, HamburgerMenu.language, context);
    }

    /**
     * Runs once from init(); unlike refreshBanner(), it does nothing when there is no promotion,
     * leaving the banner in its layout state.
     */
    private void loadPromotions() {
        if (enabled) {
            final List<Promotion> promotions = new ArrayList<>();

            Log.d(TAG,"Get promotions for language " + language);
            restApi.getPromotions(promotions, new RestClient.ResultCallback() {
                @Override
                public void onResult(CallResult result) {
                    Log.d(TAG, "Get promotions result code: " + result.getCode() + " (size " + promotions.size() + ")");
                    if (result.getCode() == 0 && !promotions.isEmpty()) {
                        promotion = promotions.get(0);
                        showSmallBanner();
                    }
                }
            });
        }
    }

    private void showSmallBanner() {
        if (enabled) {
            Log.d(TAG, "Display small banner.");
            // The image is loaded in the background from the small banner URL, with a file name
            // derived from that URL passed along.
            smallBannerTask = new BannerImageTask(bannerImage, getContext(), AppUtils.getUrlFileName(promotion.getSmallBanner().getUrl()));
            smallBannerTask.execute(promotion.getSmallBanner().getUrl());
            if (bannerImage!=null) {
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "Small banner clicked.");
                        if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                .setCategory("Hamburger menu")
                                .setAction("Click")
                                .setLabel(promotion.getSmallBanner().getGoogleAnalyticsId())
                                .build());
                        // Tapping the small banner logs the promotion's analytics id and opens the
                        // full offer dialog.
                        showBigBanner();
                    }
                });
            }
        }
    }

    /**
     * Shows the promotion's big banner as a web page in a full-height dialog whose button depends
     * on the promotion and on whether a purchase is already stored. It returns early without a
     * promotion, without a big banner, or when the Activity is finishing.
     */
    public void showBigBanner() {
        Log.d(TAG, "Display big banner.");
        if (promotion == null) {
            return;
        }
        final BigBanner bigBanner = promotion.getBigBanner();
        if (bigBanner == null) {
            return;
        }
        if (((Activity)getContext()).isFinishing()) {
            Log.w(TAG, "Activity is finishing when big banner should be displayed");
            return;
        }
        // A promotion without registration URLs has to be bought; one with URLs is enrolled in
        // directly.
        final boolean buyNeeded = (promotion.getRegistrationUrls() == null || promotion.getRegistrationUrls().size() == 0);

        Log.d(TAG, "Display buy: " + buyNeeded);

        // The current requested orientation is saved so the dismiss listener can restore it after
        // the dialog forces portrait.
        final int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();
        ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setCancelable(true);

        if (buyNeeded) {
            Log.d(TAG,"Buy json: " + AppUtils.getSavedString(getContext(), getContext().getString(R.string.sp_purchase_json)));
            // A stored purchase JSON means the item was bought but not yet saved for a user, so
            // the button leads to log-in or registration instead of another purchase.
            if (!AppUtils.getSavedString(getContext(), getContext().getString(R.string.sp_purchase_json)).equals("")) {
                builder.setPositiveButton(getContext().getString(R.string.login_or_register), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d(TAG, "Big banner click: Login or register.");
                        if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                .setCategory("Hamburger menu")
                                .setAction("Click login or register")
                                .setLabel(bigBanner.getGoogleAnalyticsId())
                                .build());
                        checkLogin();
                        dialog.dismiss();
                    }
                });
            } else {
                // With no host listener the built-in Play purchase flow runs; otherwise the host's
                // listener handles the buy click.
                if (bigBannerBuyListener == null) {
                    builder.setPositiveButton(getContext().getString(R.string.buy), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.d(TAG, "Big banner click: BUY.");
                            if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                    .setCategory("Hamburger menu")
                                    .setAction("Click buy")
                                    .setLabel(bigBanner.getGoogleAnalyticsId())
                                    .build());
                            purchase();
                            dialog.dismiss();
                        }
                    });
                } else {
                    builder.setPositiveButton(getContext().getString(R.string.buy), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.d(TAG, "Big banner click: BUY.");
                            if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                    .setCategory("Hamburger menu")
                                    .setAction("Click buy")
                                    .setLabel(bigBanner.getGoogleAnalyticsId())
                                    .build());
                            bigBannerBuyListener.onClick(dialog, id);
                            dialog.dismiss();
                        }
                    });
                }
            }
        } else {
            builder.setPositiveButton(getContext().getString(R.string.enroll), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Log.d(TAG, "Big banner click: ENROLL");
                    if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                            .setCategory("Hamburger menu")
                            .setAction("Click enroll")
                            .setLabel(bigBanner.getGoogleAnalyticsId())
                            .build());
                    // Called without a callback, so no progress dialog is dismissed and the first
                    // registration URL is simply opened.
                    showRegistrationUrl(null);
                    dialog.dismiss();
                }
            });
        }

        builder.setNegativeButton(getContext().getString(R.string.later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (analyticsTracker != null) analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Hamburger menu")
                        .setAction("Click later")
                        .setLabel(bigBanner.getGoogleAnalyticsId())
                        .build());
                dialog.cancel();
            }
        });

        // Runs for both buttons and for back-cancel, so the orientation is always put back when
        // the dialog goes away.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((Activity)getContext()).setRequestedOrientation(requestedOrientation);
            }
        });

        WebView wv;
        // Creating the WebView can throw when the Activity is already gone; the dialog is then
        // skipped.
        try {
            wv = new WebView(getContext());
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            builder.setView(wv);
        } catch (NullPointerException npe) {
            Log.e(TAG, "Activity is finished when web view for big banner should be created");
            return;
        }

        // The window attributes are copied and the height set to MATCH_PARENT, but only applied
        // after show(), since the window settles its layout on showing.
        final android.support.v7.app.AlertDialog dialog = builder.create();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // show() throws BadTokenException when the Activity's window is no longer valid; the
        // dialog is then abandoned.
        try {
            dialog.show();
            dialog.getWindow().setAttributes(params);
        } catch (WindowManager.BadTokenException wmbte) {
            Log.e(TAG, "Activity is finished when big banner dialog should be shown");
            return;
        }

        // The dialog's inner custom-view frame and its parent panel are also stretched to
        // MATCH_PARENT so the WebView fills the full-height window.
        final FrameLayout layout = (FrameLayout) dialog.getWindow().findViewById(R.id.custom);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(lp);

        ViewGroup contentPanel = (ViewGroup) dialog.getWindow().findViewById(R.id.parentPanel);
        contentPanel.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentPanel.setLayoutParams(contentPanel.getLayoutParams());

        wv.setWebViewClient(new WebViewClient() {
            // One spinner per dialog, centred over the web page while it loads.
            private final FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            private final ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                Log.d(TAG, "Started loading " + url);
                try {
                    // The attached check keeps a redirect's second page start from adding the
                    // spinner twice.
                    if (!ViewCompat.isAttachedToWindow(progressBar)) layout.addView(progressBar, progressLayoutParams);
                } catch (IllegalStateException ise) {
                    Log.w(TAG, ise);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "Finished loading " + url);
                layout.removeView(progressBar);
            }
        });
        // Loading starts only after the client is set, so the first page start already shows the
        // spinner.
        wv.loadUrl(bigBanner.getUrl());
    }

    private void purchase() {
        Log.d(TAG, "Payment");
        // On success the purchase JSON is stored before checkLogin(), so the purchase survives if
        // the user leaves during log-in or registration.
        BillingHelper.PurchaseFinishedListener buyPaymentItem = new BillingHelper.PurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(BillingResult billingResult, Purchase info) {
                if (billingResult.isSuccess()) {
                    Log.d(TAG, "Successful!");
                    AppUtils.saveString(getContext(), getContext().getString(R.string.sp_purchase_json), info.getOriginalJson());
                    checkLogin();
                } else {
                    Log.d(TAG, "Failed!");
                    switch (billingResult.getResponse()) {
                        // Response -1005 ends without a message; every other failure shows its
                        // code and message in a toast.
                        case -1005:
                            break;
                        default:
                            Toast.makeText(getContext(), billingResult.getResponse() + ": " + billingResult.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        };
        // The result arrives through the host Activity, which must pass it on via
        // handleActivityResult().
        paymentHelper.purchase((Activity) getContext(), buyPaymentItem);
    }

    /**
     * A logged-out user is sent to AccountActivity first; a logged-in user has the stored purchase
     * saved straight away with a callback that does nothing.
     */
    public void checkLogin() {
        Log.d(TAG, "Check login.");
        if (!isLoggedIn()) {
            Log.d(TAG, "User not logged in.");
            openRegistration();
        } else {
            Log.d(TAG, "User logged in.");
            startRegistration(new LoginCallback() {
                @Override
                public void onFailure(CallResult result) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void openRegistration() {
        Log.d(TAG, "Starting registration Activity.");
        // Starts AccountActivity without a mode extra under request code 10001; its result belongs
        // in onAccountResult().
        Intent registerIntent = new Intent(getContext(), AccountActivity.class);
        registerIntent.putExtra(getContext().getString(R.string.key_apphash), appHash);
        registerIntent.putExtra(getContext().getString(R.string.key_language), language);
        ((Activity) getContext()).startActivityForResult(registerIntent, 10001);
    }

    /**
     * Result code 1 means a new registration: the user is logged in with the returned credentials,
     * which then saves the purchase. Result code 2 means an existing user logged in, so the
     * purchase is saved directly. The request code is not checked.
     */
    public void onAccountResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Registration activity finished.");
        if (resultCode == 1) { // user registered
            Log.d(TAG, "User registered.");
            // Shown before loginUser(), whose failure branch and the later steps dismiss this
            // dialog.
            progressDialog = ProgressDialog.show(getContext(), "Loading ...", "User registration.", true);
            loginUser(data.getStringExtra(getContext().getString(R.string.sp_user_login)), data.getStringExtra(getContext().getString(R.string.sp_user_password)), new LoginCallback() {
                @Override
                public void onFailure(CallResult result) {
                }

                @Override
                public void onComplete() {
                }
            });
        } else if (resultCode == 2) { // user logged in classically
            Log.d(TAG, "User logged in.");
            removeLoginItem();
            startRegistration(new LoginCallback() {
                @Override
                public void onFailure(CallResult result) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Forwards billing results to the purchase manager; the host must call this from
     * onActivityResult for purchase() to finish.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        paymentHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Success removes the log-in entry and continues with saveTransaction(), keeping the progress
     * dialog open; failure dismisses it and reports through the callback.
     */
    private void loginUser(String login, String password, final LoginCallback callback) {
        Log.d(TAG, "Login user.");
        Log.d(TAG, "Login: " + login);
        restApi.login(login, password, true, new RestClient.ResultCallback() {
            @Override
            public void onResult(final CallResult result) {
                if (result.getCode() == 0) {
                    Log.d(TAG, "Login successful!");
                    removeLoginItem();
                    saveTransaction(callback);
                } else {
                    Log.d(TAG, "Login Failed!");
                    progressDialog.dismiss();
                    callback.onFailure(result);
                }
            }
        });
    }

    /**
     * Used after registration from the menu; no progress dialog and no purchase is saved, only the
     * log-in entry is removed on success.
     */
    private void loginUserQuietly(String login, String password) {
        Log.d(TAG, "Login user.");
        Log.d(TAG, "Login: " + login);
        restApi.login(login, password, true, new RestClient.ResultCallback() {
            @Override
            public void onResult(final CallResult result) {
                if (result.getCode() == 0) {
                    Log.d(TAG, "Login successful!");
                    removeLoginItem();
                } else {
                    Log.d(TAG, "Login Failed!");
                }
            }
        });
    }

    /**
     * Saves the stored purchase for the logged-in user, then refreshes promotions so the
     * registration URL can be opened.
     */
    private void saveTransaction(final LoginCallback callback) {
        Log.d(TAG, "Save transaction.");
        restApi.saveInAppPurchase(new RestClient.ResultCallback() {
            @Override
            public void onResult(final CallResult result) {
                Log.d(TAG, "Result: " + result.getCode() + ": " + result.getMessage());
                if (result.getCode() == 0) {
                    Log.d(TAG, "Transaction saved!");
                    if (consumable) {
                        Log.d(TAG, "Consume item.");
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                paymentHelper.consume(new BillingHelper.ConsumeFinishedListener() {
                                    @Override
                                    public void onConsumeFinished(Purchase info, BillingResult result) {
                                        Log.d(TAG, "Item consumed!");

                                        // Clearing the stored purchase JSON stops the big banner
                                        // offering log-in or registration for a consumed item; a
                                        // non-consumable keeps it.
                                        AppUtils.saveString(getContext(), getContext().getString(R.string.sp_purchase_json), "");
                                        refreshPromotions(callback);
                                    }
                                });
                            }
                        });
                    } else {
                        Log.d(TAG, "Do not consume item.");
                        refreshPromotions(callback);
                    }
                } else if (result.getCode() == 16) {
                    refreshPromotions(callback);
                } else {
                    progressDialog.dismiss();
                    callback.onFailure(result);
                }
            }
        });
    }

    /**
     * The fresh promotion is needed because saving the purchase can change what the backend
     * returns, such as registration URLs.
     */
    private void refreshPromotions(final LoginCallback callback) {
        Log.d(TAG, "Refresh promotions.");
        if (enabled) {
            final List<Promotion> promotions = new ArrayList<>();
            restApi.getPromotions(promotions, new RestClient.ResultCallback() {
                @Override
                public void onResult(CallResult result) {
                    if (result.getCode() == 0) {
                        Log.d(TAG, "Refresh Done!");
                        // Replaces the current promotion with the first fetched one before its
                        // registration URL is used.
                        promotion = promotions.get(0);
                        showRegistrationUrl(callback);
                    } else {
                        progressDialog.dismiss();
                        callback.onFailure(result);
                    }
                }
            });
        }
    }

    private void showRegistrationUrl(LoginCallback callback) {
        Log.d(TAG, "Display registration url.");
        // With a callback, the flow that showed the progress dialog ends here: the dialog is
        // dismissed and onComplete runs before the URL opens.
        if (callback != null) {
            progressDialog.dismiss();
            callback.onComplete();
        }
        List<String> urls = promotion.getRegistrationUrls();
        if (!urls.isEmpty()) {
            Log.d(TAG, "There are registration urls!");
            // Only the first registration URL is opened, in a browser under request code 10004.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(0)));
            ((Activity) getContext()).startActivityForResult(intent, 10004);
        } else {
            Log.d(TAG, "There are no urls!");
        }
    }

    /**
     * Reports the end of the log-in and purchase-saving chain; onFailure gets the backend result
     * that stopped it.
     */
    public interface LoginCallback {
        void onFailure(CallResult result);

        void onComplete();
    }

    /**
     * Shared by the registration chain; set by startRegistration() or onAccountResult() before the
     * steps that dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * The dialog is shown before saving. Each path that ends in onComplete or onFailure dismisses
     * it first.
     */
    public void startRegistration(final LoginCallback callback) {
        progressDialog = ProgressDialog.show(getContext(), "Loading ...", "User registration.", true);
        saveTransaction(callback);
    }

    /**
     * Logged-in state is judged only by a stored, non-empty access token.
     */
    public boolean isLoggedIn() {
        String token = AppUtils.getSavedString(getContext(), this.getContext().getString(R.string.sp_access_token));
        return !token.equals("");
    }

    /**
     * Clears the stored token type and access token, refreshes the banner for the logged-out state
     * and offers the log-in entry again when showLogin is set; the register entry is not re-added
     * here.
     */
    public void logout() {
        Log.d(TAG,"User logged out!");
        AppUtils.saveString(getContext(), getContext().getString(R.string.sp_token_type), "");
        AppUtils.saveString(getContext(), getContext().getString(R.string.sp_access_token), "");
        refreshBanner();
        addLoginItem(); // display login item in menu
    }

}
