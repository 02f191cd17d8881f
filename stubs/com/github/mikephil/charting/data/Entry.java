// Stand-in for MPAndroidChart's Entry (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.data;

/** One chart point: an x position and a y value. */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The x position. */
    public float getX() {
        return x;
    }

    /** The y value. */
    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry(x=" + x + ", y=" + y + ")";
    }
}
