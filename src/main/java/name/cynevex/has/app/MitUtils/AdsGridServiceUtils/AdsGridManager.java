/*
 * Fetches get_ads from the service base URL once, in the constructor, through the app-wide Volley
 * queue, and parses the answer into three lists. Volley delivers onResponse and onErrorResponse on
 * the main thread, so the lists and the callback to the activity run there too. A network error,
 * or an answer that fails to parse, leaves adsList null, and showAdsGrid is not called.
 */
package name.cynevex.has.app.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import name.cynevex.has.app.MitUtils.LoadMakSekure;

/**
 * Asks the web service for its ads lists and, when they arrive, calls back the activity if it is
 * an AdsGridListener.
 */
public class AdsGridManager implements Response.Listener<String>, Response.ErrorListener {

    public interface AdsGridListener {
        void showAdsGrid();
    }

    private final Activity activity;
    /**
     * Null until the service has answered.
     */
    public List<AdItem> adsList;
    public final List<AdItem> exitAdsList = new ArrayList<>();
    public final List<AdItem> trendingList = new ArrayList<>();

    public AdsGridManager(Activity activity) {
        this.activity = activity;
        String url = new LoadMakSekure(activity).MitAdsService() + "get_ads";
        // AppController's onCreate must already have run, or getInstance returns null. The manager
        // acts as both the success listener and the error listener.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, this, this));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Expects one object holding optional arrays under ads, exit_ads and trending. A
            // missing key gives an empty list, but an entry without name or link throws, and
            // showAdsGrid is then not called.
            JSONObject lists = new JSONObject(response);
            List<AdItem> ads = read(lists, "ads");
            exitAdsList.addAll(read(lists, "exit_ads"));
            trendingList.addAll(read(lists, "trending"));
            // Assigned last, so a non-null adsList means all three arrays were read without error.
            adsList = ads;
        } catch (JSONException e) {
            Log.e("AdsGridManager", "bad ads list", e);
            return;
        }
        // An activity that does not implement the listener can still read the lists later from
        // this manager.
        if (activity instanceof AdsGridListener) {
            ((AdsGridListener) activity).showAdsGrid();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("AdsGridManager", "ads list not loaded: " + error.getMessage());
    }

    private static List<AdItem> read(JSONObject lists, String key) throws JSONException {
        List<AdItem> items = new ArrayList<>();
        JSONArray array = lists.optJSONArray(key);
        // optJSONArray returns null for a missing or non-array value, and the null test in the
        // loop condition turns that into zero iterations.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            items.add(new AdItem(entry.getString("name"), entry.getString("link")));
        }
        return items;
    }
}
