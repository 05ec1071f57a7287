/*
 * Runs the launcher screen. Its views all feed one click handler, and it starts FirstActivity only
 * once audio recording and storage permissions are granted. onCreate builds an AdsGridManager that
 * holds two ad lists: one fills the main grid when the listener callback fires, and the other
 * fills the exit dialog. onCreate also queues a version-check request. The back key and the exit
 * row both open the same non-cancelable exit dialog instead of closing the activity. The update
 * prompt is a static helper that takes any activity and keeps its dialog in a static field.
 */
package name.cynevex.has.app;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.gms.ads.MobileAds;

import name.cynevex.has.app.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import name.cynevex.has.app.MitUtils.AdsGridServiceUtils.AdsGridManager;
import name.cynevex.has.app.MitUtils.AdsGridServiceUtils.AdsUtils;
import name.cynevex.has.app.MitUtils.AdsGridServiceUtils.AppController;
import name.cynevex.has.app.MitUtils.AdsGridServiceUtils.SettingsActivity;
import name.cynevex.has.app.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import name.cynevex.has.app.MitUtils.LoadMakSekure;
import name.cynevex.has.app.MitUtils.MitUtilsActions;
import name.cynevex.has.app.MitUtils.UnderlineTextView;

public class LauncherActivity extends AppCompatActivity implements View.OnClickListener, AdsGridManager.AdsGridListener {
    static long lastTime;
    /**
     * Static so that showUpdateDialog, which has no instance, can hold the dialog.
     */
    private static AlertDialog updateDialog;
    Activity activity;
    Boolean enabled;
    GridView adsGridView;
    LinearLayout adsTextLayout;
    AdsGridManager adsGridManager;
    LinearLayout shareLayout;
    LinearLayout trendingLayout;
    LinearLayout exitLayout;

    /**
     * Must run after setContentView in onCreate, or the lookups find no views; the share, trending
     * and exit rows all route to onClick.
     */
    private void initViews() {
        this.trendingLayout = findViewById(R.id.layout_trending);
        this.trendingLayout.setOnClickListener(this);
        this.shareLayout = findViewById(R.id.layout_share);
        this.adsGridView = findViewById(R.id.ads_gridview);
        this.adsTextLayout = findViewById(R.id.layout_adstext);
        this.shareLayout.setOnClickListener(this);
        this.exitLayout = findViewById(R.id.layout_exit);
        this.exitLayout.setOnClickListener(this);
    }

    /**
     * True only when all three permissions (recording, storage read, storage write) are granted;
     * if any one is missing, onClick requests the whole set again.
     */
    public boolean accessPermissions() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.getApplicationContext(), permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.getApplicationContext(), permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    boolean accessPerms;

    @Override
    public void showAdsGrid() {
        if (this.adsGridManager.adsList != null) {
            this.adsGridView.setVisibility(View.VISIBLE);
            this.adsTextLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(this.activity, R.layout.ads_griditem, this.adsGridManager.adsList);
            this.adsGridView.setAdapter(adapter);
            this.adsGridView.setOnItemClickListener(new LauncherItemClickListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the user has to confirm in the exit dialog.
        this.showBackAdsDialog();
    }

    @Override
    public void onClick(View view) {
        // One handler serves every registered view; each case returns, so unmatched ids fall
        // through to the empty default.
        switch (view.getId()) {
            case R.id.btnCreateVideo:
                // Permissions are checked on every tap. When any is missing, the answer comes back
                // in onRequestPermissionsResult, which starts FirstActivity itself if all three
                // are granted.
                if (this.accessPermissions()) {
                    startActivity(new Intent(this.getApplicationContext(), FirstActivity.class));
                } else {
                    requestPermissions();
                }
                return;
            case R.id.btn_privacy:
            // text_privacy is the view id used in the exit dialog layout, sharing this case with
            // the main privacy button.
            case R.id.text_privacy:
                MitUtilsActions.openPrivacyPolicy(this);
                return;
            case R.id.layout_exit:
                this.showBackAdsDialog();
                return;
            case R.id.layout_setting:
                startActivity(new Intent(this.getApplicationContext(), SettingsActivity.class));
                return;
            case R.id.layout_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppLinks.createdVia);
                // A failure to start the chooser is only logged, so the launcher stays open.
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share App"));
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            case R.id.layout_trending:
                startActivity(new Intent(this.getApplicationContext(), TrendingAppActivity.class));
                return;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_layout);
        // The ads SDK is initialised with the app id resource before the views and the ad manager
        // are set up.
        MobileAds.initialize(this, this.getString(R.string.APP_ID));
        this.initViews();
        this.activity = this;
        this.adsGridManager = new AdsGridManager(this.activity);
        // adsServiceUrl has to be assigned before checkAppVersion, which prefixes it to the
        // endpoint name; with the empty default the request would go to the bare endpoint name
        // alone.
        adsLoader = new LoadMakSekure(this.activity);
        adsServiceUrl = adsLoader.MitAdsService();
        checkAppVersion();
        findViewById(R.id.btnCreateVideo).setOnClickListener(LauncherActivity.this);
        findViewById(R.id.btn_privacy).setOnClickListener(LauncherActivity.this);
        findViewById(R.id.layout_setting).setOnClickListener(LauncherActivity.this);
    }

    @Override
    protected void onDestroy() {
        // The static field would otherwise keep the dialog, and so this activity, alive.
        updateDialog = null;
        super.onDestroy();
    }

    private void requestPermissions() {
        // Request code 1 is what onRequestPermissionsResult matches, and this array order fixes
        // the grantResults indices read there: 0 audio, 1 read, 2 write.
        ActivityCompat.requestPermissions(this, new String[]{permission.RECORD_AUDIO, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which the framework sends for an interrupted request, does
        // nothing.
        if (requestCode == 1 && grantResults.length > 0) {
            boolean audioAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean writeStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            // All three must be granted; a partial grant shows a toast and leaves the user on this
            // screen.
            if (audioAccepted && readStorage && writeStorage) {
                startActivity(new Intent(this.getApplicationContext(), FirstActivity.class));
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    private String adsServiceUrl = "";
    private LoadMakSekure adsLoader;

    public void checkAppVersion() {
        try {
            // The endpoint is the LoadMakSekure base URL plus "check_version_code", sent as a
            // POST; both the response and error listeners receive this activity.
            String serviceUrl = adsServiceUrl + "check_version_code";
            LauncherVolleyRequest versionRequest = new LauncherVolleyRequest(LauncherActivity.this, Request.Method.POST,
                    serviceUrl, new FirstLaunchResponseListener(LauncherActivity.this),
                    new AdErrorListener(LauncherActivity.this));

            // Added to the shared application queue; any exception while building or queuing is
            // only logged, so the launcher still opens without a version check.
            AppController.getInstance().addToRequestQueue(versionRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBackAdsDialog() {
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.layout_onbackdialog, null);
        ImageView noButton = dialogView.findViewById(R.id.btn_no_backadsdialog);
        ImageView yesButton = dialogView.findViewById(R.id.btn_yes_backadsdialog);
        LinearLayout textAdLayout = dialogView.findViewById(R.id.layout_adstext);
        GridView backAdsGridView = dialogView.findViewById(R.id.ads_gridview);
        UnderlineTextView privacyText = dialogView.findViewById(R.id.text_privacy);

        privacyText.setOnClickListener(new LauncherButtonClickListener(this));

        dialog.setContentView(dialogView);
        // Neither back nor an outside tap can dismiss it, so only the no button (dismiss) and the
        // yes button (dismiss and finish) close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The dialog window's current attributes are copied so only width and height change,
        // making the dialog full width and as tall as its content.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // The exit grid and its label appear only when ads are allowed and the exit list has
        // entries; otherwise they keep their layout visibility.
        if (AdsUtils.canShowAds() && this.adsGridManager.exitAdsList.size() != 0) {
            backAdsGridView.setVisibility(View.VISIBLE);
            textAdLayout.setVisibility(View.VISIBLE);
            backAdsGridView.setAdapter(new AdsGridAdapter(this.activity, R.layout.ads_griditem, this.adsGridManager.exitAdsList));
            backAdsGridView.setOnItemClickListener(new LauncherSecondItemClickListener(this));
        }
        noButton.setOnClickListener(new DialogDismissListener(this, dialog));
        yesButton.setOnClickListener(new DialogDismissFinishListener(this, dialog));
    }

    public static void showUpdateDialog(final Activity activity) {
        // The positive button goes to RateAppListener and the negative one to RemindLaterListener;
        // unlike the exit dialog, this one is cancelable.
        AlertDialog.Builder build = new AlertDialog.Builder(activity).setTitle("New update available!").setMessage("New Update Availble to download. \nPlease Update This app to enjoy latest features.We have removed some minor bugs for you. \nThanks you.").setPositiveButton("Update", new RateAppListener(activity)).setNegativeButton("Remind Me Later", new RemindLaterListener());

        // Each call replaces the static reference with the newest dialog.
        updateDialog = build.create();
        updateDialog.setCancelable(true);
        updateDialog.show();
    }
}
