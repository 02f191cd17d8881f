package com.zalsatia.clock;

import com.free.freddie.group.wastatustrack.R;

/**
 * Resources the clock reads.
 */
public final class ResourceIds {
    public static final int clock_time_text_size = R.dimen.clock_time_text_size;
}
