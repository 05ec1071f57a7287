/*
 * Screen listing the merged tones saved in the Merged folder under the app-named directory of
 * external storage, newest first. loadTones rebuilds the shared static toneNames list and the
 * adapter shows it. updateEmptyView shows the empty message when the list has no entries. onResume
 * repeats all three steps so the list follows the folder. The floating button opens MainActivity
 * for a result, and each row's tap and more button pass its position to FirstShareClickListener
 * and RingtoneOptionsClickListener.
 */
package name.cynevex.has.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and refilled in place by loadTones, so the adapter and other code indexing by row
     * position see the same list object. Each onCreate replaces it with a fresh one.
     */
    public static ArrayList<String> toneNames;

    /**
     * Assigned to the recycleRel container in bindViews.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout recycleContainer;

    RelativeLayout backLayout;

    ImageView fabNew;

    TextView headingText;

    TextView emptyView;

    RecyclerView toneList;

    RelativeLayout headerLayout;

    ToneAdapter toneAdapter;

    String toneDirPath;

    AdView adView;

    boolean adLoaded = false;


    /**
     * Must run before the adapter is attached and updateEmptyView is called, because both use the
     * toneList and emptyView found here. Both clicks are handled in this activity's onClick.
     */
    private void bindViews() {
        backLayout = findViewById(R.id.back);
        fabNew = findViewById(R.id.fabNew);
        headingText = findViewById(R.id.headingMain);
        headerLayout = findViewById(R.id.headerLayout);
        recycleContainer = findViewById(R.id.recycleRel);
        toneList = findViewById(R.id.recyleToneList);
        emptyView = findViewById(R.id.emptyView);

        backLayout.setOnClickListener(this);
        fabNew.setOnClickListener(this);
    }

    /**
     * Rebuilds toneNames from the files of <external storage>/<app_name>/Merged, ordered by
     * FileNewestFirstComparator and converted with AppState.toDisplayName. When the folder is
     * missing or unreadable, listFiles returns null and Arrays.sort throws NullPointerException.
     * The empty catch absorbs that and leaves the list empty.
     */
    private void loadTones() {
        try {
            // Clearing first means any failure later in the block leaves an empty list, not names
            // from the previous load.
            toneNames.clear();
            toneDirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/"
                    + getResources().getString(R.string.app_name) + "/Merged";
            File toneDir = new File(toneDirPath);
            File[] toneFiles = toneDir.listFiles();
            Arrays.sort(toneFiles, new FileNewestFirstComparator(this));

            for (File toneFile : toneFiles) {
                toneNames.add(AppState.toDisplayName(toneFile.getName()));
            }

        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.fabNew:
                Intent mainIntent = new Intent(getApplicationContext(),
                        MainActivity.class);
                // Request code 12 marks results returned from this MainActivity launch.
                startActivityForResult(mainIntent, 12);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_first);


        adView = findViewById(R.id.adView);

        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new FirstAdListener(this));

        bindViews();

        // Must exist before loadTones runs. Its clear() call sits inside the try, so a null list
        // would raise a NullPointerException that is silently caught, and the list would stay
        // null.
        toneNames = new ArrayList<>();
        loadTones();

        toneAdapter = new ToneAdapter();
        toneList.setHasFixedSize(true);
        toneList.setLayoutManager(new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        toneList.setAdapter(toneAdapter);

        updateEmptyView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from disk and notifies the adapter so tones written while another screen was in
        // front appear. On first start this repeats onCreate's load.
        loadTones();
        toneAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Shows the empty message only when toneNames has no entries; call it after each reload.
     */
    public void updateEmptyView() {
        if (toneNames.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    class ToneAdapter
            extends RecyclerView.Adapter<ToneAdapter.ToneViewHolder> {

        FirstActivity activity = FirstActivity.this;

        private ToneAdapter() {
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return toneNames.size();
        }

        @Override
        public void onBindViewHolder(ToneViewHolder holder,
                             @SuppressLint("RecyclerView") final int position) {
            // Each bind resets the visibilities, because recycled holders keep whatever a previous
            // row set.
            holder.labelText.setText(toneNames.get(position));
            holder.playPauseLayout.setVisibility(View.VISIBLE);
            holder.tickedIcon.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);

            if (position % 2 == 1) {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // The position is captured on each bind, so both listeners receive the row now shown.
            holder.rowLayout.setOnClickListener(new FirstShareClickListener(this, position));
            holder.moreLayout.setOnClickListener(new RingtoneOptionsClickListener(this, position));
        }

        @Override
        public ToneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ring_item, null);

            return new ToneViewHolder(v);
        }

        class ToneViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rowLayout;

            RelativeLayout playPauseLayout;

            TextView labelText;

            ImageView tickedIcon;

            RelativeLayout moreLayout;


            ToneViewHolder(View v) {
                super(v);
                rowLayout = v.findViewById(R.id.rel);
                playPauseLayout = v.findViewById(R.id.playPause);
                labelText = v.findViewById(R.id.pretv);
                tickedIcon = v.findViewById(R.id.ticked);
                moreLayout = v.findViewById(R.id.more);
            }
        }

    }
}
