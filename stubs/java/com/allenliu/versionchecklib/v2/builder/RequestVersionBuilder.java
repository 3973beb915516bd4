// Stand-in for the version-check library (com.allenliu.versionchecklib, not served by any registry).
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Where and how the version request is sent.
 */
public class RequestVersionBuilder {
    private HttpParams params = new HttpParams();
    private String url;

    public RequestVersionBuilder setRequestParams(HttpParams params) {
        this.params = params;
        return this;
    }

    /**
     * POST is the only method: the params go as a form.
     */
    public RequestVersionBuilder setRequestMethod(HttpRequestMethod method) {
        return this;
    }

    public RequestVersionBuilder setRequestUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(this, listener);
    }

    Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
