package com.github.florent37.shapeofview.manager;

import android.graphics.Paint;
import android.graphics.Path;

import io.github.florent37.shapeofview.manager.ClipManager;

/**
 * Holds one path that is rebuilt for each size from an optional creator. With no creator set, the
 * path stays empty.
 */
public class ClipPathManager implements ClipManager {

    protected final Path path = new Path();

    private final Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ClipPathCreator clipPathCreator = null;

    public ClipPathManager() {
        clipPaint.setColor(0xFF000000);
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setAntiAlias(true);
        clipPaint.setStrokeWidth(1);
    }

    @Override
    public boolean requiresBitmap() {
        // Returns false whenever no creator is set.
        return clipPathCreator != null && clipPathCreator.requiresBitmap();
    }

    @Override
    public Paint getPaint() {
        return this.clipPaint;
    }

    @Override
    public void setupClipLayout(int width, int height) {
        // Resetting first means a null result leaves an empty path rather than the previous shape.
        path.reset();
        final Path buildPath = createClipPath(width, height);
        if (buildPath != null) {
            // set copies the contour, so later changes to buildPath do not alter path.
            path.set(buildPath);
        }
    }

    @Override
    public Path createMask(int width, int height) {
        // Width and height are ignored; this is the path from the last setupClipLayout call.
        return path;
    }

    @Override
    public Path getShadowConvexPath() {
        return path;
    }

    // Asks the current path creator for a new path, or returns null when none is set.
    protected final Path createClipPath(int width, int height) {
        if (clipPathCreator != null) {
            return clipPathCreator.createClipPath(width, height);
        } else {
            return null;
        }
    }

    public void setClipPathCreator(ClipPathCreator provider) {
        this.clipPathCreator = provider;
    }

    public interface ClipPathCreator {

        boolean requiresBitmap();

        Path createClipPath(int width, int height);
    }
}
