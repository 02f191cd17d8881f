// Stand-in for patternlockview-reactive's RxPatternLockView (com.andrognito.patternlockview:patternlockview-reactive 1.0.0, not served by the registry), under the obfuscated name the app uses.
package k.b.a;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

import io.reactivex.Observable;
import k.b.a.b.c;

/** Pattern events as Observables; each subscription listens to the view until disposed. */
public final class a {
    private a() {
    }

    /** patternChanges: every event (started, progress, complete, cleared) as it happens. */
    public static Observable<c> a(PatternLockView view) {
        return events(view, false);
    }

    /** patternComplete: only the complete events. */
    public static Observable<c> b(PatternLockView view) {
        return events(view, true);
    }

    private static Observable<c> events(PatternLockView view, boolean completeOnly) {
        return Observable.create(emitter -> {
            com.andrognito.patternlockview.e.a listener = new com.andrognito.patternlockview.e.a() {
                @Override
                public void d() {
                    if (!completeOnly) emit(c.PATTERN_STARTED, null);
                }

                @Override
                public void b(List<PatternLockView.f> progressPattern) {
                    if (!completeOnly) emit(c.PATTERN_PROGRESS, progressPattern);
                }

                @Override
                public void a(List<PatternLockView.f> pattern) {
                    emit(c.PATTERN_COMPLETE, pattern);
                }

                @Override
                public void c() {
                    if (!completeOnly) emit(c.PATTERN_CLEARED, null);
                }

                private void emit(int type, List<PatternLockView.f> pattern) {
                    if (!emitter.isDisposed()) emitter.onNext(new c(type, pattern));
                }
            };
            view.h(listener);
            emitter.setCancellable(() -> view.removePatternLockListener(listener));
        });
    }
}
