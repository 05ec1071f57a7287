/*
 * Shows the fixed music titles in a RecyclerView, one row per entry, with alternating row colours
 * and a tick on the row whose index equals AppState.selectedPosition. A tap on a row goes to
 * RingtoneClickListener with that row's index, and the adapter's refresh redraws every row after
 * the choice changes. The static clearDirectory and copyRawResource helpers take the activity as a
 * parameter rather than using this.
 */
package name.cynevex.has.app;

import android.annotation.SuppressLint;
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
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Picker for the music track. Position 0 means no music; the row at AppState.selectedPosition
 * shows a tick.
 */
public class MusicFilesActivity extends AppCompatActivity {

    /**
     * The length of titles fixes getItemCount, so a new entry adds a row, and fileNames then needs
     * a matching entry at the same index.
     */
    public static String[] titles = {"No Music", "Soft Tone", "Bright Tone", "High Tone"};

    /**
     * Raw resource names, parallel to titles. Position 0 names a real clip too, because it is
     * copied before the choice is dropped.
     */
    String[] fileNames = {"music1", "music1", "music2", "music3"};

    RecyclerView musicList;

    AdView adView;

    MusicFilesAdapter musicFilesAdapter;

    /**
     * Deletes the folder's direct children.
     */
    static void clearDirectory(MusicFilesActivity activity, File dir) {
        // Deletes only direct children. File.delete fails on a directory that is not empty, and
        // its result is not checked.
        for (File child : dir.listFiles()) {
            child.delete();
        }
    }

    /**
     * Copies the raw resource named rawName to destPath, replacing any file there.
     */
    static void copyRawResource(MusicFilesActivity activity, String rawName, String destPath) throws IOException {
        // getIdentifier looks the name up at run time, for example "music2" in the raw type. It
        // returns 0 when no raw resource has that name, and openRawResource then throws
        // Resources.NotFoundException.
        int rawId = activity.getResources().getIdentifier(rawName, "raw", activity.getPackageName());
        try (InputStream in = activity.getResources().openRawResource(rawId)) {
            // REPLACE_EXISTING lets the same destination be reused by later picks; without it, a
            // second copy to the same path would throw FileAlreadyExistsException.
            Files.copy(in, Paths.get(destPath), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_files);
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new MusicFilesAdListener(this));

        ((TextView) findViewById(R.id.heading)).setText(R.string.music);
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));

        musicFilesAdapter = new MusicFilesAdapter();
        musicList = findViewById(R.id.musicListRV);
        musicList.setHasFixedSize(true);
        musicList.setLayoutManager(new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        musicList.setAdapter(musicFilesAdapter);
    }

    class MusicFilesAdapter extends RecyclerView.Adapter<MusicFilesAdapter.MusicViewHolder> {

        /**
         * Exposes the outer activity to RingtoneClickListener, which receives the adapter.
         */
        MusicFilesActivity activity = MusicFilesActivity.this;

        void refresh() {
            // Rebinds every row, because a new pick moves the tick from one row to another.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        @Override
        public void onBindViewHolder(MusicViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.labelText.setText(titles[position]);
            // Odd positions take the tinted colour: rows 1 and 3 are tinted, rows 0 and 2 are
            // white.
            holder.rowLayout.setBackgroundColor(getResources().getColor(
                    position % 2 == 1 ? R.color.AquaGreenTrans : R.color.white));
            // Visibility is set in both directions because a recycled row keeps whatever state it
            // had last.
            holder.tickedIcon.setVisibility(AppState.selectedPosition == position ? View.VISIBLE : View.GONE);
            // A new listener on each bind carries the position the row now shows.
            holder.rowLayout.setOnClickListener(new RingtoneClickListener(this, position));
        }

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MusicViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_items, null));
        }

        class MusicViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rowLayout;

            TextView labelText;

            ImageView tickedIcon;

            MusicViewHolder(View v) {
                super(v);
                rowLayout = v.findViewById(R.id.rel);
                labelText = v.findViewById(R.id.pretv);
                tickedIcon = v.findViewById(R.id.ticked);
            }
        }
    }
}
