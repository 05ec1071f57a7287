/*
 * Screen that lets the user pick one of seven delay lengths from a vertical list. Each row shows
 * the label at its position in delayLabels, and the row whose position equals
 * AppState.selectedDelayIndex carries a tick. A click hands that position to
 * DelaytimeSoundClickListener. A banner ad is requested only when a network is up. Two file
 * helpers copy a raw resource's bytes to a path and delete a directory's direct entries.
 */
package name.cynevex.has.app;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DelaytimeActivity extends AppCompatActivity {

    /**
     * Parallel to delayLabels: index i here and index i there describe the same choice, so both
     * arrays must keep the same length and order. The list length comes from this array, so an
     * extra id without a label would throw ArrayIndexOutOfBoundsException when that row binds.
     */
    public static int[] delayRawIds = {R.raw.s2, R.raw.s5, R.raw.s10,
            R.raw.s15, R.raw.s20, R.raw.s30, R.raw.s60};

    public static String[] delayLabels = {"2 Seconds", "5 Seconds",
            "10 Seconds", "15 Seconds", "20 Seconds", "30 Seconds",
            "60 Seconds"};

    RecyclerView delayList;

    ImageView fabView;

    TextView nextText;

    RelativeLayout backLayout;

    TextView headingText;

    AdView adView;

    DelayAdapter delayAdapter;

    /**
     * Copies the raw resource byte for byte into destPath in 1024-byte reads, truncating any file
     * already there. Both streams are closed in the finally block whether the copy ends normally
     * or throws.
     */
    void copyRawResource(int rawResId, String destPath)
            throws IOException {
        InputStream in = getResources().openRawResource(rawResId);
        FileOutputStream out = new FileOutputStream(destPath);
        byte[] buf = new byte[1024];
        try {
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Deletes each direct entry of the directory. File.delete fails on a non-empty subdirectory,
     * so nested folders with content remain. A path that is not a directory, or does not exist, is
     * left untouched.
     */
    void clearDirectory(File directory) {
        if (directory.isDirectory()) {
            for (String child : directory.list()) {
                new File(directory, child).delete();
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_files);
        adView = findViewById(R.id.adView);

        // The ad is requested only with a connected or connecting network; the listener below is
        // attached either way.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new DelaytimeAdListener(this));

        delayList = findViewById(R.id.musicListRV);
        fabView = findViewById(R.id.fab);
        nextText = findViewById(R.id.nextTV);
        backLayout = findViewById(R.id.back);
        headingText = findViewById(R.id.heading);

        headingText.setText(R.string.delaytime);

        delayAdapter = new DelayAdapter();

        // The floating button of the act_music_files layout is hidden on this screen.
        fabView.setVisibility(View.GONE);

        backLayout.setOnClickListener(new DelaytimeFinishListener(this));

        delayList.setHasFixedSize(true);


        delayList.setLayoutManager(new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        delayList.setAdapter(delayAdapter);
    }

    /**
     * True only when the system reports an active network that is connected or connecting; no
     * active network gives null and so false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    class DelayAdapter
            extends RecyclerView.Adapter<DelaytimeActivity.DelayAdapter.DelayViewHolder> {

        DelaytimeActivity activity = DelaytimeActivity.this;

        private DelayAdapter() {
        }

        /**
         * Rebinds every row, which moves the tick after AppState.selectedDelayIndex changes.
         */
        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return delayRawIds.length;
        }

        @Override
        public void onBindViewHolder(DelayViewHolder holder,
                                     @SuppressLint("RecyclerView") final int position) {
            holder.labelText.setText(delayLabels[position]);
            // Rows alternate backgrounds, even positions white and odd ones AquaGreenTrans, so
            // rows 0, 1 and 2 read white, tinted, white.
            if (position % 2 == 1) {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.AquaGreenTrans));
            } else {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // At most one row is ticked; a selectedDelayIndex outside 0 to 6 leaves all seven
            // unticked.
            if (AppState.selectedDelayIndex == position) {
                holder.tickedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tickedIcon.setVisibility(View.GONE);
            }

            // A new listener is made on each bind, so a recycled holder always reports the
            // position it now shows.
            holder.rowLayout.setOnClickListener(new DelaytimeSoundClickListener(this, position));
        }

        @Override
        public DelayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_items, null);

            return new DelayViewHolder(v);
        }

        class DelayViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rowLayout;

            RelativeLayout playPauseLayout;

            TextView labelText;

            ImageView tickedIcon;

            RelativeLayout moreLayout;

            DelayViewHolder(View v) {
                super(v);
                rowLayout = v.findViewById(R.id.rel);
                playPauseLayout = v.findViewById(R.id.playPause);
                labelText = v.findViewById(R.id.pretv);
                moreLayout = v.findViewById(R.id.more);
                tickedIcon = v.findViewById(R.id.ticked);
            }
        }

    }
}
