/*
 * Screen that lists the choices for one echo setting and ticks the one currently stored. The "pp"
 * extra picks the setting: 1 in gain, 2 out gain, 3 delay, and any other value gets the decay
 * heading and comparison. Types 1, 2 and 4 take their rows from the in_out_gain string array, and
 * everything else takes them from paramValues. Each row's click goes to EchoParamSaveListener with
 * the holder. paramTypeFor gives the "pp" value for a tapped row id.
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

import java.util.ArrayList;

public class EchoParamActivity extends AppCompatActivity {

    /**
     * Holds -1 until onCreate reads the "pp" extra; the heading, getItemCount and onBindViewHolder
     * all branch on it.
     */
    int paramType = -1;

    /**
     * Filled in onCreate with the strings "100", "110", and so on up to "1900".
     */
    ArrayList<String> paramValues = new ArrayList<>();

    TextView headingText;

    RelativeLayout backLayout;

    RecyclerView paramList;

    AdView adView;

    ParamAdapter paramAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_echo_param);
        adView = findViewById(R.id.adView);

        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new EchoParamAdListener(this));

        paramList = findViewById(R.id.recyclerView);
        backLayout = findViewById(R.id.back);
        headingText = findViewById(R.id.headingMain);

        // Steps of 10 from 100 to 1900 inclusive give (1900 - 100) / 10 + 1 = 181 entries, stored
        // as text so they can be shown and compared with AppState strings directly.
        for (int i = 100; i <= 1900; i += 10) {
            paramValues.add(i + "");
        }

        // A missing extra yields -1, which the heading branches below treat as the decay setting.
        paramType = getIntent().getIntExtra("pp", -1);

        if (paramType == 1) {
            headingText.setText(getString(R.string.in_gain));
        } else if (paramType == 2) {
            headingText.setText(getString(R.string.out_gain));
        } else if (paramType == 3) {
            headingText.setText(getString(R.string.delay));
        } else {
            headingText.setText(getString(R.string.decay));
        }

        paramAdapter = new ParamAdapter();

        paramList.setHasFixedSize(true);


        paramList.setLayoutManager(new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        paramList.setAdapter(paramAdapter);

        backLayout.setOnClickListener(new EchoParamFinishListener(this));
    }

    /**
     * The "pp" value that each echo row of the voice screens opens this picker with.
     */
    static int paramTypeFor(int rowId) {
        // Only the in gain, out gain and delay row ids have their own cases; every other id
        // returns 4.
        switch (rowId) {
            case R.id.ingain_rel:
                return 1;
            case R.id.outgain_rel:
                return 2;
            case R.id.delay_rel:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    class ParamAdapter
            extends RecyclerView.Adapter<ParamAdapter.ParamViewHolder> {

        EchoParamActivity activity = EchoParamActivity.this;

        private ParamAdapter() {
        }

        @Override
        public int getItemCount() {
            // The row count must follow the same source that onBindViewHolder reads labels from.
            // If the two tests ever differ, binding reads past the end of the shorter source.
            if (paramType == 1
                    || paramType == 2
                    || paramType == 4) {
                // The array is fetched from resources on every call, and its length is the number
                // of gain choices.
                return getResources().getStringArray(R.array.in_out_gain).length;
            } else {
                return paramValues.size();
            }
        }

        @Override
        public void onBindViewHolder(ParamViewHolder holder,
                                    @SuppressLint("RecyclerView") final int position) {

            // Even positions get a white background and odd ones AquaGreenTrans, so adjacent rows
            // differ.
            if (position % 2 == 1) {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.AquaGreenTrans));
            } else {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            if (paramType == 1
                    || paramType == 2
                    || paramType == 4) {
                holder.labelText.setText(getResources()
                        .getStringArray(R.array.in_out_gain)[position]);
            } else {
                holder.labelText.setText(paramValues.get(position));
            }

            // The tick compares the displayed text with the stored AppState string by exact
            // equality. A row is ticked only when the stored value has the same text: "500"
            // matches the delay row labelled 500, but "500.0" would match nothing.
            if (paramType == 1) {
                if (AppState.inGain.equals(holder.labelText.getText().toString())) {
                    holder.tickedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.tickedIcon.setVisibility(View.GONE);
                }
            } else if (paramType == 2) {
                if (AppState.outGain.equals(holder.labelText.getText().toString())) {
                    holder.tickedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.tickedIcon.setVisibility(View.GONE);
                }
            } else if (paramType == 3) {
                if (AppState.delay.equals(holder.labelText.getText().toString())) {
                    holder.tickedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.tickedIcon.setVisibility(View.GONE);
                }
            } else {
                if (AppState.decay.equals(holder.labelText.getText().toString())) {
                    holder.tickedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.tickedIcon.setVisibility(View.GONE);
                }
            }

            // The listener gets the holder rather than a position, so it can read the row's label
            // as shown at click time.
            holder.rowLayout.setOnClickListener(new EchoParamSaveListener(this, holder));
        }

        @Override
        public ParamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_items, null);

            return new ParamViewHolder(v);
        }

        class ParamViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rowLayout;

             RelativeLayout playPauseLayout;

             TextView labelText;

             ImageView tickedIcon;

             ImageView imageView;

            ParamViewHolder(View v) {
                super(v);
                rowLayout = v.findViewById(R.id.rel);
                playPauseLayout = v.findViewById(R.id.playPause);
                labelText = v.findViewById(R.id.pretv);
                tickedIcon = v.findViewById(R.id.ticked);
                imageView = v.findViewById(R.id.img);
                // The row image is hidden for every parameter row.
                imageView.setVisibility(View.GONE);
            }
        }

    }
}
