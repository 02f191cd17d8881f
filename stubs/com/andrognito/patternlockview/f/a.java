// Stand-in for PatternLockView's PatternLockUtils (com.andrognito.patternlockview:patternlockview 1.0.0, not served by the registry), under the obfuscated name the app uses.
package com.andrognito.patternlockview.f;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/** Pattern helpers. */
public final class a {
    private a() {
    }

    /** patternToString: the dot ids (row * dotCount + column) run together, e.g. "0124"; "" for none. */
    public static String a(PatternLockView view, List<PatternLockView.f> pattern) {
        if (pattern == null) return "";
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.f dot : pattern) {
            sb.append(view == null ? dot.getId() : dot.getRow() * view.getDotCount() + dot.getColumn());
        }
        return sb.toString();
    }
}
