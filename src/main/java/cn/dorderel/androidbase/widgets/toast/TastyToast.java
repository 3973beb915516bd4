/*
 * Shows a Toast whose view is inflated from one of five layouts, chosen by a type constant; each
 * shows the message as white text on a type-specific background next to an animated icon view. One
 * shared instance is reached through getInstance. makeText builds a new Toast on each call, starts
 * the icon animation, then sets the duration and shows it. The warning type scales its icon with a
 * Rebound spring instead of calling startAnim. No state is kept between calls.
 */
package cn.dorderel.androidbase.widgets.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorderel.androidbase.R;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * 吐丝 用于展示带动画效果的吐丝
 * 
 * @see Toast
 * @see SuccessToastView
 * @see WarningToastView
 * @see DefaultToastView
 * @see ErrorToastView
 * @see InfoToastView
 *      <p>
 *      easing animation of Facebook Rebound
 */
public class TastyToast {

    private TastyToast() {
    }

    /**
     * Created when the class loads; the private constructor means only this class can make
     * instances, so setInstance can receive only an existing instance or null.
     */
    private static TastyToast instance = new TastyToast();

    public static TastyToast getInstance() {
        return instance;
    }

    /**
     * Passing null makes every later getInstance return null.
     */
    public static void setInstance(TastyToast instance) {
        TastyToast.instance = instance;
    }

    public void makeText(Context context, String message, int duration, int type) {
        // Built with the plain constructor, so the view must come from the switch; a type matching
        // no case leaves the toast with neither view nor text, and Toast.show then throws.
        Toast toast = new Toast(context);
        switch (type) {
            case TastyToast.SUCCESS:
                // Inflating with a null root returns the layout's own root, whose layout_
                // attributes are not applied without a parent.
                View successLayout = LayoutInflater.from(context).inflate(R.layout.widget_base_toast_success_toast_layout, null, false);
                TextView successText = (TextView) successLayout.findViewById(R.id.toastMessage);
                successText.setText(message);
                SuccessToastView successToastView = (SuccessToastView) successLayout.findViewById(R.id.successView);
                successToastView.startAnim();
                // The background drawable and white text color are set in code on top of whatever
                // the layout declares; the other types repeat this step.
                successText.setBackgroundResource(R.drawable.shape_base_toast_success_toast);
                successText.setTextColor(Color.parseColor("#FFFFFF"));
                toast.setView(successLayout);
                break;
            case TastyToast.ERROR:
                View errorLayout = LayoutInflater.from(context).inflate(R.layout.widget_base_toast_error_toast_layout, null, false);
                TextView errorText = (TextView) errorLayout.findViewById(R.id.toastMessage);
                errorText.setText(message);
                ErrorToastView errorToastView = (ErrorToastView) errorLayout.findViewById(R.id.errorView);
                errorToastView.startAnim();
                errorText.setBackgroundResource(R.drawable.shape_base_toast_error_toast);
                errorText.setTextColor(Color.parseColor("#FFFFFF"));
                toast.setView(errorLayout);
                break;
            case TastyToast.INFO:
                View infoLayout = LayoutInflater.from(context).inflate(R.layout.widget_base_toast_info_toast_layout, null, false);
                TextView infoText = (TextView) infoLayout.findViewById(R.id.toastMessage);
                infoText.setText(message);
                InfoToastView infoToastView = (InfoToastView) infoLayout.findViewById(R.id.infoView);
                infoToastView.startAnim();
                infoText.setBackgroundResource(R.drawable.shape_base_toast_info_toast);
                infoText.setTextColor(Color.parseColor("#FFFFFF"));
                toast.setView(infoLayout);
                break;
            case TastyToast.WARNING:
                View warningLayout = LayoutInflater.from(context).inflate(R.layout.widget_base_toast_warning_toast_layout, null, false);
                TextView warningText = (TextView) warningLayout.findViewById(R.id.toastMessage);
                warningText.setText(message);
                final WarningToastView warningToastView = (WarningToastView) warningLayout.findViewById(R.id.warningView);
                SpringSystem springSystem = SpringSystem.create();
                final Spring spring = springSystem.createSpring();
                // Scale is 0.9 - 0.5 * value, so the start value 1.8 gives scale 0 and the icon is
                // hidden until the spring moves.
                spring.setCurrentValue(1.8);
                // Rebound tension 40 and friction 5; the low friction makes the spring overshoot
                // and oscillate around its end value before it settles.
                SpringConfig config = new SpringConfig(40d, 5d);
                spring.setSpringConfig(config);
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        float value = (float) spring.getCurrentValue();
                        // Spring value 1.8 maps to 0 and the end value 0.4 to 0.9 - 0.2 = 0.7;
                        // values below 0.4 during overshoot give scales above 0.7.
                        float sc = 0.9f - 0.5f * value;
                        warningToastView.setScaleX(sc);
                        warningToastView.setScaleY(sc);
                    }
                });
                // The worker thread waits about 500 ms, then sets the end value, so the icon stays
                // at scale 0 until the spring starts moving.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // If interrupted, the stack trace is printed and the end value is
                            // still set at once.
                            e.printStackTrace();
                        }
                        spring.setEndValue(0.4f);
                    }
                });
                t.start();
                warningText.setBackgroundResource(R.drawable.shape_base_toast_warning_toast);
                warningText.setTextColor(Color.parseColor("#FFFFFF"));
                toast.setView(warningLayout);
                break;
            case TastyToast.DEFAULT:
                View defaultLayout = LayoutInflater.from(context).inflate(R.layout.widget_base_toast_default_toast_layout, null, false);
                TextView defaultText = (TextView) defaultLayout.findViewById(R.id.toastMessage);
                defaultText.setText(message);
                DefaultToastView defaultToastView = (DefaultToastView) defaultLayout.findViewById(R.id.defaultView);
                defaultToastView.startAnim();
                defaultText.setBackgroundResource(R.drawable.shape_base_toast_default_toast);
                defaultText.setTextColor(Color.parseColor("#FFFFFF"));
                toast.setView(defaultLayout);
                break;
        }
        toast.setDuration(duration);
        toast.show();
    }


    /**
     * Type codes matched by the switch in makeText; any other value matches no case.
     */
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;
    public static final int DEFAULT = 5;

    /**
     * Passed straight to Toast.setDuration, and they hold the same values 0 and 1 as
     * Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
}
