/*
 * Keeps one static, non-cancelable dialog that shows a spinning progress bar tinted with the
 * primary color. showProgress builds it on first use and shows it. dismissProgress closes it and
 * clears the field, so the next show builds a fresh dialog.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressDialogHelper {

    private static Dialog dialog = null;

    public static void dismissProgress(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showProgress(Context context){
        // A dialog that already exists is reused, so a different context passed later is ignored
        // until dismissProgress runs.
        if (dialog == null){
            dialog = new Dialog(context, R.style.TransDialog);
            ProgressBar extraProgressPB = new ProgressBar(context);
            ViewGroup.LayoutParams extraProgressPBLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            extraProgressPB.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context,
                    R.color.colorPrimary),
                    PorterDuff.Mode.MULTIPLY);

            dialog.addContentView(extraProgressPB, extraProgressPBLayoutParams);
            dialog.setCancelable(false);

        }
        dialog.show();


    }

}
