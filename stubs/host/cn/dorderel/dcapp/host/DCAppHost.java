/*
 * The host stand-in (Robolectric plays the Android device here): the start. It creates the
 * application, launches the launcher activity that the manifest names, lets the 2-second splash
 * run out, and prints the screen then shown with its visible texts.
 */
package cn.dorderel.dcapp.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.dorderel.dcapp.index.TestSupport;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class DCAppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("core server: " + DCHostApplication.coreServer().getBaseUrl());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            // A device would show the splash for two real seconds and then launch the next screen.
            // Robolectric instead moves its main-looper clock on by 2 seconds and only records the
            // started activity, so that screen is built by hand below.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + shown.getClass().getSimpleName());
            for (String text : TestSupport.texts(shown)) {
                System.out.println("  " + text);
            }
        }
    }
}
