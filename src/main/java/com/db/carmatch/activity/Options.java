/*
 * Entry screen for account choices: skip, sign up with a mobile number (which goes on to
 * Verify_SMS), or sign in. What skip does depends on the "SKIP" extra the caller passed.
 */
package com.db.carmatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.utils.AnalyticsCategories;
import com.db.carmatch.utils.PreferenceManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class Options extends ActionBarActivity {

	Button skipbtn;
	/**
	 * mSkip stays "" when no SKIP extra is passed, so the equals checks in the skip handler never
	 * see null.
	 */
	String signupmobilestr = "", mSkip = "";
	EditText mMobileed;
	private String TAG = "Options";
	MixpanelAPI mixpanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);

		mixpanel = MixpanelAPI.getInstance(this,
				AnalyticsCategories.MixPanelProjectToken);

		skipbtn = (Button) findViewById(R.id.signin_skip_btn);
		mMobileed = (EditText) findViewById(R.id.mobile_ed);

		Intent getIntent = getIntent();
		if (getIntent.getStringExtra("SKIP") != null) {
			mSkip = getIntent.getStringExtra("SKIP");
		} else {
			Log.d(TAG, mSkip + "");
		}

		// With "skiptd", "skipcar" or "skiplist", skip returns to the previous screen and clears
		// that pending action's preference keys, so Home_activity will not prompt for it. Any
		// other value opens Home_activity and finishes this screen with a slide animation.
		skipbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mixpanel.track("Login-Skip");
				if (mSkip.equals("skiptd")) {
					onBackPressed();
					PreferenceManager.getInstance().setTD(null);
					PreferenceManager.getInstance().setTdId(null);
					PreferenceManager.getInstance().setTdManu(null);
					PreferenceManager.getInstance().setTdVar(null);
					PreferenceManager.getInstance().setTddealer(null);

				} else if (mSkip.equals("skipcar")) {
					onBackPressed();
					PreferenceManager.getInstance().setCar(null);
					PreferenceManager.getInstance().setCarProd(null);

				} else if (mSkip.equals("skiplist")) {
					onBackPressed();

					PreferenceManager.getInstance().setList(null);
					PreferenceManager.getInstance().setListProd(null);
					PreferenceManager.getInstance().setListInput(null);

				} else {
					Intent i = new Intent(Options.this, Home_activity.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.anim_slide_in_left,
							R.anim.anim_slide_out_left);

				}
			}
		});

		Button signup = (Button) findViewById(R.id.op_signup);
		signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed before the checks, so spaces alone count as empty.
				signupmobilestr = mMobileed.getText().toString().trim();

				if (TextUtils.isEmpty(signupmobilestr)) {
					Toast.makeText(Options.this,
							"Mobile Number cannot be empty", Toast.LENGTH_SHORT)
							.show();

				} else if (!isValidMobile(signupmobilestr)) {
					Toast.makeText(Options.this, "Incorrect Mobile Number",
							Toast.LENGTH_SHORT).show();

				} else {
					// Only a number that passed both checks is handed on as the "mobnum" extra.
					Intent intent = new Intent(Options.this, Verify_SMS.class);
					intent.putExtra("mobnum", signupmobilestr);
					startActivity(intent);

				}
			}
		});

		Button signin = (Button) findViewById(R.id.op_signin);
		signin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Options.this, Sign_In.class);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Checks length only, and sets or clears the field's error as a side effect. Example: "98765"
	 * has 5 characters and fails; any 10 or more characters pass, digits or not.
	 */
	private boolean isValidMobile(String phone2) {
		boolean check;
		if (phone2.length() < 10) {
			check = false;
			mMobileed.setError("Not a Valid Number");
		} else {
			check = true;
			mMobileed.setError(null);
		}
		return check;
	}
}
