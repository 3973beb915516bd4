/*
 * Holds the core server base address and the mobile API endpoint URLs built from it. setServer
 * replaces the base and rebuilds every endpoint field, so a URL read before that call keeps the
 * old base.
 */
package cn.dorderel.dcapp.index.constants;

public class DCAPIConstants {

    /**
     * Declared before the URL fields because static initializers run in textual order, and those
     * fields read this value through getServer().
     */
    public static String CORE_SERVER = "https://core.example/service";

    public static String getServer() {
        return CORE_SERVER;
    }

    public static void setServer(String server) {
        // Assigned first so each rebuilt URL below picks up the new base, e.g. base X gives LOGIN
        // as X followed by /mobile/login/userLogin.
        CORE_SERVER = server;
        LOGIN = getServer() + "/mobile/login/userLogin";
        CHECK_LOGIN = getServer() + "/mobile/login/checkLogin";
        GET_CODE = getServer() + "/mobile/login/getMsgCode";
        GET_STUDENT_LIST = getServer() + "/mobile/mine/getBindStudentList";
        LOGOUT = getServer() + "/mobile/login/userLogout";
        CHECK_VERSION = getServer() + "/mobile/version/checkVersion";
    }

    //登录
    public static String LOGIN = getServer() + "/mobile/login/userLogin";

    //是否登录
    public static String CHECK_LOGIN = getServer() + "/mobile/login/checkLogin";

    //验证码
    public static String GET_CODE = getServer() + "/mobile/login/getMsgCode";

    //获取绑定的学生列表
    public static String GET_STUDENT_LIST = getServer() + "/mobile/mine/getBindStudentList";

    //退出登录
    public static String LOGOUT = getServer() + "/mobile/login/userLogout";

    //检查更新
    public static String CHECK_VERSION = getServer() + "/mobile/version/checkVersion";

}
