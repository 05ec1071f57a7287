// Stand-in for the support library's AlertDialog: wraps the framework AlertDialog, so the real
// framework dialog (and its buttons) is what gets shown.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The support library's AlertDialog is itself a Dialog, whereas this class only wraps one and
 * offers just setCancelable and show.
 */
public class AlertDialog {

    private final android.app.AlertDialog dialog;

    private AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Sets the title. */
        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets the message. */
        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets the positive button. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Sets the negative button. */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Creates the dialog without showing it. */
        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }

        /** Creates the dialog and shows it. */
        public AlertDialog show() {
            AlertDialog created = create();
            created.show();
            return created;
        }
    }
}
