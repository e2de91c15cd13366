/*
 * Runs one form POST per task. A static setup call stores the URL, the name/value pairs and the
 * dialog text; the constructor copies them into final fields; execute then shows a dialog, sends
 * the request in the background and delivers the body. setupParamsAndUrl or setupParamsAndUrlSam
 * must therefore come right before construction, and a later setup does not change a task already
 * built. onPostExecute dismisses the dialog whether or not the request succeeded.
 */
package com.db.carmatch.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * POSTs the name/value pairs of the last setup to its URL, with a progress dialog. onError is
 * called from the background thread, onLoadComplete with the response body on the UI thread.
 */
public class MyAsynTaskManager extends AsyncTask<String, Void, String> {

    public interface LoadListener {
        void onLoadComplete(String response);

        void onError(String errorMessage);
    }

    /**
     * These fields are shared by every caller in the process, and each setup replaces the last.
     */
    private static String sUrl, sProgressText;
    private static String[] sNames, sValues;

    private final Activity activity;
    private final LoadListener listener;
    private final String url, progressText;
    private final String[] names, values;
    private ProgressDialog dialog;

    public static void setupParamsAndUrl(String url, String[] names, String[] values) {
        setupParamsAndUrlSam("Loading...", url, names, values);
    }

    public static void setupParamsAndUrlSam(String progressText, String url, String[] names, String[] values) {
        sProgressText = progressText;
        sUrl = url;
        sNames = names;
        sValues = values;
    }

    public MyAsynTaskManager(Activity activity, LoadListener listener) {
        // Takes a snapshot of the current static setup.
        this(activity, listener, sUrl, sNames, sValues, sProgressText);
    }

    MyAsynTaskManager(Activity activity, LoadListener listener, String url, String[] names, String[] values,
            String progressText) {
        this.activity = activity;
        this.listener = listener;
        this.url = url;
        this.names = names;
        this.values = values;
        this.progressText = progressText;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(progressText);
        // The user cannot dismiss the dialog; only onPostExecute closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return post(url, names, values);
        } catch (IOException e) {
            // Only IOException is caught; returning null makes onPostExecute skip onLoadComplete
            // while still dismissing the dialog.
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

    /**
     * POSTs the pairs form-urlencoded in UTF-8 (a null value as "") to CarMa_Constants.url(url)
     * and returns the response body.
     */
    private static String post(String url, String[] names, String[] values) throws IOException {
        StringBuilder body = new StringBuilder();
        // Names and values pair by index, so values must be at least as long as names:
        // {"action","UserId"} with {"GetSearchList", null} gives action=GetSearchList&UserId=.
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                body.append('&');
            }
            String value = values[i] == null ? "" : values[i];
            body.append(URLEncoder.encode(names[i], "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }

        // CarMa_Constants.url may replace the SERVER prefix with the carmatch.server system
        // property.
        HttpURLConnection connection = (HttpURLConnection) new URL(CarMa_Constants.url(url)).openConnection();
        try {
            // A connect taking over 15 s, or a read gap over 30 s, throws SocketTimeoutException,
            // an IOException, which reaches onError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // For an HTTP error status this throws an IOException, so such replies go to onError
            // rather than onLoadComplete.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                response.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return response.toString("UTF-8");
        } finally {
            // Runs on success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
