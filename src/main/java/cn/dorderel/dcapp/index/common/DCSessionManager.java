/*
 * Persists the signed-in user's session and login preferences as key/value entries through
 * ABLocalConfig, all in dc_user.data except the first-install flag. Each setter writes one key and
 * each getter reads it back with a default. Most strings default to "", the login type to "0",
 * flags to false, and the remembered name and password to null. setIsLogin and logout change
 * several keys together. Logout clears the login flag, user id, both tokens and username, but
 * leaves the cookie, user type, login type and remembered credentials stored.
 */
package cn.dorderel.dcapp.index.common;

import android.content.Context;

import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.androidbase.utilities.log.ABLog;

public class DCSessionManager {
    /**
     * The file shared by every key below except isFirstInstalledUser.
     */
    private static final String USER_FILE_NAME = "dc_user.data";

    public static void setCookie(Context context, String cookie) {
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "cookie", cookie, ABLocalConfig.TYPE_STRING, true);
    }

    public static String getCookie(Context context) {
        // Returns "" rather than null when no cookie has been saved.
        String cookie =  (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "cookie", "", ABLocalConfig.TYPE_STRING);
        return cookie;
    }

    public static void setCurrentUsername(Context context, String username) {
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentUser", username, ABLocalConfig.TYPE_STRING, true);
    }

    public static void setUserToken(Context context, String currentUserToken) {
        // A separate key from currentToken; logout clears both.
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentUserToken", currentUserToken, ABLocalConfig.TYPE_STRING, true);
    }

    public static String getUserToken(Context context) {
        String currentUserToken = (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "currentUserToken", "", ABLocalConfig.TYPE_STRING);
        return currentUserToken;
    }

    public static String getCurrentUsername(Context context) {
        String currentUsername = (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "currentUser", "", ABLocalConfig.TYPE_STRING);
        return currentUsername;
    }

    public static void setCurrentUserId(Context context, String memberId) {
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentUserId", memberId, ABLocalConfig.TYPE_STRING, true);
    }

    public static String getCurrentUserId(Context context) {
        String membeId = (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "currentUserId", "", ABLocalConfig.TYPE_STRING);
        return membeId;
    }

    public static void setCurrentToken(Context context, String token) {
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentToken", token, ABLocalConfig.TYPE_STRING, true);
    }

    public static String getCurrentToken(Context context) {
        String token = (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "currentToken", "", ABLocalConfig.TYPE_STRING);
        return token;
    }

    public static void setCurrentUserType(Context context, String memberType) {
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentUserType", memberType, ABLocalConfig.TYPE_STRING, true);
    }

    public static String getCurrentUserType(Context context) {
        String memberType = (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "currentUserType", "", ABLocalConfig.TYPE_STRING);
        return memberType;
    }

    public static void setCurrentLoginType(Context context, String loginType) {
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentLoginType", loginType, ABLocalConfig.TYPE_STRING, true);
    }

    public static String getCurrentLoginType(Context context) {
        // Defaults to "0" instead of the "" used by the other string getters.
        String loginType = (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "currentLoginType", "0", ABLocalConfig.TYPE_STRING);
        return loginType;
    }

    public static boolean isLogin(Context context) {
        // The cast relies on TYPE_BOOLEAN reads returning a Boolean; the result is false until a
        // login is saved.
        boolean isLogin = (boolean) ABLocalConfig.readConfig(context, USER_FILE_NAME, "isLogin", false, ABLocalConfig.TYPE_BOOLEAN);
        ABLog.d("====isLogin====", isLogin + " |");
        return isLogin;
    }

    public static void setIsLogin(Context context, String userName, boolean isLogin) {
        // The username is overwritten even when isLogin is false, so callers must pass the name
        // they want stored.
        setCurrentUsername(context, userName);
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "isLogin", isLogin, ABLocalConfig.TYPE_BOOLEAN, true);
    }

    /**
     * 登出
     * @param context
     */
    public static void logout(Context context) {
        // The flag and tokens are blanked directly, while the name and id go through their
        // setters; the result is the same keys set to "" or false.
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "isLogin", false, ABLocalConfig.TYPE_BOOLEAN, true);
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentUserId", "", ABLocalConfig.TYPE_STRING, true);
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentToken", "", ABLocalConfig.TYPE_STRING, true);
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "currentUserToken", "", ABLocalConfig.TYPE_STRING, true);
        setCurrentUserId(context, "");
        setCurrentUsername(context, "");
    }

    public static boolean isRememberPassword(Context context) {
        boolean isRemember = (boolean) ABLocalConfig.readConfig(context, USER_FILE_NAME, "RememberPasswordFlag", false, ABLocalConfig.TYPE_BOOLEAN);
        return isRemember;
    }

    public static void setRememberUsername(Context context, String userName) {
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "RememberUsername", userName, ABLocalConfig.TYPE_STRING, true);
    }

    public static String getRememberUsername(Context context) {
        // Defaults to null, unlike the "" session strings, so callers must handle null.
        String rememberUsername = (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "RememberUsername", null, ABLocalConfig.TYPE_STRING);
        return rememberUsername;
    }

    public static void setRememberPassword(Context context, String password, boolean savePassword) {
        // The password is written even when savePassword is false; getRememberPassword then hides
        // it by checking the flag first.
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "RememberPasswordFlag", savePassword, ABLocalConfig.TYPE_BOOLEAN, true);
        ABLocalConfig.saveConfig(context, USER_FILE_NAME, "RememberPassword", password, ABLocalConfig.TYPE_STRING, true);
    }

    public static String getRememberPassword(Context context) {
        String rememberPassword = null;
        boolean isRemember = isRememberPassword(context);
        // When the flag is false this returns null even if a password is stored.
        if (isRemember) {
            rememberPassword = (String) ABLocalConfig.readConfig(context, USER_FILE_NAME, "RememberPassword", null, ABLocalConfig.TYPE_STRING);
        }
        return rememberPassword;
    }

    /**
     * 判断是否是第一次安装
     * @return true 第一次安装， false 非第一次安装
     */
    public static boolean isFirstInstalled(Context context) {
        // Uses the readConfig overload without USER_FILE_NAME, and defaults to true so the first
        // read after install yields true.
        boolean isFirstInstalled = (boolean) ABLocalConfig.readConfig(context, "isFirstInstalledUser", true, ABLocalConfig.TYPE_BOOLEAN);
        boolean flag = false;
        if (isFirstInstalled) {
            // Clearing the flag at once makes this true only once: on a fresh install the first
            // call returns true and every later call returns false.
            ABLocalConfig.saveConfig(context, "isFirstInstalledUser", false, ABLocalConfig.TYPE_BOOLEAN);
            flag = true;
        }
        return flag;
    }
}
