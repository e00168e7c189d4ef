/*
 * Gathers the in-app billing values, the licence public key and the product id of the full
 * version, and opens BuyFullVersionActivity when a purchase is wanted.
 */
package cz.gartelix.babyjournal.util;

import android.app.Activity;
import android.content.Intent;

import cz.gartelix.babyjournal.ui.buyFullVersion.BuyFullVersionActivity;

public class BillingHelper {

    public static String getPublicKey() {
        return "PLAY_PUBLIC_KEY_PLACEHOLDER";
    }

    public static String getFullVersionSku() {
        return "full_version";
    }

    public static void showPurchaseDialog(Activity activity) {
        activity.startActivity(new Intent(activity, BuyFullVersionActivity.class));
    }
}
