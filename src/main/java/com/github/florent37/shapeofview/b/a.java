package com.github.florent37.shapeofview.b;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * What a shape's clip manager offers its view: whether it needs a bitmap mask, the mask paint,
 * the layout step for a size, the mask path and the shadow outline.
 */
public interface a {
    boolean a();

    Paint b();

    void c(int width, int height);

    Path d(int width, int height);

    Path e();
}
