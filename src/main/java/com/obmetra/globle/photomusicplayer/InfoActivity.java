/*
 * Shows the app's name and installed version under an "Info" title, and closes itself when the
 * back control is tapped; all of the work happens once, in onCreate.
 */
package com.obmetra.globle.photomusicplayer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Settings screen: the app's name and version, with a back control that closes it.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the platform
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.title_text)).setText("Info");
        // If the package lookup fails, the version stays blank and the screen still shows, just
        // without a number.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.info_text)).setText(getString(R.string.app_name) + "\nVersion " + version);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
