/*
 * Stand-in for the outside licence-checking library (not its code): the device id handed to the
 * obfuscator.
 */
package com.fendavel.dsoplannerfree.licensing;

import android.content.Context;
import android.provider.Settings;

public class InstallationId {
    public static String getInstallId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
