/*
 * Shows a short TastyToast on the application context, mapping Error, Success and Common to the
 * error, success and info styles.
 */
package cn.dorderel.androidbase.utilities;

import android.widget.Toast;

import cn.dorderel.androidbase.ABBaseApplication;
import cn.dorderel.androidbase.widgets.toast.TastyToast;

public class ABToastTool {
    public static final int Error = 0;
    public static final int Success = 1;
    public static final int Common = 2;

    public static void showToast(String desc, int state) {
        // Null or empty text shows nothing, and so does any state other than the three constants.
        if (desc == null || desc.length() == 0)
            return;
        if (state == Success) {
            TastyToast.getInstance().makeText(ABBaseApplication.getContext(), desc, Toast.LENGTH_SHORT, TastyToast.SUCCESS);
        } else if (state == Error) {
            TastyToast.getInstance().makeText(ABBaseApplication.getContext(), desc, Toast.LENGTH_SHORT, TastyToast.ERROR);
        } else if (state == Common) {
            TastyToast.getInstance().makeText(ABBaseApplication.getContext(), desc, Toast.LENGTH_SHORT, TastyToast.INFO);
        }
    }

}
