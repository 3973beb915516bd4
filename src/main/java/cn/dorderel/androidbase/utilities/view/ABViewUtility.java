/*
 * Finds views by id and casts them to the type the caller assigns them to. Because the cast is
 * unchecked, a wrong type fails with ClassCastException at the caller's assignment.
 */
package cn.dorderel.androidbase.utilities.view;

import android.app.Activity;
import android.view.View;

/**
 * 查找View
 */
public class ABViewUtility {
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * The listener is set only when the view is found.
     */
    public static <T extends View> T find(View view, int id, View.OnClickListener listener) {
        // When the id is absent, the null is returned unchanged.
        T found = find(view, id);
        if (found != null) {
            found.setOnClickListener(listener);
        }
        return found;
    }
}
