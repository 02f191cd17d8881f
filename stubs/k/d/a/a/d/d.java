// Stand-in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart, not served by the registry), under the obfuscated name the app uses.
package k.d.a.a.d;

/** Turns an axis value into its label. */
public class d {
    /** getAxisLabel(value, axis): by default the plain number. */
    public String a(float value, com.github.mikephil.charting.components.a axis) {
        return String.valueOf(value);
    }
}
