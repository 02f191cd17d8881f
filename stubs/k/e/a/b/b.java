// Stand-in for an unidentified library's power-saving shortcut (called as k.e.a.b.b.b), which the registry does not
// serve: opens the phone's battery saver settings, or the main settings when those cannot be opened.
package k.e.a.b;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class b {

    private b() {
    }

    public static void b(Context context) {
        try {
            context.startActivity(intent(context, Settings.ACTION_BATTERY_SAVER_SETTINGS));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(intent(context, Settings.ACTION_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
                // No settings screen at all: nothing to open.
            }
        }
    }

    private static Intent intent(Context context, String action) {
        Intent intent = new Intent(action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
