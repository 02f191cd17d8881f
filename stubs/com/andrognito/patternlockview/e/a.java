// Stand-in for PatternLockView's PatternLockViewListener (com.andrognito.patternlockview:patternlockview 1.0.0, not served by the registry), under the obfuscated name the app uses.
package com.andrognito.patternlockview.e;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/** Hears a pattern being drawn. */
public interface a {
    /** onStarted: a finger went down on the view. */
    void d();

    /** onProgress: a dot was added; the pattern so far. */
    void b(List<PatternLockView.f> progressPattern);

    /** onComplete: the finger lifted after selecting dots. */
    void a(List<PatternLockView.f> pattern);

    /** onCleared: the pattern was cleared. */
    void c();
}
