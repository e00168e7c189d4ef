/*
 * Keeps sync-related login state on the device. The uploaded-after-login flag lives in the default
 * shared preferences under a fixed key. The user login and access token are read through AppUtils,
 * under keys taken from string resources.
 */
package cz.gartelix.babyjournal.sync;

import android.content.Context;
import android.preference.PreferenceManager;

import cz.gartelix.babyjournal.R;
import cz.talsator.massdkandroid.AppUtils;

public class SyncManager {
    public static void setDataUploadedAfterLogin(Context context, boolean dataWereUploaded) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("SyncManager.dataWereUploadedAfterLogin", dataWereUploaded)
                .apply();
    }

    public static boolean isDataUploadedAfterLogin(Context context) {
        // Reads false until setDataUploadedAfterLogin has stored a value.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("SyncManager.dataWereUploadedAfterLogin", false);
    }

    public static String getUserLogin(Context context) {
        return AppUtils.getSavedString(context, context.getString(R.string.sp_user_login));
    }

    public boolean hasAccessToken(Context context) {
        String accessToken = AppUtils.getSavedString(context, context.getString(R.string.sp_access_token));
        // Only a non-empty saved string counts as having a token.
        return !accessToken.equals("");
    }
}
