/*
 * Creating the AdsGridManager starts the request. When the answer arrives, the manager calls
 * showAdsGrid, and only then is the adapter attached, so the grid stays empty until then and after
 * any failure. Clicks index trendingList by grid position, which lines up because the adapter
 * shows that same list.
 */
package name.cynevex.has.app.MitUtils.AdsGridServiceUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import name.cynevex.has.app.MitUtils.MitUtilsActions;
import name.cynevex.has.app.R;

/**
 * Lists the trending apps that the web service gives; tapping one opens its link.
 */
public class TrendingAppActivity extends AppCompatActivity implements AdsGridManager.AdsGridListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    AdsGridManager adsGridManager;
    GridView trendingGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_trending);
        trendingGrid = findViewById(R.id.trendingGrid);
        trendingGrid.setOnItemClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        adsGridManager = new AdsGridManager(this);
    }

    @Override
    public void showAdsGrid() {
        trendingGrid.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, adsGridManager.trendingList));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MitUtilsActions.openAdLink(this, adsGridManager.trendingList.get(position).getLink());
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so any click that reaches it finishes the
        // screen.
        finish();
    }
}
