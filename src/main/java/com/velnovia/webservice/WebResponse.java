package com.velnovia.webservice;

import android.app.Activity;
import android.os.AsyncTask;

import com.velnovia.appconstant.AppConstant;
import com.velnovia.appmanager.SessionManager;
import com.velnovia.callback.ICallback;
import com.velnovia.mathtricks.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the tricks document off the main thread as soon as it is created. A reply is saved
 * under "trick_data" as the offline copy and handed to the callback on the main thread; a failed
 * request is only logged, so the screen stays as it was.
 */
public class WebResponse extends AsyncTask<String, Void, String> {

    private Activity activity;
    private ICallback callback;
    private String savedDataKey;

    public WebResponse(Activity activity, ICallback callback) {
        this(activity, callback, R.string.tricks_url, AppConstant.TRICK_DATA);
    }

    protected WebResponse(Activity activity, ICallback callback, int urlId, String savedDataKey) {
        this.activity = activity;
        this.callback = callback;
        this.savedDataKey = savedDataKey;
        execute(activity.getString(urlId));
    }

    @Override
    protected String doInBackground(String... urls) {
        try (InputStream inputStream = new URL(urls[0]).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = inputStream.read(buffer)) != -1; ) {
                body.write(buffer, 0, count);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            new SessionManager(activity).getSharedPreferences().edit().putString(savedDataKey, response).commit();
            callback.getResponse(response);
        }
    }
}
