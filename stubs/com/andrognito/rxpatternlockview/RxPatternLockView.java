// Stand-in for patternlockview-reactive's RxPatternLockView (com.andrognito.patternlockview:patternlockview-reactive 1.0.0, not served by the registry).
package com.andrognito.rxpatternlockview;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent.EventType;

import java.util.List;

import io.reactivex.Observable;

/** Pattern events as Observables; each subscription listens to the view until disposed. */
public final class RxPatternLockView {
    private RxPatternLockView() {
    }

    /** Every event (started, progress, complete, cleared) as it happens. */
    public static Observable<PatternLockCompoundEvent> patternChanges(PatternLockView view) {
        return events(view, false);
    }

    /** Only the complete events. */
    public static Observable<PatternLockCompoundEvent> patternComplete(PatternLockView view) {
        return events(view, true);
    }

    private static Observable<PatternLockCompoundEvent> events(PatternLockView view, boolean completeOnly) {
        return Observable.create(emitter -> {
            PatternLockViewListener listener = new PatternLockViewListener() {
                @Override
                public void onStarted() {
                    if (!completeOnly) emit(EventType.PATTERN_STARTED, null);
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                    if (!completeOnly) emit(EventType.PATTERN_PROGRESS, progressPattern);
                }

                @Override
                public void onComplete(List<PatternLockView.Dot> pattern) {
                    emit(EventType.PATTERN_COMPLETE, pattern);
                }

                @Override
                public void onCleared() {
                    if (!completeOnly) emit(EventType.PATTERN_CLEARED, null);
                }

                private void emit(int type, List<PatternLockView.Dot> pattern) {
                    if (!emitter.isDisposed()) emitter.onNext(new PatternLockCompoundEvent(type, pattern));
                }
            };
            view.addPatternLockListener(listener);
            emitter.setCancellable(() -> view.removePatternLockListener(listener));
        });
    }
}
