package com.db.carmatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.db.carmatch.utils.PreferenceManager;

/**
 * The launcher: the tour on the first run, Home_activity afterwards.
 */
public class Splash extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManager.getInstance().getInstruction() == null) {
            startActivity(new Intent(this, Instructions_Activity.class));
        } else {
            startActivity(new Intent(this, Home_activity.class));
        }
        finish();
    }
}
