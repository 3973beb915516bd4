/*
 * Asks a version endpoint whether a newer build exists and, if so, gives AllenVersionChecker the
 * data for its update dialog and download. startCheckVersion posts app and device details and
 * keeps the context and the resulting DownloadBuilder in static fields. Its success listener
 * parses the reply, compares version codes, reports through DCVersionCheckerCallback and may build
 * dialog data via showUpgradeDialog. download, onDestroy and the force-update path reuse the
 * stored builder and context, so startCheckVersion must run first or builder is null. getInstance
 * creates one shared instance lazily.
 */
package cn.dorderel.dcapp.index.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.json.JsonTool;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.bean.VersionCheckBean;
import cn.dorderel.dcapp.index.bean.VersionCheckResultBean;
import cn.dorderel.dcapp.index.constants.DCAPIConstants;
import cn.dorderel.dcapp.index.constants.DCGlobalConstants;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class DCVersionChecker {
    private static DCVersionChecker instance;

    /**
     * Static and replaced on every startCheckVersion call; the most recent caller's context is the
     * one used by download, onDestroy and forceUpdate.
     */
    private static Context mContext;
    private static DownloadBuilder builder;

    public static DCVersionChecker getInstance()
    {
        if (instance == null)
        {
            instance = new DCVersionChecker();
        }

        return instance;
    }

    /**
     * Download APP.
     */
    public void download()
    {
        // Depends on the builder created by the last startCheckVersion call.
        builder.download(mContext);
    }

    /**
     * Start to check new version.
     * @param context
     * @param showUpdateDialog
     * @param callback
     */
    public void startCheckVersion(Context context, final boolean showUpdateDialog, final DCVersionCheckerCallback callback)
    {
        mContext = context;

        HttpParams httpParams = new HttpParams();
        httpParams.put("appKey", DCGlobalConstants.App.APP_KEY);

        httpParams.put("platform", DCGlobalConstants.App.APP_PLATFORM);
        httpParams.put("sdk", Build.VERSION.SDK);
        httpParams.put("release", Build.VERSION.RELEASE);
        httpParams.put("model", Build.MODEL);
        httpParams.put("brand", Build.BRAND);
        // The installed versionCode is sent as text; the reply is compared against the same
        // number.
        httpParams.put("version", ABCommonUtility.getVersionCode(context) + "");
        httpParams.put("versionName", ABCommonUtility.getVersionName(context));

        // The builder comes back from request, and the settings applied after it configure the
        // download before executeMission starts the work.
        builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestParams(httpParams)
                .setRequestMethod(HttpRequestMethod.POST)
                .setRequestUrl(DCAPIConstants.CHECK_VERSION)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        // Stays null on every path except the one that returns showUpgradeDialog.
                        UIData uiData = null;
                        if (!ABCommonUtility.stringIsEmpty(result))
                        {
                            VersionCheckResultBean responseBean = JsonTool.fromJson(result, VersionCheckResultBean.class);
                            if (responseBean != null && responseBean.getCode() == DCGlobalConstants.ResultCode.SUCCESS)
                            {
                                if (responseBean.getData() != null)
                                {
                                    VersionCheckBean bean = responseBean.getData();
                                    if (bean.getVersion() != null)
                                    {
                                        // An unparsable version becomes -1, which never beats an
                                        // installed code; for example, a server version of 12
                                        // against an installed 11 counts as new.
                                        int newVersion = ABCommonUtility.objToInt(bean.getVersion() + "", -1);
                                        if (newVersion > ABCommonUtility.getVersionCode(mContext))
                                        {
                                            // The callback gets the bean whether or not a dialog
                                            // is shown.
                                            if (callback != null)
                                            {
                                                callback.didCheckNewVersion(bean);
                                            }
                                            if (showUpdateDialog)
                                                return showUpgradeDialog(bean);
                                            // The early return skips the null report below, so a
                                            // new version is reported only once.
                                            return uiData;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached on an empty reply, a parse failure, a non-success code, missing
                        // data or version, or a version that is not newer; all of these report
                        // null.
                        if (callback != null)
                        {
                            callback.didCheckNewVersion(null);
                        }
                        return uiData;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {

                    }
                });

                builder.setShowNotification(false);
                // The APK is saved under the app's internal files directory; the trailing slash
                // makes it a directory path.
                builder.setDownloadAPKPath(context.getFilesDir() + "/");
                builder.setOnCancelListener(() -> {
                });
                builder.executeMission(mContext);
    }

    public void onDestroy()
    {
        // Cancels all checker work tied to the stored context.
        AllenVersionChecker.getInstance().cancelAllMission(mContext);
    }

    /**
     * Force to update NEW version.
     */
    private void forceUpdate()
    {
        ((Activity) mContext).finish();
    }

    /**
     * Show upgrade dialog.
     * @param bean
     * @return UIData
     */
    private UIData showUpgradeDialog(VersionCheckBean bean) {
        UIData uiData = UIData.create();
        // A non-empty server title wins; otherwise a string resource is used.
        if (ABCommonUtility.stringIsEmpty(bean.getTitle()))
        {
            uiData.setTitle(mContext.getResources().getString(R.string.str_found_new_version_title));
        }else {
            uiData.setTitle(bean.getTitle());
        }
        if (ABCommonUtility.stringIsEmpty(bean.getContent()))
        {
            // Builds the fallback text from two resource strings around versionName; for "2.1" it
            // becomes the first string, then "2.1", then the last string.
            uiData.setContent(mContext.getResources().getString(R.string.str_found_new_version_first) + bean.getVersionName() + mContext.getResources().getString(R.string.str_found_new_version_last));
        }else {
            uiData.setContent(bean.getContent());
        }

        uiData.setDownloadUrl(bean.getUrl());
        // Only a force value that converts to 1 installs the listener that finishes mContext
        // through forceUpdate, which requires mContext to be an Activity; otherwise any listener
        // is cleared.
        if (ABCommonUtility.objToInt(bean.getForce() + "") == 1)
        {
            builder.setForceUpdateListener(() -> {
                forceUpdate();
            });
        }else {
            builder.setForceUpdateListener(null);
        }
        return uiData;
    }


    /**
     * Receives the newer version's bean, or null when no newer version was found.
     */
    public interface DCVersionCheckerCallback
    {
        void didCheckNewVersion(VersionCheckBean bean);
    }
}
