package com.github.florent37.shapeofview.b;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Holds one path that is rebuilt for each size from an optional creator. With no creator set, the
 * path stays empty.
 */
public class b implements com.github.florent37.shapeofview.b.a {

    protected final Path a = new Path();

    private final Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);

    private a c = null;

    public b() {
        b.setColor(0xFF000000);
        b.setStyle(Paint.Style.FILL);
        b.setAntiAlias(true);
        b.setStrokeWidth(1);
    }

    @Override
    public boolean a() {
        // Returns false whenever no creator is set.
        return c != null && c.a();
    }

    @Override
    public Paint b() {
        return this.b;
    }

    @Override
    public void c(int width, int height) {
        // Resetting first means a null result leaves an empty path rather than the previous shape.
        a.reset();
        final Path buildPath = f(width, height);
        if (buildPath != null) {
            // set copies the contour, so later changes to buildPath do not alter a.
            a.set(buildPath);
        }
    }

    @Override
    public Path d(int width, int height) {
        // Width and height are ignored; this is the path from the last c call.
        return a;
    }

    @Override
    public Path e() {
        return a;
    }

    // Asks the current path creator for a new path, or returns null when none is set.
    protected final Path f(int width, int height) {
        if (c != null) {
            return c.b(width, height);
        } else {
            return null;
        }
    }

    public void g(a provider) {
        this.c = provider;
    }

    public interface a {

        boolean a();

        Path b(int width, int height);
    }
}
