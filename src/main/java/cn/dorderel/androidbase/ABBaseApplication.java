/*
 * Installs MultiDex while the base context is attached, then in onCreate stores itself and its
 * application context in static fields so other code can reach them, and runs the base module
 * setup through ABApplicationConfig. It also owns a Handler, bound to the looper of the thread
 * that builds the application, that runs any ABLMainThreadCallback posted to it as a message's
 * obj.
 */
package cn.dorderel.androidbase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.dorderel.androidbase.config.ABApplicationConfig;

/**
 * @Description: app基础模块
 */
public class ABBaseApplication extends MultiDexApplication {

    /**
     * 当前Application
     */
    private static ABBaseApplication APPLICATION = null;

    /**
     * Null until onCreate runs, so getContext returns null if called earlier.
     */
    private static Context context;

    /**
     * 主线程回调
     */
    private Handler mainThreadCallbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Object obj = msg.obj;
            // Messages whose obj is not a callback are ignored; returning false lets the Handler's
            // own handleMessage run as well.
            if (obj != null && obj instanceof ABLMainThreadCallback) {
                ABLMainThreadCallback callback = (ABLMainThreadCallback) obj;
                callback.callback();
            }
            return false;
        }
    });


    @Override
    public void onCreate() {
        super.onCreate();
        APPLICATION = this;
        context = getApplicationContext();
        //初始化基础模块
        ABApplicationConfig.getIntsance(this).initConfig(this);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //multiDex分包方法 必须最先初始化
        MultiDex.install(this);
    }

    public static ABBaseApplication getApplication() {
        return APPLICATION;
    }

    public Handler getMainThreadCallbackHandler() {
        return mainThreadCallbackHandler;
    }

    public interface ABLMainThreadCallback {
        void callback();
    }
}
