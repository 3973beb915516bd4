/*
 * Builds a DCMenuVo from the launch extras, asks createController for the view that shows it, and
 * forwards resume, stop, destroy and back presses to that controller. A subclass overrides
 * createController to show the page through a different controller.
 */
package cn.dorderel.dcapp.index.activities.web;

import android.os.Bundle;

import cn.dorderel.androidbase.utilities.ABBundleUtility;
import cn.dorderel.dcapp.index.activities.common.DCBaseActivity;
import cn.dorderel.dcapp.index.fragments.common.DCBaseController;
import cn.dorderel.dcapp.index.fragments.web.DCWebController;
import cn.dorderel.dcapp.index.vo.DCMenuVo;

/**
 * Shows the web page given by the extras "url" under "title"; "root" false keeps a back button.
 */
public class DCWebBrowserActivity extends DCBaseActivity {
    private DCBaseController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = (String) ABBundleUtility.get(getIntent(), "title", "");
        String url = (String) ABBundleUtility.get(getIntent(), "url", "");
        boolean root = (Boolean) ABBundleUtility.get(getIntent(), "root", false);
        controller = createController(new DCMenuVo(0, title, "WEB", url, root));
        setContentView(controller);
    }

    /**
     * Called from onCreate before setContentView, so an override must not rely on fields that are
     * set later in onCreate.
     */
    protected DCBaseController createController(DCMenuVo menu) {
        return new DCWebController(this, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The controller gets the back press first. Only when it returns false does the activity
        // handle it in the default way.
        if (!controller.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
