/*
 * Robolectric tests that drive the library's UI-side components and check only their visible
 * effects. They cover broadcasts reaching recording receivers, toasts carrying the sign view of
 * their state, the audio player's listener calls, and the hook order of base activities and
 * fragments. They also cover dialog helpers, paging state, adapter heights and the paged scroll
 * view's touch handling. Singletons come from getInstance. Any posted or delayed work is made to
 * run by advancing the main looper with ShadowLooper before the assertions read results.
 */
package cn.dorderel.androidbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorderel.androidbase.activities.base.ABBaseAbstractActivity;
import cn.dorderel.androidbase.activities.base.ABBaseRootPageActivity;
import cn.dorderel.androidbase.adapters.ABBaseAdapter;
import cn.dorderel.androidbase.fragments.base.ABBaseFragment;
import cn.dorderel.androidbase.managers.broadcast.ABBroadCastManager;
import cn.dorderel.androidbase.utilities.ABToastTool;
import cn.dorderel.androidbase.utilities.media.ABAudioPlayer;
import cn.dorderel.androidbase.widgets.imageloader.impl.DefaInterceptor;
import cn.dorderel.androidbase.widgets.pagecontrol.ABPageControl;
import cn.dorderel.androidbase.widgets.scrollview.ABHorizontalScrollView;
import cn.dorderel.androidbase.widgets.toast.ErrorToastView;
import cn.dorderel.androidbase.widgets.toast.InfoToastView;
import cn.dorderel.androidbase.widgets.toast.SuccessToastView;
import cn.dorderel.androidbase.widgets.toast.TastyToast;
import cn.dorderel.androidbase.widgets.toast.WarningToastView;
import cn.dorderel.dcapp.index.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static cn.dorderel.dcapp.index.TestSupport.*;
import static org.junit.Assert.*;

/** Broadcasts, toasts, audio, activities, fragment, adapter, widgets. */
@RunWith(RobolectricTestRunner.class)
public class ABComponentsTest {

    /**
     * Keeps every delivered intent in arrival order, so a test can read the extras of the first
     * one and count how many arrived in all.
     */
    private static class Recorder extends BroadcastReceiver {
        final List<Intent> received = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    }

    @Test
    public void broadcastsReachReceiversByActionKeyAndArraysUntilDestroyed() {
        ABBroadCastManager manager = ABBroadCastManager.getInstance(app());
        Recorder byAction = new Recorder();
        Recorder byKey = new Recorder();
        Recorder byArray = new Recorder();
        // byAction is registered for two actions, but only L3_SCORE is ever sent, so it should
        // collect exactly one intent.
        manager.addAction("L3_SCORE", byAction);
        manager.addAction("L3_RANK", byAction);
        // Registration under the key "home" is removed separately, by key, further down. This
        // shows that keyed and plain registrations are torn down independently.
        manager.addAction("home", "L3_SCORE", byKey);
        manager.addAction(new String[]{"L3_A", "L3_B"}, byArray);
        // The two arrays pair up by index, so "d" carries 1.5, "i" carries 2 and so on. The list
        // travels as a serializable extra.
        manager.sendBroadcast("L3_SCORE", new String[]{"d", "i", "s", "b", "l"}, new Object[]{1.5, 2, "x", true, new ArrayList<>(Arrays.asList("y"))});
        // The two-argument form puts its string under the extra "result", as the later assertion
        // on byArray shows.
        manager.sendBroadcast("L3_B", "done");
        // Delivery goes through the main looper. Without idling it, every received list would
        // still be empty.
        ShadowLooper.idleMainLooper();
        Intent score = byAction.received.get(0);
        assertEquals(1.5, score.getDoubleExtra("d", 0), 0);
        assertEquals(2, score.getIntExtra("i", 0));
        assertEquals("x", score.getStringExtra("s"));
        assertTrue(score.getBooleanExtra("b", false));
        assertEquals(Arrays.asList("y"), score.getSerializableExtra("l"));
        assertEquals(1, byKey.received.size());
        assertEquals("done", byArray.received.get(0).getStringExtra("result"));

        // Destroying by action names must stop both byArray and byAction for L3_SCORE. The next
        // line does the same for the keyed receiver.
        manager.destroy("L3_A", "L3_B", "L3_SCORE");
        manager.destroy("home", new String[]{"L3_SCORE"});
        manager.sendBroadcast("L3_SCORE");
        manager.sendBroadcast("L3_B");
        ShadowLooper.idleMainLooper();
        // Each count stays at 1 after the second round of sends, proving that no receiver got
        // anything once destroyed.
        assertEquals(1, byAction.received.size());
        assertEquals(1, byKey.received.size());
        assertEquals(1, byArray.received.size());
    }

    /**
     * Reads the latest toast's root view and checks the message in R.id.toastMessage. It then
     * requires at least one direct child to be an instance of the given sign class. The root is
     * cast to ViewGroup, so a toast whose root is a single view would fail here.
     */
    private static void assertToast(String message, Class<? extends View> sign) {
        View view = ShadowToast.getLatestToast().getView();
        assertEquals(message, ((TextView) view.findViewById(R.id.toastMessage)).getText().toString());
        boolean found = false;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            // Uses |= so that a match on any child is enough, whichever position it has.
            found |= sign.isInstance(((android.view.ViewGroup) view).getChildAt(i));
        }
        assertTrue(found);
    }

    @Test
    public void toastsShowTheMessageWithTheSignOfTheirState() {
        ABToastTool.showToast("保存成功", ABToastTool.Success);
        assertToast("保存成功", SuccessToastView.class);
        ABToastTool.showToast("保存失败", ABToastTool.Error);
        assertToast("保存失败", ErrorToastView.class);
        ABToastTool.showToast("已复制", ABToastTool.Common);
        assertToast("已复制", InfoToastView.class);
        // Calls TastyToast directly to reach the warning state, which has no ABToastTool constant
        // in use here, and to set a long duration.
        TastyToast.getInstance().makeText(app(), "网络较慢", Toast.LENGTH_LONG, TastyToast.WARNING);
        assertToast("网络较慢", WarningToastView.class);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Empty and null messages must show no toast at all, so the shown count must not move.
        int shown = ShadowToast.shownToastCount();
        ABToastTool.showToast("", ABToastTool.Success);
        ABToastTool.showToast(null, ABToastTool.Error);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void audioPlayerTellsItsListenerEachStepAndRefusesAnEmptyUri() throws Exception {
        Uri uri = Uri.parse("file:///sdcard/tip.mp3");
        // ShadowMediaPlayer only prepares data sources that have registered media info. This one
        // is given a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<String> told = new ArrayList<>();
        ABAudioPlayer player = ABAudioPlayer.getInstance(app());
        // A dynamic proxy records each listener method's name in call order, without writing out
        // every method of the interface.
        player.setListener((ABAudioPlayer.AppsAudioRecorderListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ABAudioPlayer.AppsAudioRecorderListener.class},
                (proxy, method, args) -> told.add(method.getName())));
        // An empty URI is refused before any listener call, which is why the recorded list is
        // still empty.
        assertFalse(player.play(""));
        assertTrue(told.isEmpty());
        assertTrue(player.play(uri.toString()));
        assertTrue(player.isPlaying());
        player.pause();
        player.resume();
        player.stop();
        assertFalse(player.isPlaying());
        // Resuming after stop must produce no callback: the expected list ends with the stop
        // event.
        player.resume();
        assertEquals(Arrays.asList("audioRecorderWillStart", "audioRecorderDidStart", "audioRecorderDidPause",
                "audioRecorderDidResume", "audioRecorderDidStop"), told);

        // Reads the private mMediaPlayer field so the test can check that a second play releases
        // the first player. A shadow state of END is what release leaves behind.
        Field current = ABAudioPlayer.class.getDeclaredField("mMediaPlayer");
        current.setAccessible(true);
        player.play(uri.toString());
        MediaPlayer first = (MediaPlayer) current.get(player);
        player.play(uri.toString());
        assertEquals(ShadowMediaPlayer.State.END, org.robolectric.Shadows.shadowOf(first).getState());
    }

    /**
     * Each hook appends a marker, so the test can assert the exact order in which
     * ABBaseAbstractActivity calls them.
     */
    public static class HookActivity extends ABBaseAbstractActivity {
        final List<String> hooks = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            hooks.add("layout");
            return R.layout.base_view_popup_list_item;
        }

        @Override
        protected void init() {
            hooks.add("init");
        }

        @Override
        protected void getIntentData() {
            hooks.add("intent " + getIntent().getStringExtra("id"));
        }

        @Override
        protected void initView() {
            // Records whether the content view already exists when initView runs, that is, whether
            // the layout was set before it.
            hooks.add("view " + (findViewById(android.R.id.content) != null));
        }

        @Override
        protected void initEvent() {
            hooks.add("event");
        }
    }

    @Test
    public void baseActivitiesRunHooksShowDialogsAndKeepPageInfo() {
        // setup() takes the activity through its creation lifecycle. The intent's id "7" should
        // show up in the getIntentData marker.
        HookActivity activity = Robolectric.buildActivity(HookActivity.class, new Intent().putExtra("id", "7")).setup().get();
        // Expected order: init, then the layout id, then intent data, then views and finally
        // events.
        assertEquals(Arrays.asList("init", "layout", "intent 7", "view true", "event"), activity.hooks);

        // Passing false should make the loading dialog non-cancelable, which the shadow check
        // below confirms.
        activity.showLoading("保存中", false);
        assertTrue(latestDialogTexts().contains("保存中"));
        assertFalse(shadowOf(latestDialog()).isCancelable());
        android.app.Dialog loading = latestDialog();
        activity.hideLoading();
        assertFalse(loading.isShowing());
        activity.showAlert("请稍候");
        assertTrue(latestDialogTexts().contains("请稍候"));
        // The alert dismisses itself within 1.5 s of looper time, with no call to hide it.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(latestDialog().isShowing());
        activity.showSuccess("已保存");
        // The success dialog shows a check mark followed by the message, and the error dialog
        // shows a cross.
        assertEquals(Arrays.asList("✓", "已保存"), latestDialogTexts());
        activity.showError("失败了");
        assertEquals(Arrays.asList("✕", "失败了"), latestDialogTexts());

        // Built without setup, so no lifecycle runs. A fresh page activity already reports the
        // last page.
        ABBaseRootPageActivity pages = Robolectric.buildActivity(ABBaseRootPageActivity.class).get();
        assertTrue(pages.isLastPage());
        Map<String, Object> result = new HashMap<>();
        // Values are doubles, the form numbers take when JSON is parsed into a map.
        result.put("count", 25.0);
        result.put("current", 2.0);
        result.put("pages", 3.0);
        pages.filterPageInfo(result);
        // current 2 of 3 pages means more pages remain.
        assertFalse(pages.isLastPage());
        // With count removed from the map, even current 3 of 3 does not mark the last page.
        result.remove("count");
        result.put("current", 3.0);
        pages.filterPageInfo(result);
        assertFalse(pages.isLastPage());
        // The string overload takes the same three values. Both calls here, including the one with
        // a larger middle value, must end on the last page.
        pages.filterPageInfo("25", "3", "3");
        assertTrue(pages.isLastPage());
        pages.filterPageInfo("25", "4", "3");
        assertTrue(pages.isLastPage());
    }

    /**
     * Narrows Shadows.shadowOf to dialogs so the cancelable check gets a ShadowDialog.
     */
    private static org.robolectric.shadows.ShadowDialog shadowOf(android.app.Dialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }

    public static class HookFragment extends ABBaseFragment {
        final List<String> hooks = new ArrayList<>();

        @Override
        protected int layout() {
            return R.layout.base_view_popup_list_item;
        }

        @Override
        protected void initBundleData() {
            hooks.add("bundle " + getArguments().getString("id"));
        }

        @Override
        protected void initView(View v) {
            // Records whether the view handed to initView is a TextView, which shows it is the
            // inflated layout root.
            hooks.add("view " + (v instanceof TextView));
        }

        @Override
        protected void initData() {
            hooks.add("data");
        }

        @Override
        protected void initEvent() {
            hooks.add("event");
        }
    }

    /**
     * Puts the id into the arguments before the fragment is attached, so initBundleData can read
     * it.
     */
    private static HookFragment fragment(String id) {
        HookFragment fragment = new HookFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Test
    public void baseFragmentInflatesRunsHooksAndShowsReplacesAndRemoves() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container must carry R.id.main_container, because the fragment transactions below
        // target that id.
        container.setId(R.id.main_container);
        activity.setContentView(container);
        HookFragment first = fragment("1");
        // commitNow runs the transaction synchronously, so the hooks have already been recorded
        // when the next line checks them.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container, first).commitNow();
        assertEquals(Arrays.asList("bundle 1", "view true", "data", "event"), first.hooks);
        assertTrue(container.getChildAt(0) instanceof TextView);

        HookFragment second = fragment("2");
        // Afterwards second is added, first is detached and the back stack holds one entry. So
        // this call replaces first and records the step on the back stack.
        first.showFragment(R.id.main_container, second, false);
        // The transaction is committed asynchronously, so the looper must run before isAdded
        // reflects it.
        ShadowLooper.idleMainLooper();
        assertTrue(second.isAdded());
        assertFalse(first.isAdded());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Popping the back stack brings first back.
        second.popBackStack();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isAdded());

        // Removing first must also take its view out, leaving the container empty.
        first.removeFragment(first);
        ShadowLooper.idleMainLooper();
        assertFalse(first.isAdded());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void baseAdapterAddsUpItsRowsAndSizesItsList() {
        ListView list = new ListView(app());
        // The height of 10 is only a starting value; the adapter overwrites it.
        list.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 10));
        List<String> rows = Arrays.asList("张小明", "李小红", "王小刚");
        ABBaseAdapter<String> adapter = new ABBaseAdapter<>(app(), R.layout.base_view_popup_list_item, 0, rows, list);
        int total = adapter.getHeight();
        assertTrue(total > 0);
        // A total divisible by 3 shows the three rows contribute equal heights.
        assertEquals(0, total % 3);
        // The adapter sets the list's height to the row total plus 2.
        assertEquals(total + 2, list.getLayoutParams().height);
        // 3 rows × 48.5 = 145.5, returned as 145 with the fraction dropped.
        assertEquals(145, adapter.getHeight(48.5));
        String second = adapter.get(1);
        assertEquals("李小红", second);
    }

    /**
     * Sends a synthetic touch at the given x, at y 50, with down and event times both 0.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
    }

    @Test
    public void widgetsPageTapAndPassUrls() {
        ABPageControl dots = new ABPageControl(app());
        dots.setPageSize(3);
        // A page of 5 with only 3 pages must select the last dot, index 2.
        dots.setCurrentPage(5);
        assertEquals(2, selectedDot(dots));
        // A page count of 0 hides the control.
        dots.setPageSize(0);
        assertEquals(View.INVISIBLE, dots.getVisibility());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ABHorizontalScrollView pages = new ABHorizontalScrollView(activity);
        android.widget.LinearLayout row = new android.widget.LinearLayout(activity);
        // Three 320-pixel-wide pages in one row give the scroll view a 960-pixel content width.
        for (int i = 0; i < 3; i++) {
            row.addView(new View(activity), new android.widget.LinearLayout.LayoutParams(320, 100));
        }
        pages.addView(row);
        activity.setContentView(pages);
        pages.setTotalSize(3);
        final List<String> told = new ArrayList<>();
        pages.setListener(new ABHorizontalScrollView.DCHorizontalScrollViewAdapter() {
            @Override
            public void horizontalScrollViewOnItemSelected(ABHorizontalScrollView scrollView, int i) {
                told.add("selected " + i);
            }

            @Override
            public void horizontalScrollViewOnTap(ABHorizontalScrollView scrollView, int i) {
                told.add("tap " + i);
            }
        });
        // A leftward drag from 300 to 118, 182 pixels, must settle on page 1 and report it once.
        touch(pages, MotionEvent.ACTION_DOWN, 300);
        touch(pages, MotionEvent.ACTION_MOVE, 200);
        touch(pages, MotionEvent.ACTION_MOVE, 120);
        touch(pages, MotionEvent.ACTION_MOVE, 118);
        touch(pages, MotionEvent.ACTION_UP, 118);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("selected 1"), told);
        // Advancing one second lets the scroll animation finish. computeScroll then applies the
        // final offset of one page width, 320.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pages.computeScroll();
        assertEquals(320, pages.getScrollX());

        // A down and up 2 pixels apart with no moves counts as a tap on the current page, 1.
        touch(pages, MotionEvent.ACTION_DOWN, 100);
        touch(pages, MotionEvent.ACTION_UP, 102);
        assertEquals(Arrays.asList("selected 1", "tap 1"), told);
        // With the child clickable and several small moves in between, the gesture must still be
        // reported as a tap on page 1.
        row.getChildAt(1).setClickable(true);
        touch(pages, MotionEvent.ACTION_DOWN, 100);
        touch(pages, MotionEvent.ACTION_MOVE, 102);
        touch(pages, MotionEvent.ACTION_MOVE, 102);
        touch(pages, MotionEvent.ACTION_MOVE, 102);
        touch(pages, MotionEvent.ACTION_UP, 102);
        assertEquals(Arrays.asList("selected 1", "tap 1", "tap 1"), told);

        // The interceptor must return the URL unchanged, query included.
        assertEquals("http://img.example/a.png?w=1", new DefaInterceptor().InterceptorUrl("http://img.example/a.png?w=1"));
    }
}
