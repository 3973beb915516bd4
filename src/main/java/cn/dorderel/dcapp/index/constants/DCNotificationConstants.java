/*
 * Names the notification events for login, logout, relogin and adding student accounts; each value
 * equals its field name, so every string here is unique.
 */
package cn.dorderel.dcapp.index.constants;

public class DCNotificationConstants {

    public static final String NOTIFICATION_RELOGIN = "NOTIFICATION_RELOGIN";//重新登录
    public static final String NOTIFICATION_LOGOUT_SUCCESS = "NOTIFICATION_LOGOUT_SUCCESS";//从服务器退出

    public static final String NOTIFICATION_LOGIN_SUCCESS = "NOTIFICATION_LOGIN_SUCCESS";
    public static final String NOTIFICATION_ADD_STUDENT = "NOTIFICATION_ADD_STUDENT";//添加自己账号
    public static final String NOTIFICATION_ADD_OTHER_STUDENT = "NOTIFICATION_ADD_OTHER_STUDENT";//家长添加其他孩子的账号
}
