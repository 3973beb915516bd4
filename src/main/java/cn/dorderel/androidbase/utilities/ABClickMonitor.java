/*
 * Tracks clicks per integer key to detect double clicks, count repeated clicks and throttle taps.
 * Counts live in clickFlagMap and throttle flags in dobleClickFlagMap, both keyed by the key as a
 * string. Each accepted click posts a delayed message on the application's main-thread handler,
 * carrying a callback that clears the key. Pending messages whose what equals the key are removed
 * before posting. All three methods use the key as the message code on the same handler, so
 * reusing one key across them lets one method cancel another's pending reset.
 */
package cn.dorderel.androidbase.utilities;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import cn.dorderel.androidbase.ABBaseApplication;

import java.util.HashMap;
import java.util.Map;

public class ABClickMonitor {
    private static ABClickMonitor instance = null;

    public static ABClickMonitor getInstance() {
        if (instance == null) {
            instance = new ABClickMonitor();
        }
        return instance;
    }

    private Map<String, Integer> clickFlagMap = new HashMap<>();
    private Map<String, String> dobleClickFlagMap = new HashMap<>();

    /**
     * 双击监听
     *
     * @param context 上下文
     * @param key     标记
     * @param msg     需要提示的消息
     * @return true 表示两秒内再次点击（双击成立）， false表示首次点击并已显示提示消息
     */
    public boolean monitorDoubleClick(final Context context, final int key, final String msg) {

        // The count stored on a first click is never raised here, so it stays 1. The first click
        // shows msg and returns false. Every later click within two seconds of the previous one
        // computes 2, returns true and pushes the reset back another two seconds.
        int clickCount = 0;
        if (clickFlagMap.get("" + key) != null) {
            clickCount = clickFlagMap.get("" + key) + 1;
        } else {
            clickCount = 1;
            clickFlagMap.put("" + key, clickCount);
        }

        if (clickCount == 1) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            Message message = new Message();
            message.what = key;
            message.obj = new ABBaseApplication.ABLMainThreadCallback() {
                @Override
                public void callback() {
                    clickFlagMap.remove("" + key);
                }
            };
            // Removing first leaves a single pending reset for this key, so the two-second window
            // runs from the latest click.
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().sendMessageDelayed(message, 2000);

            return false;
        } else if (clickCount >= 2) {
            Message message = new Message();
            message.what = key;
            message.obj = new ABBaseApplication.ABLMainThreadCallback() {
                @Override
                public void callback() {
                    clickFlagMap.remove("" + key);
                }
            };
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().sendMessageDelayed(message, 2000);

            return true;
        }
        return true;
    }

    /**
     * 多击监听
     *
     * @param context    上下文
     * @param key        key标志
     * @param msg        消息
     * @param clickTimes 多少次
     * @return true 表示要显示提醒消息， false表示不显示提醒消息
     */
    public boolean monitorClick(final Context context, final int key, final String msg, final int clickTimes) {

        int clickCount = 0;
        if (clickFlagMap.get("" + key) != null) {
            // Unlike monitorDoubleClick, the incremented count is stored, so it keeps rising while
            // clicks come less than a second apart.
            clickCount = clickFlagMap.get("" + key) + 1;
            clickFlagMap.put("" + key, clickCount);
        } else {
            clickCount = 1;
            clickFlagMap.put("" + key, clickCount);
        }

        // Example with clickTimes 3: clicks 1 and 2 return false, and click 3 shows msg and
        // returns true. Click 4 onward returns false until the key has been idle for a second and
        // its count is cleared.
        if (clickCount == 1) {
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            Message message = new Message();
            message.what = key;
            message.obj = new ABBaseApplication.ABLMainThreadCallback() {
                @Override
                public void callback() {
                    clickFlagMap.remove("" + key);
                }
            };
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            // Each branch reposts the one-second reset, so a pause longer than that between clicks
            // starts counting again from 1.
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().sendMessageDelayed(message, 1000);
        } else if (clickCount == clickTimes) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            Message message = new Message();
            message.what = key;
            message.obj = new ABBaseApplication.ABLMainThreadCallback() {
                @Override
                public void callback() {
                    clickFlagMap.remove("" + key);
                }
            };
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().sendMessageDelayed(message, 1000);
            return true;
        } else {
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            Message message = new Message();
            message.what = key;
            message.obj = new ABBaseApplication.ABLMainThreadCallback() {
                @Override
                public void callback() {
                    clickFlagMap.remove("" + key);
                }
            };
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().sendMessageDelayed(message, 1000);
        }

        return false;
    }

    /**
     * 防多击
     *
     * @param key       key标志
     * @param periodOfTime 限制时间,毫秒
     * @return true 表示可以点击， false表示不让点击
     */
    public boolean limitDoubleClick(final int key, int periodOfTime) {
        // While the flag is present every call returns false. Rejected taps don't repost the
        // reset, so the lockout lasts periodOfTime from the first accepted click and further taps
        // don't extend it.
        if (dobleClickFlagMap.get("" + key) != null) {
            return false;
        } else {
            dobleClickFlagMap.put("" + key, "" + key);
            Message msg = new Message();
            msg.obj = new ABBaseApplication.ABLMainThreadCallback() {
                @Override
                public void callback() {
                    dobleClickFlagMap.remove("" + key);
                }
            };
            msg.what = key;
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().removeMessages(key);
            // periodOfTime is in milliseconds, as sendMessageDelayed expects, and a zero or
            // negative delay makes the reset due at once.
            ABBaseApplication.getApplication().getMainThreadCallbackHandler().sendMessageDelayed(msg, periodOfTime);
            return true;
        }

    }

}
