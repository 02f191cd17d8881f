// Stand-in for PiracyChecker (com.github.javiersantos:piracychecker), which the registry does not serve; kept under
// the obfuscated names the app calls. With no licence server to ask, it always reports the app as not licensed.
package com.github.javiersantos.piracychecker;

import android.content.Context;
import android.util.Log;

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

    /** Starts the checks: this stand-in has no licence server, so it always refuses, and only logs that. */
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
    }
}
