/*
 * Helpers for the test classes that act on the app as a user would. They run the Robolectric main
 * looper until a condition holds, walk a view tree for its visible texts, tap the clickable view
 * holding a text, and read dialogs, started activities and broadcasts through Robolectric shadows.
 * Other helpers reach inside the screens: one reads a web bridge field by reflection and another
 * feeds a web view's client a 404. logIn talks HTTP to the core server the host application holds,
 * so that server must already be started.
 */
package cn.dorderel.dcapp.index;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dorderel.androidbase.widgets.pagecontrol.ABPageControl;
import cn.dorderel.dcapp.host.DCHostApplication;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.js.DCJSInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a person would: wait for the screen, read its texts, tap a text, and read
 * the SMS that the core server sent.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The application Robolectric created for the current test.
     */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall time, so work on other threads, such as HTTP replies, gets up to 10
        // s. Each round idles the main looper before testing the condition, so a condition that is
        // already true still runs the posted tasks once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within 10 s");
            }
            try {
                // Sleeping 10 ms between rounds lets other threads make progress instead of
                // spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts shown under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * A view that is not VISIBLE is skipped along with all its children, and empty texts are left
     * out. The walk is depth first, so a parent's text comes before its children's.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static List<String> latestDialogTexts() {
        Dialog dialog = latestDialog();
        // With no dialog, or one already dismissed, this gives an empty list instead of failing,
        // so tests can check that a text is absent.
        return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    /** Taps the shown text under root: the nearest view holding it that has a click listener. */
    public static void tap(View root, String text) {
        // The first visible match in depth-first order is used, so with duplicate texts the one
        // earlier in the tree wins.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the nearest ancestor with a click listener, so a tap on a label inside a
        // clickable row clicks the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling once runs what the click posted, such as a dialog or an activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapInDialog(String text) {
        // Needs a dialog to have been shown; latestDialog gives null when none was.
        tap(latestDialog().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is on the whole text, so a partial text is not found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dot drawn from the selected image, dian2. */
    public static int selectedDot(ABPageControl dots) {
        // At most one dot may match: a second match fails the assertEquals, and -1 comes back when
        // none matches.
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageButton dot = (ImageButton) dots.getChildAt(i);
            // The center pixel of each dot's background bitmap tells the selected image from the
            // normal one. This works only while both backgrounds are BitmapDrawables.
            Bitmap bitmap = ((BitmapDrawable) dot.getBackground()).getBitmap();
            if (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == 0xFFFF8C00) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /** The page URL a web view's bridge holds: the one it was last asked to load or moved to. */
    public static String pageUrl(WebView webView) {
        try {
            // Reads the private url field of the bridge the web view registered under the name
            // android. Renaming that field makes this helper throw an AssertionError.
            Field url = DCJSInterface.class.getDeclaredField("url");
            url.setAccessible(true);
            return (String) url.get(shadowOf(webView).getJavascriptInterface("android"));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server answers an image of the page with 404. */
    public static void imageNotFound(WebView webView) {
        // A dynamic proxy gives a request whose isForMainFrame returns false and whose getUrl
        // returns an image address. Every other method returns null.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame")
                        ? Boolean.FALSE : method.getName().equals("getUrl") ? Uri.parse("http://127.0.0.1:9/logo.png") : null);
        // The request goes to the client the screen registered, the way the engine reports a
        // failed subresource.
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, image,
                new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null));
    }

    public static Intent nextStartedActivity() {
        // Each call takes one intent out of the shadow's record of started activities and gives
        // null once none is left, so each start can be read only once.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The broadcasts with these actions that the app sends from now on. */
    public static List<String> recordBroadcasts(String... actions) {
        // The list fills on the main thread as broadcasts are delivered, which happens when the
        // main looper is idled.
        final List<String> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, filter);
        return received;
    }

    /**
     * Logs phone in on the core server with the code it sent, and stores the session as the login
     * screen does. Gives back {userId, token}.
     */
    public static String[] logIn(String phone) throws Exception {
        String base = DCHostApplication.coreServer().getBaseUrl();
        // Asking for a code makes the server keep it for the phone. sentCode then reads it
        // straight from the server object, which runs in this process.
        post(base + "/mobile/login/getMsgCode", "{\"phone\":\"" + phone + "\"}");
        String code = DCHostApplication.coreServer().sentCode(phone);
        JsonObject data = JsonParser.parseString(post(base + "/mobile/login/userLogin",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}")).getAsJsonObject().getAsJsonObject("data");
        // A wrong code gives a reply without data, and reading userId then throws a
        // NullPointerException.
        String[] session = {data.get("userId").getAsString(), data.get("token").getAsString()};
        // These are the same three values the login screen stores, and the app's next token check
        // reads them.
        DCSessionManager.setCurrentUserId(app(), session[0]);
        DCSessionManager.setCurrentToken(app(), session[1]);
        DCSessionManager.setIsLogin(app(), phone, true);
        return session;
    }

    public static String post(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // The call blocks on the calling thread and reads the whole reply body as a string, using
        // a new client each time.
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
