// Stand-in for RatingDialogListener of AppRatingDialog (com.stepstone.apprating:app-rating), which the registry
// does not serve; kept under the obfuscated names the app calls: told which dialog button was pressed.
package com.stepstone.apprating.g;

public interface b {

    /** Neutral button clicked. */
    void l();

    /** Negative button clicked. */
    void i();

    /** Positive button clicked, with the chosen rating and the comment ("" when none). */
    void s(int rate, String comment);
}
