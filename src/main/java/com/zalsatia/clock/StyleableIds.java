package com.zalsatia.clock;

import com.free.freddie.group.wastatustrack.R;

/**
 * The clock's styleable, as the app's resources declare it.
 */
public final class StyleableIds {
    public static final int[] LeonClock = R.styleable.LeonClock;
}
