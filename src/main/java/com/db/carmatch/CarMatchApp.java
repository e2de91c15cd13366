package com.db.carmatch;

import android.app.Application;
import android.net.Uri;

import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.PreferenceManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

/**
 * Sets up the stored preferences and a Picasso whose image URLs go through CarMa_Constants.url.
 */
public class CarMatchApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);

        Picasso picasso = new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
            @Override
            public Request transformRequest(Request request) {
                String scheme = request.uri == null ? null : request.uri.getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    return request;
                }
                return request.buildUpon().setUri(Uri.parse(CarMa_Constants.url(request.uri.toString()))).build();
            }
        }).build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            // Already installed by an earlier start in this process; its transformer is the same.
        }
    }
}
