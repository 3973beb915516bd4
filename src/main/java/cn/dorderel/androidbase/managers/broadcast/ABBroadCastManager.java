/*
 * Process-wide registry that registers BroadcastReceivers on one Context and remembers them by
 * action so they can be unregistered later by name. Receivers are stored in receiverMap either
 * under the bare action or under key + "_" + action, and each destroy overload must be called with
 * the same form that was used when adding. The send methods build an implicit Intent for the
 * action, fill in extras and send it through the same Context. Every method catches its own
 * exceptions, so a failed registration, send or unregister is only printed or logged and the
 * caller gets no signal.
 */
package cn.dorderel.androidbase.managers.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.dorderel.androidbase.utilities.log.ABLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ABBroadCastManager {
    /**
     * Created once by getInstance, so the Context passed on that first call is the one every later
     * call uses.
     */
    private static ABBroadCastManager instance;
    private Context mContext;
    private String TAG = "AppsBroadCastManager";
    /**
     * Holds one receiver per map key, and a later put under the same key overwrites the stored
     * reference.
     */
    private Map<String, BroadcastReceiver> receiverMap;

    private ABBroadCastManager(Context context) {
        mContext = context;
        receiverMap = new HashMap<>();
    }

    /**
     * Checks instance outside and inside the lock so that once the manager exists the common path
     * takes no lock; context arguments after the first are ignored.
     */
    public static ABBroadCastManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ABBroadCastManager.class) {
                if (instance == null) {
                    instance = new ABBroadCastManager(context);
                }
            }
        }
        return instance;
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            try {
                // Unregistering first keeps a repeat call from registering the same receiver
                // twice for this action. It is skipped while this action isn't the receiver's yet,
                // so the receiver's other actions stay registered.
                if (receiverMap.get(action) == receiver) {
                    mContext.unregisterReceiver(receiver);
                }
            } catch (Exception exception) {

            }

            mContext.registerReceiver(receiver, filter);
            receiverMap.put(action, receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stored under a composite key, so one action can map to different receivers per key. For
     * example, key "list" with action "refresh" gives "list_refresh". No earlier registration is
     * undone here.
     */
    public void addAction(String key, String action, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            mContext.registerReceiver(receiver, filter);
            receiverMap.put(key + "_" + action, receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All actions share one IntentFilter and one registration, and each action maps to the same
     * receiver. Because unregisterReceiver drops a receiver from all its filters, destroying any
     * one of these actions stops the receiver for all of them.
     */
    public void addAction(String[] actions, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            mContext.registerReceiver(receiver, filter);
            for (String action : actions) {
                receiverMap.put(action, receiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * keys[i] pairs with actions[i], so keys must be at least as long as actions. A shorter keys
     * array throws after registration, leaving the receiver registered with only the earlier pairs
     * recorded.
     */
    public void addAction(String[] keys, String[] actions, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            mContext.registerReceiver(receiver, filter);
            for (int i = 0; i < actions.length; i++) {
                String key = keys[i];
                String action = actions[i];
                receiverMap.put(key + "_" + action, receiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates with an empty string, so receivers still find a "result" extra.
     */
    public void sendBroadcast(String action) {
        sendBroadcast(action, "");
    }

    /**
     * keys and values are parallel arrays. A null value or a value of an unlisted type adds no
     * extra, and a values array shorter than keys throws, so nothing is sent.
     */
    public void sendBroadcast(String action, String[] keys, Object[] values) {
        try {
            ABLog.i(TAG, "sendBroadcast : " + action);
            Intent intent = new Intent();
            intent.setAction(action);
            for (int i = 0; i < keys.length; i++) {
                // The boxed checks choose the matching typed putExtra overload, so receivers read
                // the value back with getDoubleExtra, getIntExtra and the like.
                if (values[i] instanceof Double) {
                    intent.putExtra(keys[i], (Double) values[i]);
                } else if (values[i] instanceof Float) {
                    intent.putExtra(keys[i], (Float) values[i]);
                } else if (values[i] instanceof Integer) {
                    intent.putExtra(keys[i], (Integer) values[i]);
                } else if (values[i] instanceof Long) {
                    intent.putExtra(keys[i], (Long) values[i]);
                } else if (values[i] instanceof String) {
                    intent.putExtra(keys[i], (String) values[i]);
                } else if (values[i] instanceof Short) {
                    intent.putExtra(keys[i], (Short) values[i]);
                } else if (values[i] instanceof Byte) {
                    intent.putExtra(keys[i], (Byte) values[i]);
                } else if (values[i] instanceof Boolean) {
                    intent.putExtra(keys[i], (Boolean) values[i]);
                } else if (values[i] instanceof CharSequence) {
                    intent.putExtra(keys[i], (CharSequence) values[i]);
                } else if (values[i] instanceof Character) {
                    intent.putExtra(keys[i], (Character) values[i]);
                } else if (values[i] instanceof Serializable) {
                    intent.putExtra(keys[i], (Serializable) values[i]);
                } else if (values[i] instanceof List) {
                    intent.putExtra(keys[i], new ArrayList<>((List<?>) values[i]));
                }
            }
            // Sent through the Context as a system-wide broadcast, so any receiver with a matching
            // filter can get it.
            mContext.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendBroadcast(String action, Object obj) {
        try {
            ABLog.i(TAG, "sendBroadcast : " + action);
            Intent intent = new Intent();
            intent.setAction(action);
            // The object is stored as its toString() value. A null obj throws here inside the try,
            // so nothing is sent.
            intent.putExtra("result", obj.toString());
            mContext.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A receiver that is no longer registered is logged and skipped; the later actions in the same
     * call are still unregistered.
     */
    public void destroy(String... actions) {
        try {
            if (receiverMap != null) {
                for (String action : actions) {
                    // Looks up the bare action only, so receivers added with a key can't be
                    // removed through this overload.
                    BroadcastReceiver receiver = receiverMap.get(action);
                    if (receiver != null) {
                        // The entry is removed before unregistering, so a failed unregister still
                        // clears it from the map.
                        receiverMap.remove(action);
                        try {
                            mContext.unregisterReceiver(receiver);
                        } catch (IllegalArgumentException ex) {
                            ABLog.w("Broadcastmanager1", ex.toString());
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ex) {
            ABLog.w("Broadcastmanager1", ex.toString());
        } catch (Exception ex) {
            ABLog.w("Broadcastmanager2", ex.toString());
        }
    }

    public void destroy(String key, String[] actions) {
        try {
            if (receiverMap != null) {
                for (int i = 0; i < actions.length; i++) {
                    String action = actions[i];
                    // Every action is looked up with the same key, matching entries made by
                    // addAction(key, action, receiver) or by the keys/actions form when all keys
                    // are equal.
                    BroadcastReceiver receiver = receiverMap.get(key + "_" + action);
                    if (receiver != null) {
                        receiverMap.remove(key + "_" + action);
                        try {
                            mContext.unregisterReceiver(receiver);
                        } catch (IllegalArgumentException ex) {
                            ABLog.w("Broadcastmanager1", ex.toString());
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ex) {
            ABLog.w("Broadcastmanager1", ex.toString());
        } catch (Exception ex) {
            // Catches failures outside the per-receiver try, such as a null actions array, and
            // logs them under the second tag.
            ABLog.w("Broadcastmanager2", ex.toString());
        }
    }

    public void destroy(String[] keys, String[] actions) {
        try {
            if (receiverMap != null) {
                for (int i = 0; i < actions.length; i++) {
                    String action = actions[i];
                    // keys[i] pairs with actions[i], as in addAction(keys, actions, receiver). A
                    // keys array shorter than actions throws partway through, and the entries
                    // handled before that stay removed.
                    BroadcastReceiver receiver = receiverMap.get(keys[i] + "_" + action);
                    if (receiver != null) {
                        receiverMap.remove(keys[i] + "_" + action);
                        try {
                            mContext.unregisterReceiver(receiver);
                        } catch (IllegalArgumentException ex) {
                            ABLog.w("Broadcastmanager1", ex.toString());
                        }
                    }
                }
            }

        } catch (IllegalArgumentException ex) {
            ABLog.w("Broadcastmanager1", ex.toString());
        } catch (Exception ex) {
            ABLog.w("Broadcastmanager2", ex.toString());
        }
    }
}
