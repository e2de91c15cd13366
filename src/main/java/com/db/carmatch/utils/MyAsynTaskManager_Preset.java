package com.db.carmatch.utils;

import android.app.Activity;

/**
 * The same request task as MyAsynTaskManager, with its own static setup, so that the curated lists
 * do not overwrite the setup of a MyAsynTaskManager task made at the same time.
 */
public class MyAsynTaskManager_Preset extends MyAsynTaskManager {

    public interface LoadListener extends MyAsynTaskManager.LoadListener {
    }

    private static String sUrl;
    private static String[] sNames, sValues;

    public static void setupParamsAndUrl(String url, String[] names, String[] values) {
        sUrl = url;
        sNames = names;
        sValues = values;
    }

    public MyAsynTaskManager_Preset(Activity activity, LoadListener listener) {
        super(activity, listener, sUrl, sNames, sValues, "Loading...");
    }
}
