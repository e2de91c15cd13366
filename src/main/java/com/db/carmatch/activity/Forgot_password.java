/*
 * Asks the server to mail a password reset for an entered address. The button checks that the
 * field is non-empty, matches isEmailValid and that a network is present, then SendEmail registers
 * the URL and ForgetPass fields with MyAsynTaskManager before ForgotPasswordMyAsync runs the task
 * and maps the reply's message to a toast. Up and back both return to the parent activity with a
 * right slide.
 */
package com.db.carmatch.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.utils.MyAsynTaskManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Forgot_password extends ActionBarActivity {
	private Toolbar mToolbar;

	EditText fpemailed;
	Button fpbtn;
	String fpemailedstr = "", fb_message = "";
	private static String TAG = Forgot_password.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);


		fpemailed = (EditText) findViewById(R.id.fp_email_ed);
		fpbtn = (Button) findViewById(R.id.fp_btn);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Forgot Password");
		getSupportActionBar().setDisplayUseLogoEnabled(false);


		fpbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				fpemailedstr = fpemailed.getText().toString().trim();

				// Checks run in order (empty, format, network), so only the first failing one
				// shows a toast.
				if (TextUtils.isEmpty(fpemailedstr)) {
					Toast.makeText(getApplicationContext(), "Email cannot be empty", Toast.LENGTH_SHORT).show();

				} else {


					if (isEmailValid(fpemailedstr)) {
						if (isOnline()) {
							// Parameters are set through the static setupParamsAndUrl before the
							// task is built and executed; these two calls keep that order.
							SendEmail();
							ForgotPasswordMyAsync();

						} else {
							Toast.makeText(Forgot_password.this, "No network!", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getApplicationContext(), "Please enter valid email id", Toast.LENGTH_SHORT).show();
					}

				}

			}
		});


	}


	public void SendEmail() {

		MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/users.php", new String[]{"action", "UserEmailId"}, new String[]{"ForgetPass", fpemailedstr});
	}

	public void ForgotPasswordMyAsync() {

		MyAsynTaskManager myAynscTaskmanager = new MyAsynTaskManager(this, new MyAsynTaskManager.LoadListener() {
			@Override
			public void onLoadComplete(String response) {

				try {


					Log.e("Response", response);

					JSONObject jsonobj = new JSONObject(response);
					fb_message = jsonobj.getString("message");

					if (fb_message.trim().equals("updatedSuccesfully")) {
						Toast.makeText(Forgot_password.this, "Mail sent successfully", Toast.LENGTH_LONG).show();


					} else if (fb_message.trim().equals("FailedToUpdate")) {

						Toast.makeText(Forgot_password.this, fb_message, Toast.LENGTH_LONG).show();

					} else if (fb_message.trim().equals("MailServiceError")) {

						Toast.makeText(Forgot_password.this, fb_message, Toast.LENGTH_LONG).show();

					} else if (fb_message.trim().equals("InvalidEmail")) {

						Toast.makeText(Forgot_password.this, fb_message, Toast.LENGTH_LONG).show();

					}


				} catch (Exception e) {
					Log.d("Show dialog", "Show dialog");
					Toast.makeText(Forgot_password.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
					e.printStackTrace();

				}

			}


			@Override
			public void onError(String error) {

				// The toast is posted through runOnUiThread so it runs on the main thread
				// whichever thread calls onError.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Log.d("Show dialog", "Show dialog");
						Toast.makeText(Forgot_password.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();

					}
				});

			}
		});

		myAynscTaskmanager.execute();

	}


	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * The Up arrow goes through onBackPressed, so it gets the same navigation and animation as
	 * Back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		NavUtils.navigateUpFromSameTask(this);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}


}
