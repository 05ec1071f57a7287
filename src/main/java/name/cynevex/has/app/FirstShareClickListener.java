package name.cynevex.has.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

class FirstShareClickListener implements View.OnClickListener {
    final int position;
    final FirstActivity.ToneAdapter adapter;

    FirstShareClickListener(FirstActivity.ToneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        new StringBuilder().append("").append(Uri.parse("file://" + this.adapter.activity.toneDirPath + "/" + ((String) FirstActivity.toneNames.get(this.position)) + ".mp3"));
        File file = new File(this.adapter.activity.toneDirPath + "/" + ((String) FirstActivity.toneNames.get(this.position)) + ".mp3");
        Intent share = new Intent("android.intent.action.VIEW");
        // The flags are set as raw integers. addFlags below ORs in 1 rather than replacing them.
        share.setFlags(67108864 | 268435456);
        Uri uri = null;
        // From API 22, a FileProvider content URI is used. The authority must match the app's
        // declared provider, and the file must lie under its configured paths, or getUriForFile
        // throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= 22) {
            uri = FileProvider.getUriForFile(this.adapter.activity.getApplicationContext(), "name.cynevex.has.app.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        share.setDataAndType(uri, "audio/mp3");
        share.addFlags(1);
        this.adapter.activity.startActivity(share);
    }
}
