package cn.dorderel.androidbase.config;

import android.content.Context;

/**
 * @Description: 基础模块配置，保存应用的默认配置文件名
 */
public class ABApplicationConfig {
    private static ABApplicationConfig instance;

    /**
     * The SharedPreferences file that ABLocalConfig uses when no file name is given.
     */
    private String configFileName;

    public static ABApplicationConfig getIntsance(Context context) {
        if (instance == null) {
            instance = new ABApplicationConfig();
        }
        return instance;
    }

    public void initConfig(Context context) {
        configFileName = context.getPackageName() + "_config";
    }

    public String getConfigFileName() {
        return configFileName;
    }
}
