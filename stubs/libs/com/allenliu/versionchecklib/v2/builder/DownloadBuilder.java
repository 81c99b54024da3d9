// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.builder.DownloadBuilder), written
// from how this app calls it.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Shows the caller's update dialog. Its view with id dialog_commit starts
 * the download of the package (OkHttp, background thread) into app storage and then opens the
 * system installer; its view with id dialog_cancel, like cancelling the
 * dialog, calls the ForceUpdateListener when one is set (a forced update) or just closes it.
 */
public class DownloadBuilder {
    private static final String TAG = "DownloadBuilder";
    private static final String COMMIT_ID = "dialog_commit";
    private static final String CANCEL_ID = "dialog_cancel";
    private static final String APK_NAME = "update.apk";

    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /** Not used: the stand-in posts no notification. */
    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    /** Not used: the stand-in shows no progress dialog. */
    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    /** Not used: the stand-in posts no notification. */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public void excuteMission(Context context) {
        // With no CustomVersionDialogListener set, this stub fails here. versionchecklib instead
        // falls back to its own built-in update dialog.
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        dialog.setOnCancelListener(d -> {
            if (forceUpdateListener != null) {
                forceUpdateListener.onShouldForceUpdate();
            }
        });
        dialog.show();
        View commit = findView(context, dialog, COMMIT_ID);
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                download(context.getApplicationContext());
            });
        }
        View cancel = findView(context, dialog, CANCEL_ID);
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
    }

    private static View findView(Context context, Dialog dialog, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void download(final Context appContext) {
        final String url = uiData.getDownloadUrl();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = appContext.getFilesDir();
            }
            final File apk = new File(dir, APK_NAME);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                    sink.writeAll(response.body().source());
                }
            } catch (Exception e) {
                Log.w(TAG, "download of " + url + " failed", e);
                main.post(() -> Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show());
                return;
            }
            main.post(() -> install(appContext, apk));
        }).start();
    }

    private static void install(Context appContext, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
