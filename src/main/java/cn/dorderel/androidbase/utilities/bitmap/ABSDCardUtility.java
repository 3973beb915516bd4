/*
 * Builds directory and file paths for app data, using the external storage root when it is mounted
 * and a path under data/data/<package> otherwise, and creates the directory before returning the
 * path. A lazily created singleton fills the static root path in its constructor, so the instance
 * methods that read it must be reached through getInstance. The static getSDCardPath and
 * deletefile query storage directly. The path builders return the string whether or not directory
 * creation succeeds.
 */
package cn.dorderel.androidbase.utilities.bitmap;

import android.content.Context;
import android.os.Environment;

import cn.dorderel.androidbase.utilities.log.ABLog;

import java.io.File;

public class ABSDCardUtility {
    /**
     * Ends with a slash, so appending a name gives a child path; it is filled only by the first
     * getInstance call.
     */
    private static String ROOT_PATH = "";
    private static ABSDCardUtility instance;

    private ABSDCardUtility() {
        ROOT_PATH = Environment.getExternalStorageDirectory() + "/";
    }

    public static ABSDCardUtility getInstance() {
        // Created on first request, when the constructor resolves the root path once.
        if (instance == null) {
            instance = new ABSDCardUtility();
        }
        return instance;
    }

    public boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSDCardPath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            return sdcardDir.getAbsolutePath();
        } else {
            // Callers must handle null whenever storage is not fully mounted, including when it is
            // mounted read-only.
            return null;
        }

    }

    public String getStoragePath(Context mContext, String appname) {
        File file1;
        String path;
        if (hasSDCard()) {
            path = ABSDCardUtility.ROOT_PATH + appname;

        } else {
            // Fallback when no card is mounted, e.g. package com.x and appname logs give
            // data/data/com.x/logs.
            path = "data/data/" + mContext.getPackageName() + "/" + appname;
        }
        file1 = new File(path);

        if (!file1.exists()) {
            // mkdir creates only the last level and fails if a parent is missing, in which case
            // mkdirs builds the whole chain; neither result is checked.
            if (!file1.mkdir()) {
                file1.mkdirs();
            }
        }
        return path;
    }

    public String getStorageFilePath(Context mContext, String appname, String filename) {
        // Creates the app directory as a side effect before joining the file name.
        return getStoragePath(mContext, appname) + "/" + filename;
    }

    public boolean fileExistAtStoragePath(Context mContext, String appname, String filename) {
        // Even this existence check creates the directory when it is absent.
        File file = new File(getStoragePath(mContext, appname) + "/" + filename);
        return file.exists();
    }

    public String getSavePath(Context activity, String imgName, String saveDir) {
        String path;
        if (hasSDCard()) {
            // Unlike getStoragePath, nests the directory under the package name, e.g.
            // root/com.x/images; the image name is joined only after that directory is made.
            path = ABSDCardUtility.ROOT_PATH + activity.getPackageName() + "/"
                    + saveDir;
        } else {
            path = "data/data/" + activity.getPackageName() + "/" + saveDir;
        }
        File file1 = new File(path);
        if (!file1.exists()) {
            if (!file1.mkdir()) {
                file1.mkdirs();
            }
        }
        path = path + "/" + imgName;

        return path;
    }

    public String getSDCardStoragePath(Context mContext, String appname) {
        File file1;
        String path;
        if (hasSDCard()) {
            path = ABSDCardUtility.ROOT_PATH + appname;

        } else {
            path = "data/data/" + mContext.getPackageName() + "/" + appname;
        }
        file1 = new File(path);

        if (!file1.exists()) {
            if (!file1.mkdir()) {
                file1.mkdirs();
            }

        }
        // Logs whether the path now exists and is a directory; ABLog drops the message while its
        // debug switch is off.
        ABLog.i("==exit==", file1.exists() + " | " + file1.isDirectory() + " | " + file1.isFile());
        return path;
    }

    public static void deletefile(String delpath) {
        try {
            File file = new File(delpath);
            // A missing path returns silently; the delete result is ignored, and File.delete does
            // not remove a non-empty directory.
            if (file == null || !file.exists()) {
                return;
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
