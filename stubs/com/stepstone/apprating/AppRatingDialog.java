// Stand-in for AppRatingDialog (com.stepstone.apprating:app-rating), which the registry does not serve: an AlertDialog
// with a star rating, a note per rating and an optional comment.
package com.stepstone.apprating;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.List;

public class AppRatingDialog {

    private final FragmentActivity activity;
    private final Builder options;

    private AppRatingDialog(FragmentActivity activity, Builder options) {
        this.activity = activity;
        this.options = options;
    }

    /** Shows the dialog. */
    public void show() {
        int padding = dp(16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);

        if (options.descriptionRes != 0) {
            TextView description = new TextView(activity);
            description.setText(options.descriptionRes);
            if (options.descriptionTextColorRes != 0) {
                description.setTextColor(ContextCompat.getColor(activity, options.descriptionTextColorRes));
            }
            content.addView(description);
        }

        List<String> notes = options.notes;
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(notes.isEmpty() ? 5 : notes.size());
        ratingBar.setStepSize(1f);
        ratingBar.setRating(options.defaultRating);
        if (options.starColorRes != 0) {
            int starColor = ContextCompat.getColor(activity, options.starColorRes);
            ratingBar.setProgressTintList(ColorStateList.valueOf(starColor));
        }
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        starParams.topMargin = padding / 2;
        content.addView(ratingBar, starParams);

        TextView note = new TextView(activity);
        note.setText(noteFor(notes, options.defaultRating));
        ratingBar.setOnRatingBarChangeListener(
                (bar, rating, fromUser) -> note.setText(noteFor(notes, Math.round(rating))));
        content.addView(note);

        EditText comment = null;
        if (options.commentInputEnabled) {
            comment = new EditText(activity);
            comment.setMinLines(3);
            if (options.commentBackgroundColorRes != 0) {
                comment.setBackgroundColor(ContextCompat.getColor(activity, options.commentBackgroundColorRes));
            }
            LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            commentParams.topMargin = padding / 2;
            content.addView(comment, commentParams);
        }
        EditText commentInput = comment;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(content)
                .setCancelable(options.cancelable);
        if (options.titleRes != 0) {
            TextView title = new TextView(activity);
            title.setText(options.titleRes);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setPadding(padding, padding, padding, 0);
            if (options.titleTextColorRes != 0) {
                title.setTextColor(ContextCompat.getColor(activity, options.titleTextColorRes));
            }
            builder.setCustomTitle(title);
        }
        if (options.positiveTextRes != 0) {
            builder.setPositiveButton(options.positiveTextRes, (dialog, which) -> {
                RatingDialogListener listener = listener();
                if (listener != null) {
                    String text = commentInput == null ? "" : commentInput.getText().toString();
                    listener.onPositiveButtonClicked(Math.round(ratingBar.getRating()), text);
                }
            });
        }
        if (options.negativeTextRes != 0) {
            builder.setNegativeButton(options.negativeTextRes, (dialog, which) -> {
                RatingDialogListener listener = listener();
                if (listener != null) {
                    listener.onNegativeButtonClicked();
                }
            });
        }
        if (!TextUtils.isEmpty(options.neutralText)) {
            builder.setNeutralButton(options.neutralText, (dialog, which) -> {
                RatingDialogListener listener = listener();
                if (listener != null) {
                    listener.onNeutralButtonClicked();
                }
            });
        }
        // This stub shows a plain AlertDialog rather than the library's DialogFragment, so the
        // dialog, its rating and its comment are not restored after a configuration change such as
        // rotation.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        dialog.show();
    }

    private RatingDialogListener listener() {
        return activity instanceof RatingDialogListener ? (RatingDialogListener) activity : null;
    }

    private static String noteFor(List<String> notes, int rating) {
        return rating >= 1 && rating <= notes.size() ? notes.get(rating - 1) : "";
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        private int positiveTextRes;
        private int negativeTextRes;
        private String neutralText;
        private List<String> notes = new ArrayList<>();
        private int defaultRating;
        private int titleRes;
        private int starColorRes;
        private int titleTextColorRes;
        private int descriptionTextColorRes;
        private int descriptionRes;
        private int commentBackgroundColorRes;
        private boolean commentInputEnabled = true;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder() {
        }

        /** Positive button text. */
        public Builder setPositiveButtonText(int positiveButtonTextRes) {
            positiveTextRes = positiveButtonTextRes;
            return this;
        }

        /** Negative button text. */
        public Builder setNegativeButtonText(int negativeButtonTextRes) {
            negativeTextRes = negativeButtonTextRes;
            return this;
        }

        /** Neutral button text. */
        public Builder setNeutralButtonText(String neutralButtonText) {
            neutralText = neutralButtonText;
            return this;
        }

        /** One note per star count, 1..n. */
        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            notes = new ArrayList<>(noteDescriptions);
            return this;
        }

        /** Rating shown when the dialog opens. */
        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        /** Title text. */
        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /** Star colour. */
        public Builder setStarColor(int starColorRes) {
            this.starColorRes = starColorRes;
            return this;
        }

        /** Title text colour. */
        public Builder setTitleTextColor(int titleTextColorRes) {
            this.titleTextColorRes = titleTextColorRes;
            return this;
        }

        /** Description text colour. */
        public Builder setDescriptionTextColor(int descriptionTextColorRes) {
            this.descriptionTextColorRes = descriptionTextColorRes;
            return this;
        }

        /** Description text. */
        public Builder setDescription(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        /** Background colour of the comment box. */
        public Builder setCommentBackgroundColor(int commentBackgroundColorRes) {
            this.commentBackgroundColorRes = commentBackgroundColorRes;
            return this;
        }

        /** Whether a comment can be typed. */
        public Builder setCommentInputEnabled(boolean commentInputEnabled) {
            this.commentInputEnabled = commentInputEnabled;
            return this;
        }

        /** Whether back cancels the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a touch outside cancels the dialog. */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Creates the dialog for the given host. */
        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
