/*
 * A TextView that uses the ConcertOne-Regular.ttf asset as its typeface when it is built from XML
 * attributes. When it is built in code without attributes, the default typeface stays.
 */
package name.cynevex.has.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextFont extends TextView {
    public TextFont(Context context) {
        super(context);
        applyFont(null);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public TextFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {

        Typeface concertOneTf = null;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            // The font is loaded from assets for each view as it is constructed, and
            // createFromAsset throws if the asset file is missing.
            concertOneTf = Typeface.createFromAsset(getContext().getAssets(), "ConcertOne-Regular.ttf");
            this.setTypeface(concertOneTf);
            ta.recycle();
        }
    }
}
