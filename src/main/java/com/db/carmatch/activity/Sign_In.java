package com.db.carmatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Sign_In extends ActionBarActivity {

    EditText emailed, passworded;
    String emailstr = "", passwordstr = "";
    private static String TAG = Sign_In.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign in");

        emailed = (EditText) findViewById(R.id.signin_email_ed);
        passworded = (EditText) findViewById(R.id.signin_pwd_ed);

        Button signinbtn = (Button) findViewById(R.id.signin_btn);
        signinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailstr = emailed.getText().toString().trim();
                passwordstr = passworded.getText().toString().trim();

                if (TextUtils.isEmpty(emailstr)) {
                    Toast.makeText(Sign_In.this, "Email cannot be empty", Toast.LENGTH_SHORT).show();
                } else if (!Forgot_password.isEmailValid(emailstr)) {
                    Toast.makeText(Sign_In.this, "Please enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordstr)) {
                    Toast.makeText(Sign_In.this, "Password cannot be empty", Toast.LENGTH_SHORT).show();
                } else if (isOnline()) {
                    SignIn();
                } else {
                    Toast.makeText(Sign_In.this, "No network!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView forgottv = (TextView) findViewById(R.id.signin_forgot);
        forgottv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Sign_In.this, Forgot_password.class));
            }
        });
    }

    public void SignIn() {
        MyAsynTaskManager.setupParamsAndUrl(CarMa_Constants.SERVER + "users.php",
                new String[]{"action", "UserEmailId", "Password"},
                new String[]{"SignIn", emailstr, passwordstr});

        new MyAsynTaskManager(this, logInOnSuccess(this, passwordstr, "FromSignIn")).execute();
    }

    /**
     * Handles the answer of users.php to SignIn or SignUp: logs the user in on Success, else shows
     * the refusal.
     */
    static MyAsynTaskManager.LoadListener logInOnSuccess(final Activity activity, final String password, final String from) {
        return new MyAsynTaskManager.LoadListener() {
            @Override
            public void onLoadComplete(String response) {
                try {
                    Log.e("Response", response);
                    JSONObject jsonobj = new JSONObject(response);
                    String message = jsonobj.getString("message");
                    if (message.trim().equals("Success")) {
                        logIn(activity, jsonobj, password, from);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    Toast.makeText(activity, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorMessage) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    /**
     * Stores the signed in user from a Success answer of users.php (SignIn or SignUp) and opens a
     * new Home_activity, which resumes any action left pending before the login.
     */
    static void logIn(Activity activity, JSONObject response, String password, String from) throws JSONException {
        JSONObject details = response.getJSONObject("userDetails");
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.setUserId(details.getString("UserId"));
        prefs.setFname(details.getString("FirstName"));
        prefs.setLname(details.getString("LastName"));
        prefs.setEmailId(details.getString("UserEmailId"));
        prefs.setMobile(details.getString("Mobile"));
        prefs.setImageUrl(details.getString("UserDp"));
        prefs.setCreatedDate(details.getString("CreatedDate"));
        prefs.setPassword(password);
        prefs.setUserPriority(response.optString("userpriority", "0"));
        prefs.setFrom(from);

        Intent i = new Intent(activity, Home_activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
