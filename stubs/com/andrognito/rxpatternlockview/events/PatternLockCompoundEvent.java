// Stand-in for patternlockview-reactive's PatternLockCompoundEvent (com.andrognito.patternlockview:patternlockview-reactive 1.0.0, not served by the registry).
package com.andrognito.rxpatternlockview.events;

import com.andrognito.patternlockview.PatternLockView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One pattern event: its type and the pattern at that moment. */
public final class PatternLockCompoundEvent {
    /** The event types. */
    public interface EventType {
        int PATTERN_STARTED = 0;
        int PATTERN_PROGRESS = 1;
        int PATTERN_COMPLETE = 2;
        int PATTERN_CLEARED = 3;
    }

    private final int eventType;
    private final List<PatternLockView.Dot> pattern;

    public PatternLockCompoundEvent(int eventType, List<PatternLockView.Dot> pattern) {
        this.eventType = eventType;
        this.pattern = pattern == null
                ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(pattern));
    }

    /** The event type: 0 started, 1 progress, 2 complete, 3 cleared. */
    public int getEventType() {
        return eventType;
    }

    /** The pattern; empty when the event has none. */
    public List<PatternLockView.Dot> getPattern() {
        return pattern;
    }
}
