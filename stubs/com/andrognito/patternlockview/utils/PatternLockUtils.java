// Stand-in for PatternLockView's PatternLockUtils (com.andrognito.patternlockview:patternlockview 1.0.0, not served by the registry).
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/** Pattern helpers. */
public final class PatternLockUtils {
    private PatternLockUtils() {
    }

    /** The dot ids (row * dotCount + column) run together, e.g. "0124"; "" for none. */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        if (pattern == null) return "";
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            sb.append(view == null ? dot.getId() : dot.getRow() * view.getDotCount() + dot.getColumn());
        }
        return sb.toString();
    }
}
