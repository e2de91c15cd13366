package com.db.carmatch.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * The same request task as MyAsynTaskManager, with its own static setup, so that the curated lists
 * do not overwrite the setup of a MyAsynTaskManager task made at the same time.
 */
public class MyAsynTaskManager_Preset extends AsyncTask<String, Void, String> {

    public interface LoadListener {
        void onLoadComplete(String response);

        void onError(String errorMessage);
    }

    private static String sUrl;
    private static String[] sNames, sValues;

    private final Activity activity;
    private final LoadListener listener;
    private final String url;
    private final String[] names, values;
    private ProgressDialog dialog;

    public static void setupParamsAndUrl(String url, String[] names, String[] values) {
        sUrl = url;
        sNames = names;
        sValues = values;
    }

    public MyAsynTaskManager_Preset(Activity activity, LoadListener listener) {
        this.activity = activity;
        this.listener = listener;
        url = sUrl;
        names = sNames;
        values = sValues;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return MyAsynTaskManager.post(url, names, values);
        } catch (IOException e) {
            listener.onError(e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (response != null) {
            listener.onLoadComplete(response);
        }
    }
}
