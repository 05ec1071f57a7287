// Stand-in for the support library's ContextCompat: forwards to the framework Context.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {

    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Calls Context.getColor, which exists only from API 23, whereas the support library falls
     * back to Resources.getColor on older levels.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
