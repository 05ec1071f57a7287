// Stand-in for the support library's LinearLayoutManager: sets the RecyclerView's orientation.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is not supported; rows always run in adapter order.
        this.orientation = orientation;
    }

    @Override
    void attach(RecyclerView recyclerView) {
        // Any value other than HORIZONTAL gives vertical here, whereas the support library throws
        // IllegalArgumentException for an invalid orientation.
        recyclerView.setOrientation(orientation == HORIZONTAL
                ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL);
    }
}
