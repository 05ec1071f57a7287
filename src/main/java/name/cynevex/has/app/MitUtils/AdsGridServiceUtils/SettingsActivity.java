/*
 * Settings screen that sends each row tap to MitUtilsActions: the privacy policy URL, the store
 * page for this app's own package, or the developer's page. The back button, and any other view
 * that reaches onClick, falls to the default branch and finishes the screen.
 */
package name.cynevex.has.app.MitUtils.AdsGridServiceUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import name.cynevex.has.app.MitUtils.MitUtilsActions;
import name.cynevex.has.app.R;

/**
 * Settings: rows for the privacy policy, rating the app and the developer's other apps.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.settingPrivacy).setOnClickListener(this);
        findViewById(R.id.settingRate).setOnClickListener(this);
        findViewById(R.id.settingMore).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settingPrivacy:
                MitUtilsActions.openPrivacyPolicy(this);
                break;
            case R.id.settingRate:
                // getPackageName gives the installed build's own package, so the rate row opens
                // the page of that same app.
                MitUtilsActions.openAppPage(this, getPackageName());
                break;
            case R.id.settingMore:
                MitUtilsActions.openMoreApps(this);
                break;
            default:
                finish();
        }
    }
}
