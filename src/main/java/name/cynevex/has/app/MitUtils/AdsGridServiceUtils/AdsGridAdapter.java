/*
 * Uses ArrayAdapter's default binding, which writes each AdItem's toString, its name, into the
 * layout. That binding requires the layout's root to be a TextView.
 */
package name.cynevex.has.app.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Fills one cell of the given layout (a TextView) per entry, showing the entry's name.
 */
public class AdsGridAdapter extends ArrayAdapter<AdItem> {

    public AdsGridAdapter(Activity activity, int layout, List<AdItem> items) {
        super(activity, layout, items);
    }
}
