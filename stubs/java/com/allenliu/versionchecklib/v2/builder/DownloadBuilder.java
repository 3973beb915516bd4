// Stand-in for the version-check library (com.allenliu.versionchecklib, not served by any registry).
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the version request, shows the update dialog for the UIData the listener returns, and
 * downloads the APK into the download path.
 */
public class DownloadBuilder {
    private final RequestVersionBuilder requestBuilder;
    private final RequestVersionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String downloadAPKPath;
    private OnCancelListener onCancelListener;
    private ForceUpdateListener forceUpdateListener;
    private UIData uiData;

    DownloadBuilder(RequestVersionBuilder requestBuilder, RequestVersionListener listener) {
        this.requestBuilder = requestBuilder;
        this.listener = listener;
    }

    /**
     * This stand-in shows no download notification either way.
     */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String path) {
        downloadAPKPath = path;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        AllenVersionChecker.getInstance().getClient().newCall(requestBuilder.buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestVersionFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiData = listener.onRequestVersionSuccess(body);
                        if (uiData != null) {
                            showUpdateDialog(context);
                        }
                    }
                });
            }
        });
    }

    private void showUpdateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                        if (forceUpdateListener != null) {
                            forceUpdateListener.onShouldForceUpdate();
                        }
                    }
                })
                .show();
    }

    /**
     * Saves the APK at the UIData's URL as download path + the URL's file name. Nothing happens
     * before a newer version was found.
     */
    public void download(Context context) {
        if (uiData == null) {
            return;
        }
        String url = uiData.getDownloadUrl();
        final File file = new File(downloadAPKPath, Uri.parse(url).getLastPathSegment());
        // The download runs in the background with no progress dialog, and the saved APK is never
        // installed. The library by default shows a downloading dialog and opens the installer
        // when the download ends.
        AllenVersionChecker.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.close();
                in.close();
            }
        });
    }
}
