/*
 * Groups app-wide fixed values: a debug flag, string constants whose values equal their own names,
 * and the app key and platform. It also holds nested groups of numeric server result codes,
 * payment way codes and report type codes.
 */
package cn.dorderel.dcapp.index.constants;

public class DCGlobalConstants {
    public static final boolean DEBUG = false;

    /**
     * Each of these string values equals its field name, so they stay distinct from one another as
     * long as the names do.
     */
    public static final String CORE_SERVER_URL = "CORE_SERVER_URL";

    public static final String CURRENT_STUDENT = "CURRENT_STUDENT";
    public static final String INSTALL_VERSION = "INSTALL_VERSION";

    public static final String WEB_SERVER_URL = "WEB_SERVER_URL";

    public static final class App {
        public static final String APP_KEY = "10000";
        public static final String APP_PLATFORM = "Android";
    }

    public static final class ResultCode {
        /**
         * Result codes go up by category in thousands, with 2001 a finer case inside the 2000
         * business range and 9999 for system errors.
         */
        public static final int SUCCESS = 1000;
        public static final int BusinessError = 2000;
        public static final int BusinessBlankParamsError = 2001;
        public static final int NoLoginError = 3000;
        public static final int NoRightError = 4000;
        public static final int SystemError = 9999;
    }

    //支付方式
    public static final class PayWay {
        /**
         * Boxed Integer values here, unlike the int constants in the other nested groups.
         */
        public static final Integer WECHAT_PAY = 1;//微信
        public static final Integer ALIPAY = 2;//支付宝
    }

    //报告类型
    public static final class ReportType {
        public static final int NORMAL = 1;//正常报告

        public static final int DEMO = 2;//模板报告
    }
}
