// Stand-in for RatingDialogListener of AppRatingDialog (com.stepstone.apprating:app-rating), which the registry
// does not serve: told which dialog button was pressed.
package com.stepstone.apprating.listener;

public interface RatingDialogListener {

    /** Neutral button clicked. */
    void onNeutralButtonClicked();

    /** Negative button clicked. */
    void onNegativeButtonClicked();

    /** Positive button clicked, with the chosen rating and the comment ("" when none). */
    void onPositiveButtonClicked(int rate, String comment);
}
