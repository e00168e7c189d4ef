/*
 * Runs the full-version purchase screen as the view half of a presenter pair. The presenter calls
 * into it to set up billing, query inventory, check the server and launch the purchase flow, and
 * each billing or network callback reports back to the presenter, which decides what the screen
 * shows. After a purchase succeeds, the token is saved locally and the user goes through login or
 * registration. The purchase is then recorded through the account REST API and promotions are
 * fetched. If the first promotion has a registration URL, that URL is opened before the screen
 * closes with a success message.
 */
package cz.gartelix.babyjournal.ui.buyFullVersion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.account.PurchaseApi;
import cz.gartelix.babyjournal.payments.billing.ExportManager;
import cz.gartelix.babyjournal.payments.billing.IabResult;
import cz.gartelix.babyjournal.payments.billing.Inventory;
import cz.gartelix.babyjournal.payments.billing.Purchase;
import cz.gartelix.babyjournal.payments.billing.SkuDetails;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.util.BillingHelper;
import cz.gartelix.babyjournal.models.PurchaseResponse;
import cz.talsator.massdkandroid.AccountActivity;
import cz.talsator.massdkandroid.AppUtils;
import cz.talsator.massdkandroid.HamburgerMenu;
import cz.talsator.massdkandroid.RestClient;
import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.Rest.Promotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyFullVersionActivity extends BaseActivity implements BuyFullVersionView {

    private static final String TAG = "BuyFullVersionActivity";

    @Bind(R.id.bPurchase) Button bPurchase;

    @Bind(R.id.hamburgerMenu) HamburgerMenu hamburgerMenu;

    /**
     * Injected in onCreate. The activity registers itself as the presenter's view there and clears
     * it in onDestroy, so the presenter stops holding a destroyed screen.
     */
    BuyFullVersionPresenter presenter;

    /**
     * Created in setupBilling and disposed in onDestroy. queryInventory, launchPurchaseFlow and
     * onActivityResult dereference it, so they assume setupBilling has already run.
     */
    private ExportManager iabHelper;
    PurchaseApi purchaseService;
    /**
     * Reassigned each time a loading step starts; later callbacks dismiss whichever instance is
     * current.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_full_version);
        // Views must be bound and fields injected before presenter.init, because init starts
        // billing setup, whose callbacks reach showPrice and bPurchase.
        ButterKnife.bind(this);
        getAppComponent().inject(this);
        presenter.setView(this);
        presenter.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.setView(null);
        if (iabHelper != null) iabHelper.dispose();
        iabHelper = null;
    }

    @Override
    public void showPrice(String price) {
        bPurchase.setText(getString(R.string.purchase_with_price_btn, price));
    }

    @Override
    public void setupBilling() {
        String key = BillingHelper.getPublicKey();
        iabHelper = new ExportManager(this, key);
        // Setup is asynchronous. On failure the presenter shows a failure toast and finishes the
        // screen; on success it asks this view for queryInventory, so inventory is queried only
        // after setup has succeeded.
        iabHelper.startSetup(new ExportManager.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    presenter.onPurchaseFailed();
                    Log.i(TAG, "onIabSetupFinished: failed" + result);
                } else {
                    presenter.onSetupQueryInventory();
                    Log.i(TAG, "onIabSetupFinished: succeed");
                }
            }
        });

    }

    @Override
    public void queryInventory() {
        // Only the full-version SKU is queried. The callback reads both its details (for the
        // price) and whether it is already owned.
        iabHelper.queryInventoryAsync(true, Collections.singletonList(BillingHelper.getFullVersionSku()), new ExportManager.OnQueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isSuccess()) {
                    Log.i(TAG, "onQueryInventoryFinished: succeed.");
                    SkuDetails details = inventory.getSkuDetails(BillingHelper.getFullVersionSku());
                    Log.i(TAG, "onQueryInventoryFinished: skuDetails: " + details);
                    // The presenter shows the price, hides the button if the SKU is owned, and
                    // then either finishes the screen or asks the server.
                    presenter.onPurchaseVerified(inventory.hasPurchase(BillingHelper.getFullVersionSku()), details.getPrice());
                    Log.i(TAG, "onQueryInventoryFinished. Item bought:"+inventory.hasPurchase(BillingHelper.getFullVersionSku()));
                } else {
                    presenter.onQueryInventoryFailed();
                    Log.i(TAG, "onQueryInventoryFinished: failed: " + result);
                }
            }
        });
    }

    @Override
    public void checkPurchaseOnServer() {

        // Asks the backend whether the account already holds the purchase. Only a successful HTTP
        // response reaches the presenter, which finishes the screen if the body says it is bought.
        purchaseService.getPurchase().enqueue(new Callback<PurchaseResponse>() {
            @Override
            public void onResponse(Call<PurchaseResponse> call, Response<PurchaseResponse> response) {
                if (response.isSuccessful()) {
                    presenter.onPurchaseResult(response.body().isPurchase());
                }
            }

            @Override
            public void onFailure(Call<PurchaseResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void showPurchaseFailed() {
        Toast.makeText(this, R.string.full_version_purchase_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void setPurchaseButtonVisible(boolean visible) {
        bPurchase.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void launchPurchaseFlow() {
        // The purchase result arrives through onActivityResult, which offers every result to
        // iabHelper before handling its own request codes.
        iabHelper.launchPurchaseFlow(this, BillingHelper.getFullVersionSku(), 42, new ExportManager.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                // A failed result goes to onPurchaseCanceled. A successful one is acted on only
                // when its SKU equals the full-version SKU; any other SKU is ignored.
                if (result.isFailure()) {
                    presenter.onPurchaseCanceled();
                    Log.i(TAG, "onIabPurchaseFinished: failed: " + result);
                } else if (info.getSku().equals(BillingHelper.getFullVersionSku())) {
                    presenter.onPurchaseSucceeded(info.getToken());
                    Log.i(TAG, "onIabPurchaseFinished: succeed");
                }
            }
        }, getDeveloperPayload());
    }

    @Override
    public void showPurchaseSuccess() {
        Toast.makeText(this, R.string.full_version_bought, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void saveJsonAndProceed(String json) {
        // The value stored under the purchase-json preference key is the purchase token that the
        // presenter passes in.
        AppUtils.saveString(hamburgerMenu.getContext(), hamburgerMenu.getContext().getString(R.string.sp_purchase_json), json);

        // Logged-in users go straight to recording the purchase. Others are sent to
        // AccountActivity with request code 919, and onActivityResult continues the chain from its
        // result.
        if (hamburgerMenu.isLoggedIn()) {
            progressDialog = ProgressDialog.show(BuyFullVersionActivity.this, "Loading ...", "", true);
            verifyAccount();
        } else {
            Intent i = new Intent(this, AccountActivity.class);
            i.putExtra(this.getString(R.string.key_apphash), "YOUR_APP_HASH");
            i.putExtra(this.getString(R.string.key_language), AppUtils.getDeviceLanguage());
            startActivityForResult(i, 919);
        }
    }

    private String getDeveloperPayload() {
        return "developer payload";
    }

    @OnClick(R.id.bPurchase)
    public void buyFullVersion() {
        presenter.startPurchase();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode);
        // 919: account activity, 929: promotion registration page
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            if (919 == requestCode) {
                handleRegistrationResult(requestCode, resultCode, data);
            } else if (929 == requestCode) {
                // Returning from the promotion page ends with the success message, whatever the
                // result code.
                showPurchaseSuccess();
            } else {
                // not a request of this screen, leave it to the superclass
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            Log.i(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    private void handleRegistrationResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Registration activity finished.");
        // Result code 1 logs in with the new credentials from the result intent before recording
        // the purchase. Code 2 records it directly. Any other code does nothing and leaves the
        // screen open.
        if (resultCode == 1) {
            Log.d(TAG, "User registered.");
            progressDialog = ProgressDialog.show(BuyFullVersionActivity.this, "Loading ...", "User registration.", true);
            String login = data.getStringExtra(getString(R.string.sp_user_login));
            String password = data.getStringExtra(getString(R.string.sp_user_password));
            HamburgerMenu.createRestApi(this).login(login, password, true, new RestClient.ResultCallback() {
                @Override
                public void onResult(final CallResult result) {
                    // A failed login still ends with the success message, because the store
                    // purchase itself has already completed.
                    if (result.getCode() == 0) {
                        Log.d(TAG, "Login successful!");
                        verifyAccount();
                    } else {
                        Log.d(TAG, "Login Failed!");
                        progressDialog.dismiss();
                        showPurchaseSuccess();
                    }
                }
            });
        } else if (resultCode == 2) {
            progressDialog = ProgressDialog.show(BuyFullVersionActivity.this, "Loading ...", "User login.", true);
            Log.d(TAG, "User logged in.");
            verifyAccount();
        }
    }

    private void verifyAccount() {
        // Codes 0 and 16 both continue to promotions. Any other code dismisses the dialog and
        // finishes with the success message.
        HamburgerMenu.createRestApi(this).saveInAppPurchase(new RestClient.ResultCallback() {
            @Override
            public void onResult(final CallResult result) {
                // Results are moved onto the UI thread before they touch the dialog or start
                // activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(result.getCode() == 0 || result.getCode() == 16) {
                            loadPromotions();
                        } else {
                            progressDialog.dismiss();
                            showPurchaseSuccess();
                        }
                    }
                });

            }
        });
    }

    private void loadPromotions() {

        Log.d(TAG, "Refresh promotions.");
        // getPromotions fills this empty list before calling back. It is final so the callback can
        // read it.
        final List<Promotion> promotions = new ArrayList<>();
        HamburgerMenu.createRestApi(this).getPromotions(promotions, new RestClient.ResultCallback() {
            @Override
            public void onResult(final CallResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed first, because every outcome below either finishes the screen
                        // or leaves it for the registration page.
                        progressDialog.dismiss();
                        if (result.getCode() == 0 && !promotions.isEmpty()) {
                            Log.d(TAG, "Refresh Done!");
                            // Only the first promotion and its first URL are used. For example,
                            // with two promotions whose URLs are [a, b] and [c], only a is opened.
                            final Promotion promotion = promotions.get(0);
                            List<String> registrationUrls = promotion.getRegistrationUrls();
                            if(!registrationUrls.isEmpty()) {
                                Log.d(TAG, "There are registration urls!");
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(registrationUrls.get(0)));
                                // Request code 929 makes onActivityResult finish with
                                // showPurchaseSuccess when the user returns.
                                startActivityForResult(i, 929);
                            } else {
                                showPurchaseSuccess();
                            }
                        } else {
                            showPurchaseSuccess();
                        }
                    }
                });
            }
        });
    }
}
