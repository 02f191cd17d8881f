// Stand-in for MPAndroidChart's Entry (com.github.PhilJay:MPAndroidChart, not served by the registry), under the obfuscated name the app uses.
package k.d.a.a.c;

/** One chart point: an x position and a y value. */
public class o_2 {
    private final float x;
    private final float y;

    public o_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The x position. */
    public float f() {
        return x;
    }

    /** The y value. */
    public float c() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry(x=" + x + ", y=" + y + ")";
    }
}
