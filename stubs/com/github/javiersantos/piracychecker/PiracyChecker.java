// Stand-in for PiracyChecker (com.github.javiersantos:piracychecker), which the registry does not serve; kept under
// the obfuscated names the app calls. With no licence server to ask, it always reports the app as not licensed and,
// as the library does when no callback is set, tells the user so in a dialog that cannot be cancelled.
package com.github.javiersantos.piracychecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.free.freddie.group.wastatustrack.R;

public class PiracyChecker {

    private static final String TAG = "PiracyChecker";

    private final Context context;
    private boolean storeCheck;
    private boolean emulatorCheck;
    private boolean deepEmulatorCheck;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    /** Enables the check for unauthorized apps and installing stores. */
    public PiracyChecker q() {
        storeCheck = true;
        return this;
    }

    /** Enables the emulator check, deep or not. */
    public PiracyChecker r(boolean deep) {
        emulatorCheck = true;
        deepEmulatorCheck = deep;
        return this;
    }

    /** Starts the checks: this stand-in has no licence server, so it always refuses, logs that and shows it. */
    public void u() {
        StringBuilder checks = new StringBuilder("licence");
        if (storeCheck) {
            checks.append(", unauthorized apps/store");
        }
        if (emulatorCheck) {
            checks.append(deepEmulatorCheck ? ", emulator (deep)" : ", emulator");
        }
        Log.w(TAG, context.getPackageName() + " is not licensed (no licence server in this stand-in); checks: "
                + checks);
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.app_unlicensed)
                    .setMessage(R.string.app_unlicensed_description)
                    .setCancelable(false)
                    .show();
        }
    }
}
