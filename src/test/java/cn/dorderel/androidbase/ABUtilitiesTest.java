/*
 * Robolectric tests of the utility classes. They cover typed config storage and session logout,
 * JSON parsing by slash path, click monitoring in time windows, storage paths, exception codes and
 * the crash catcher, a background-to-main callback, and small helpers. Time-based checks advance
 * the main looper's clock instead of sleeping. The crash test swaps the default uncaught-exception
 * handler and clears the catcher's singleton by reflection, restoring the handler in a finally
 * block.
 */
package cn.dorderel.androidbase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dorderel.androidbase.utilities.ABBundleUtility;
import cn.dorderel.androidbase.utilities.ABClickMonitor;
import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.ABImageFactory;
import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.androidbase.utilities.ABPxUtility;
import cn.dorderel.androidbase.utilities.bitmap.ABSDCardUtility;
import cn.dorderel.androidbase.utilities.json.JsonTool;
import cn.dorderel.androidbase.utilities.log.ABCrashCatcher;
import cn.dorderel.androidbase.utilities.log.ABExceptionCoder;
import cn.dorderel.androidbase.utilities.sync.ABSynCallback;
import cn.dorderel.androidbase.utilities.view.ABViewUtility;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.common.DCSessionManager;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static cn.dorderel.dcapp.index.TestSupport.app;
import static cn.dorderel.dcapp.index.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Config and session, JSON, click monitor, storage, crash catcher, callback, utilities. */
@RunWith(RobolectricTestRunner.class)
public class ABUtilitiesTest {

    @Test
    public void configReadsBackByKeyFileAndTypeWithDefaultsAndLogoutClearsTheSession() {
        Context context = app();
        // A missing key returns the given default. The last argument is a type code, used here as
        // 5 for strings and 2 for booleans.
        assertEquals("none", ABLocalConfig.readConfig(context, "missing", "none", 5));
        assertEquals(true, ABLocalConfig.readConfig(context, "missing", true, 2));
        ABLocalConfig.saveConfig(context, "key", "default file", 5);
        // This overload names the file "other.data", so the same key can hold different values in
        // different files.
        ABLocalConfig.saveConfig(context, "other.data", "key", "other file", 5, false);
        ABLocalConfig.saveConfig(context, "other.data", "flag", true, 2, true);
        assertEquals("default file", ABLocalConfig.readConfig(context, "key", "", 5));
        assertEquals("other file", ABLocalConfig.readConfig(context, "other.data", "key", "", 5));
        assertEquals(true, ABLocalConfig.readConfig(context, "other.data", "flag", false, 2));
        // Reading a saved string with type code 3 still returns the default.
        assertEquals("unknown type", ABLocalConfig.readConfig(context, "key", "unknown type", 3));

        DCSessionManager.setCurrentUserId(context, "1001");
        DCSessionManager.setCurrentToken(context, "t");
        DCSessionManager.setIsLogin(context, "13800000001", true);
        DCSessionManager.setRememberUsername(context, "13800000001");
        // logout clears the login flag, user id, token and username, but keeps the remembered
        // username.
        DCSessionManager.logout(context);
        assertFalse(DCSessionManager.isLogin(context));
        assertEquals("", DCSessionManager.getCurrentUserId(context));
        assertEquals("", DCSessionManager.getCurrentToken(context));
        assertEquals("", DCSessionManager.getCurrentUsername(context));
        assertEquals("13800000001", DCSessionManager.getRememberUsername(context));
        // Only the first call reports a first install; later calls return false.
        assertTrue(DCSessionManager.isFirstInstalled(context));
        assertFalse(DCSessionManager.isFirstInstalled(context));
    }

    /**
     * The field names match the JSON keys that Gson maps onto them.
     */
    public static class Student {
        String name;
        int score;
    }

    @Test
    public void jsonToolParsesByClassTypeAndPathAndSurvivesBadInput() {
        String json = "{\"data\":{\"student\":{\"name\":\"张小明\",\"score\":98},\"school\":\"第一中学\",\"code\":1}}";
        assertEquals(98, JsonTool.fromJson("{\"name\":\"a\",\"score\":98}", Student.class).score);
        List<Student> list = JsonTool.fromJson("[{\"name\":\"a\"},{\"name\":\"b\"}]", new TypeToken<List<Student>>() {}.getType());
        assertEquals("b", list.get(1).name);
        // The slash path descends through nested objects before binding the class.
        assertEquals("张小明", JsonTool.fromJson(json, Student.class, "data/student").name);
        Map<String, Object> data = JsonTool.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType(), "data");
        assertEquals("第一中学", data.get("school"));
        // A numeric value is returned as its string, so code 1 comes back as "1".
        assertEquals("1", JsonTool.getStringFromJson("{\"data\":{\"school\":\"第一中学\",\"code\":1}}", "data/code"));
        assertNull(JsonTool.getStringFromJson(json, "data/school"));
        assertNull(JsonTool.getStringFromJson(json, "data"));
        // A path through a missing key yields null without throwing.
        assertNull(JsonTool.fromJson(json, Student.class, "data/missing/student"));
        // Both malformed and empty input give null.
        assertNull(JsonTool.fromJson("{\"name\":", Student.class));
        assertNull(JsonTool.fromJson("", Student.class));
        assertEquals("", JsonTool.toJson(null));
        Student student = new Student();
        student.name = "a";
        // Unset fields are still written, so score appears as 0.
        assertEquals("{\"name\":\"a\",\"score\":0}", JsonTool.toJson(student));
        // Values are compared as parsed, where JSON numbers become doubles. So 1.0 matches and the
        // Integer 1 in the next assertion does not.
        assertTrue(JsonTool.expectKeyForValue(json, "data", new String[]{"school", "code"}, new Object[]{"第一中学", 1.0}));
        assertFalse(JsonTool.expectKeyForValue(json, "data", new String[]{"code"}, new Object[]{1}));
        assertFalse(JsonTool.expectKeyForValue(json, "data", new String[]{"grade"}, new Object[]{"高一"}));
        try {
            // Empty key and value arrays are rejected with IllegalArgumentException.
            JsonTool.expectKeyForValue(json, "data", new String[0], new Object[0]);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void clickMonitorCountsWithinItsWindows() {
        Context context = app();
        ABClickMonitor monitor = ABClickMonitor.getInstance();
        // The first press only shows the toast and returns false. A second press inside the window
        // returns true.
        assertFalse(monitor.monitorDoubleClick(context, 701, "再按一次退出"));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(monitor.monitorDoubleClick(context, 701, "再按一次退出"));
        // Two seconds later the window has expired, so the next press counts as a first press
        // again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(monitor.monitorDoubleClick(context, 701, "再按一次退出"));

        // Three presses are needed. The 900 ms gap stays inside the window, so the third returns
        // true and shows the toast.
        assertFalse(monitor.monitorClick(context, 702, "调试模式", 3));
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(monitor.monitorClick(context, 702, "调试模式", 3));
        assertTrue(monitor.monitorClick(context, 702, "调试模式", 3));
        assertEquals("调试模式", ShadowToast.getTextOfLatestToast());
        // After another second the count restarts, and one press is not enough.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(monitor.monitorClick(context, 702, "调试模式", 3));

        // limitDoubleClick allows the first click. It refuses another at 400 ms and allows one
        // again once 500 ms have passed.
        assertTrue(monitor.limitDoubleClick(703, 500));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(monitor.limitDoubleClick(703, 500));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(monitor.limitDoubleClick(703, 500));

        // A click on another key leaves key 1's window to run out.
        assertTrue(monitor.limitDoubleClick(1, 500));
        // A double-click check on key 704 runs between the two key 1 calls, without affecting key
        // 1's window.
        monitor.monitorDoubleClick(context, 704, "再按一次退出");
        // 500 ms after key 1's last allowed click, it is allowed again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(monitor.limitDoubleClick(1, 500));
    }

    @Test
    public void storagePathsAreMadeAsFoldersAndFilesDelete() throws Exception {
        ABSDCardUtility storage = ABSDCardUtility.getInstance();
        // getStoragePath creates the folder as well as returning its path.
        String path = storage.getStoragePath(app(), "dcapp");
        assertTrue(new File(path).isDirectory());
        String save = storage.getSavePath(app(), "avatar.png", "images");
        // The save path sits under a folder named after the package, with the subfolder created.
        assertTrue(save.endsWith("cn.dorderel.dcapp.index/images/avatar.png"));
        assertTrue(new File(save).getParentFile().isDirectory());
        // getStorageFilePath only builds the path; the file does not exist until it is written.
        File file = new File(storage.getStorageFilePath(app(), "dcapp", "a.txt"));
        assertFalse(storage.fileExistAtStoragePath(app(), "dcapp", "a.txt"));
        Files.write(file.toPath(), new byte[]{1});
        assertTrue(storage.fileExistAtStoragePath(app(), "dcapp", "a.txt"));
        ABSDCardUtility.deletefile(file.getPath());
        assertFalse(file.exists());
    }

    @Test
    public void crashIsRecordedWithItsCodeAndHandedOn() throws Exception {
        assertEquals("10002", ABExceptionCoder.getExceptionCode("java.lang.ArrayIndexOutOfBoundsException: length=1"));
        assertEquals("10013", ABExceptionCoder.getExceptionCode("IndexOutOfBoundsException"));
        assertEquals("10019", ABExceptionCoder.getExceptionCode("IOException caused by NullPointerException"));
        assertEquals("10034", ABExceptionCoder.getExceptionCode("java.io.FileNotFoundException: open failed"));
        assertEquals("30014", ABExceptionCoder.getExceptionCode("java.lang.OutOfMemoryError"));
        assertEquals("30022", ABExceptionCoder.getExceptionCode("SomeNewError"));
        // Lowercase matching fails, so the result falls back to 10000, the same code null gets.
        assertEquals("10000", ABExceptionCoder.getExceptionCode("nullpointerexception"));
        assertEquals("10000", ABExceptionCoder.getExceptionCode(null));
        // Each name contains a shorter exception name, such as IndexOutOfBoundsException inside
        // StringIndexOutOfBoundsException. Each must get its own code and not the shorter name's.
        String[][] namesHoldingShorterNames = {{"StringIndexOutOfBoundsException", "10024"},
                {"NoConnectionPendingException", "10069"}, {"GeneralSecurityException", "10098"},
                {"UnrecoverableKeyException", "10110"}, {"RejectedExecutionException", "10128"},
                {"SSLKeyException", "10162"}, {"SSLProtocolException", "10164"}, {"ConnectTimeoutException", "10179"},
                {"SQLiteDiskIOException", "10200"}, {"CursorIndexOutOfBoundsException", "10208"},
                {"ParcelFormatException", "10225"}, {"AndroidRuntimeException", "10233"},
                {"TimeFormatException", "10237"}, {"java.lang.ExceptionInInitializerError", "30005"}};
        for (String[] name : namesHoldingShorterNames) {
            // The name is passed as the assertion message, so a failure shows which name went
            // wrong.
            assertEquals(name[0], name[1], ABExceptionCoder.getExceptionCode(name[0]));
        }

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // The recorder is installed before the catcher is built, so the catcher finds it as the
        // handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        Field instance = ABCrashCatcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton forces getInstance to build a new catcher, which picks up the
        // recorder.
        instance.set(null, null);
        try {
            ABCrashCatcher.getInstance(app());
            IllegalStateException crash = new IllegalStateException("boom");
            // Calls the installed handler directly instead of throwing, so the test thread
            // survives.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            String log = new String(Files.readAllBytes(new File(app().getFilesDir(), "crash/crash.log").toPath()), StandardCharsets.UTF_8);
            // The log starts with the crash's code, 10011, followed by a space.
            assertTrue(log.startsWith("10011 "));
            assertTrue(log.contains("java.lang.IllegalStateException: boom"));
            assertTrue(log.contains("at cn.dorderel.androidbase.ABUtilitiesTest"));
            assertEquals(1, handedOn.size());
            // The same throwable is handed on exactly once.
            assertSame(crash, handedOn.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void backgroundResultReachesTheCallingThread() {
        final Thread[] background = new Thread[1];
        final Object[] result = new Object[1];
        final boolean[] onMain = new boolean[1];
        // The first lambda runs off the main thread and its return value is passed to the second
        // lambda.
        ABSynCallback.call(() -> {
            background[0] = Thread.currentThread();
            return "report";
        }, object -> {
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            result[0] = object;
        });
        // Polls until the callback has stored a result, since the work runs on another thread.
        waitFor(() -> result[0] != null);
        assertEquals("report", result[0]);
        assertTrue(onMain[0]);
        // The work ran on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), background[0]);
    }

    @Test
    public void smallUtilitiesHoldTheirRules() {
        // Only 11 digits starting with 1 pass. One digit fewer, one more, a leading 2, a letter or
        // null all fail.
        assertTrue(ABCommonUtility.matchPhone("13800000000"));
        assertFalse(ABCommonUtility.matchPhone("1380000000"));
        assertFalse(ABCommonUtility.matchPhone("138000000001"));
        assertFalse(ABCommonUtility.matchPhone("23800000000"));
        assertFalse(ABCommonUtility.matchPhone("1380000000a"));
        assertFalse(ABCommonUtility.matchPhone(null));
        // Strings are trimmed before parsing, and doubles are truncated, so 3.9 gives 3. A decimal
        // string or null gives the default, and the one-argument form defaults to 0.
        assertEquals(12, ABCommonUtility.objToInt(" 12 ", -1));
        assertEquals(3, ABCommonUtility.objToInt(3.9, -1));
        assertEquals(-1, ABCommonUtility.objToInt("3.9", -1));
        assertEquals(-1, ABCommonUtility.objToInt(null, -1));
        assertEquals(0, ABCommonUtility.objToInt("null"));
        assertEquals("", ABCommonUtility.filterString(null));
        // "NULL" and "<null>" become empty, but a leading space stops the match.
        assertEquals("", ABCommonUtility.filterString("NULL"));
        assertEquals("", ABCommonUtility.filterString("<null>"));
        assertEquals(" <null>", ABCommonUtility.filterString(" <null>"));
        assertTrue(ABCommonUtility.stringIsEmpty(null));
        // Whitespace alone counts as empty.
        assertTrue(ABCommonUtility.stringIsEmpty(" \t"));
        assertFalse(ABCommonUtility.stringIsEmpty(" a "));
        assertTrue(ABCommonUtility.isEqual(null, null));
        assertFalse(ABCommonUtility.isEqual(null, "a"));
        // Scaling 750×100 to a 320-pixel width gives 100 × 320 / 750 = 42.67, returned as 42.
        assertArrayEquals(new int[]{320, 42}, ABCommonUtility.fitSize(app(), 750, 100));
        // Keeps scheme, host and port, and drops path, fragment and query.
        assertEquals("http://a.b:8080", ABCommonUtility.getDomain("http://a.b:8080/x/#/y?z=1"));
        assertEquals("张", ABCommonUtility.getFirstWord("张小明"));
        assertEquals("", ABCommonUtility.getFirstWord(""));
        assertEquals("1.0.0", ABCommonUtility.getVersionName(app()));
        assertEquals(1, ABCommonUtility.getVersionCode(app()));
        assertTrue(ABCommonUtility.isPhone(app()));
        assertFalse(ABCommonUtility.isWxInstall(app()));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the package name that isWxInstall checks flips its result.
        shadowOf(app().getPackageManager()).installPackage(wechat);
        assertTrue(ABCommonUtility.isWxInstall(app()));
        assertFalse(ABCommonUtility.isAliPayInstalled(app()));

        // Cookies are read from the "cookies" entry of the "cookie" preferences. After syncing, a
        // different path on the same host receives both.
        app().getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("cookies", "sid=1; theme=dark").commit();
        ABCommonUtility.synCookie(app(), "http://127.0.0.1:9/report");
        String cookies = CookieManager.getInstance().getCookie("http://127.0.0.1:9/other");
        assertTrue(cookies, cookies.contains("sid=1") && cookies.contains("theme=dark"));
        // The drawable's intrinsic width follows the requested width of 50.
        Drawable avatar = ABCommonUtility.textToDrawable("张", 90, 0xFFFF8C00, 0xFFFFFFFF, 50, 50);
        assertEquals(50, avatar.getIntrinsicWidth());

        Intent intent = new Intent().putExtra("title", "详情").putExtra("empty", (String) null);
        assertEquals("详情", ABBundleUtility.get(intent, "title", ""));
        // A null string extra, or a null intent, gives the default.
        assertEquals("none", ABBundleUtility.get(intent, "empty", "none"));
        assertEquals("none", ABBundleUtility.get(null, "title", "none"));
        // At Robolectric's default density of 1.0, 20 dip is 20 pixels.
        assertEquals(20, ABPxUtility.dip2px(app(), 20));

        FrameLayout root = new FrameLayout(app());
        TextView child = new TextView(app());
        child.setId(R.id.tv_navTitle);
        root.addView(child);
        final boolean[] clicked = new boolean[1];
        // find returns the view already cast and attaches the listener, which performClick then
        // fires.
        TextView found = ABViewUtility.find(root, R.id.tv_navTitle, v -> clicked[0] = true);
        found.performClick();
        assertTrue(clicked[0]);
        // An id absent from the tree gives null.
        assertNull(ABViewUtility.find(root, R.id.tv_version, (View.OnClickListener) null));

        Bitmap first = ABImageFactory.getInstance().getBitmap(app(), R.mipmap.dian1);
        Bitmap second = ABImageFactory.getInstance().getBitmap(app(), R.mipmap.dian1);
        // Recycling the first bitmap must leave the second usable.
        first.recycle();
        assertFalse(second.isRecycled());
        assertEquals(12, second.getWidth());
    }
}
