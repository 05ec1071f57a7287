// Stand-in for material-dialogs' MaterialDialog, as a progress dialog: a framework Dialog built in code with a
// title, a content line and a horizontal progress bar.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    private final TextView contentText;
    private final ProgressBar progressBar;
    private final TextView minMaxText;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = dp(context, 24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleText.setText(builder.title);
        titleText.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
        root.addView(titleText, wrapHeight());

        contentText = new TextView(context);
        contentText.setPadding(0, dp(context, 12), 0, 0);
        contentText.setVisibility(View.GONE);
        root.addView(contentText, wrapHeight());

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(builder.indeterminate);
        progressBar.setMax(builder.max);
        progressBar.setPadding(0, dp(context, 12), 0, 0);
        root.addView(progressBar, wrapHeight());

        minMaxText = new TextView(context);
        minMaxText.setVisibility(builder.showMinMax ? View.VISIBLE : View.GONE);
        root.addView(minMaxText, wrapHeight());
        updateMinMax();

        setContentView(root);
        setCancelable(builder.cancelable);
    }

    /** Sets the progress shown by the bar. */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        updateMinMax();
    }

    /** Sets the content text shown under the title. */
    public void setContent(String content) {
        // This stub takes a String, while the library's setContent accepts any CharSequence.
        contentText.setText(content);
        contentText.setVisibility(content == null ? View.GONE : View.VISIBLE);
    }

    private void updateMinMax() {
        minMaxText.setText(progressBar.getProgress() + "/" + progressBar.getMax());
    }

    private static LinearLayout.LayoutParams wrapHeight() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Builder for the progress dialog. */
    public static class Builder {

        private final Context context;
        private String title;
        private boolean indeterminate;
        private int max = 100;
        private boolean showMinMax;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the title. */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** Sets up the progress bar. */
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        /** Sets whether back or an outside tap may cancel the dialog. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Builds the dialog without showing it. */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
