/*
 * Builds the about screen: the toolbar title, the app name from resources, and one version line
 * that joins the package manager's versionName with the version code from APKVersionCodeUtils.
 */
package net.velvarex.hr;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import net.velvarex.hr.utils.APKVersionCodeUtils;

/**
 * Shows the app name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setToolBarBackTitle("关于我们");
        TextView appName = findViewById(R.id.aboutAppName);
        appName.setText(R.string.app_name);
        // This stays empty if the package lookup fails, so the line then shows a blank name before
        // the bracketed code.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e(e);
        }
        TextView version = findViewById(R.id.aboutVersion);
        // For example, versionName 1.2.0 and code 12 give 版本 1.2.0 (12).
        version.setText("版本 " + versionName + " (" + APKVersionCodeUtils.getVersionCode(this) + ")");
    }
}
