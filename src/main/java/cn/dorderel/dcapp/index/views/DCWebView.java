package cn.dorderel.dcapp.index.views;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view the report and web pages are shown in.
 */
public class DCWebView extends WebView {
    public DCWebView(Context context) {
        super(context);
    }
}
