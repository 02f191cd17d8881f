// Stand-in for patternlockview-reactive's PatternLockCompoundEvent (com.andrognito.patternlockview:patternlockview-reactive 1.0.0, not served by the registry), under the obfuscated name the app uses.
package k.b.a.b;

import com.andrognito.patternlockview.PatternLockView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One pattern event: its type and the pattern at that moment. */
public final class c {
    public static final int PATTERN_STARTED = 0;
    public static final int PATTERN_PROGRESS = 1;
    public static final int PATTERN_COMPLETE = 2;
    public static final int PATTERN_CLEARED = 3;

    private final int eventType;
    private final List<PatternLockView.f> pattern;

    public c(int eventType, List<PatternLockView.f> pattern) {
        this.eventType = eventType;
        this.pattern = pattern == null
                ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(pattern));
    }

    /** The event type: 0 started, 1 progress, 2 complete, 3 cleared. */
    public int b() {
        return eventType;
    }

    /** The pattern; empty when the event has none. */
    public List<PatternLockView.f> a() {
        return pattern;
    }
}
