// Stand-in for the version-check library (com.allenliu.versionchecklib, not served by any registry).
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: builds a version request; all requests and downloads share one client, so they can
 * be cancelled together.
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker instance = new AllenVersionChecker();
    private final OkHttpClient client = new OkHttpClient();

    public static AllenVersionChecker getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }

    public void cancelAllMission(Context context) {
        client.dispatcher().cancelAll();
    }
}
