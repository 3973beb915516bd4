/*
 * Holds the web front-end base address and the page URLs built from it, each a route after "/#/"
 * so the page path sits in the URL fragment. setServer swaps the base and rebuilds every page
 * field. The fields are plain static strings, so a value read before setServer keeps the old base.
 */
package cn.dorderel.dcapp.index.constants;

public class DCWebConstants {

    /**
     * Declared before the URL fields because static initializers run in textual order and those
     * fields read it through getServer().
     */
    private static String WEB_SERVER = "https://web.example";

    public static String getServer() {
        return WEB_SERVER;
    }

    public static void setServer(String server) {
        // Set first so every rebuilt page URL below uses the new base.
        WEB_SERVER = server;
        WEB_HOME = getServer() + "/#/mobile/report/reportList";
        WEB_REPORT_ALL_SUBJECTS = getServer() + "/#/mobile/report/reportAllSubjects";
        WEB_ORDER_LIST = getServer() + "/#/mobile/order/orderList";
        WEB_ADD_STUDENT_URL = getServer() + "/#/mobile/mine/addStudent";
        WEB_ADD_STUDENT_NO_URL = getServer() + "/#/mobile/mine/addStudentNo";
        WEB_STUDENT_DETAIL = getServer() + "/#/mobile/mine/studentDetail";
        WEB_SUPPORT_SCHOOL_LIST = getServer() + "/#/mobile/mine/supportSchoolList";
    }

    //超时时长
    public static final int WEBVIEW_TIME_OUT = 15000;

    //添加账号web地址
    public static String WEB_ADD_STUDENT_URL = getServer() + "/#/mobile/mine/addStudent";

    //无需账号添加账号web地址
    public static String WEB_ADD_STUDENT_NO_URL = getServer() + "/#/mobile/mine/addStudentNo";

    //首页web地址
    public static String WEB_HOME = getServer() + "/#/mobile/report/reportList";

    //学生详情web地址
    public static String WEB_STUDENT_DETAIL = getServer() + "/#/mobile/mine/studentDetail";

    /**
     * Built the same way as the other pages and also rebuilt in setServer.
     */
    public static String WEB_REPORT_ALL_SUBJECTS = getServer() + "/#/mobile/report/reportAllSubjects";

    //订单列表
    public static String WEB_ORDER_LIST = getServer() + "/#/mobile/order/orderList";

    //开通报告的学校
    public static String WEB_SUPPORT_SCHOOL_LIST = getServer() + "/#/mobile/mine/supportSchoolList";
}
