/*
 * Part of the host stand-in (Robolectric plays the Android device here): the application the start
 * and the tests run. It starts the core-server stand-in on a free loopback port once, points the
 * app's CORE_SERVER_URL setting at it, then starts the app as DCApplication does.
 */
package cn.dorderel.dcapp.host;

import cn.dorderel.androidbase.config.ABApplicationConfig;
import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.dcapp.coreserver.DCCoreServer;
import cn.dorderel.dcapp.index.DCApplication;

import java.io.File;
import java.io.IOException;

public class DCHostApplication extends DCApplication {
    private static DCCoreServer coreServer;

    public static synchronized DCCoreServer coreServer() {
        if (coreServer == null) {
            try {
                coreServer = new DCCoreServer(new File("stubs/coreserver"));
                coreServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return coreServer;
    }

    @Override
    public void onCreate() {
        ABApplicationConfig.getIntsance(this).initConfig(this);
        ABLocalConfig.saveConfig(this, "CORE_SERVER_URL", coreServer().getBaseUrl(), 5);
        super.onCreate();
    }
}
