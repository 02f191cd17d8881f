// Stand-in for PatternLockView's PatternLockViewListener (com.andrognito.patternlockview:patternlockview 1.0.0, not served by the registry).
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/** Hears a pattern being drawn. */
public interface PatternLockViewListener {
    /** A finger went down on the view. */
    void onStarted();

    /** A dot was added; the pattern so far. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger lifted after selecting dots. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The pattern was cleared. */
    void onCleared();
}
