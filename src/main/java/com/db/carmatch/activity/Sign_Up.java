package com.db.carmatch.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.MyAsynTaskManager;

/**
 * Registers the mobile number verified by Verify_SMS (extra "mobnum", "+91" + digits).
 */
public class Sign_Up extends ActionBarActivity {

    EditText fnameed, lnameed, emailed, passworded;
    String mobnum = "", fnamestr = "", lnamestr = "", emailstr = "", passwordstr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign up");

        mobnum = getIntent().getStringExtra("mobnum");

        fnameed = (EditText) findViewById(R.id.signup_fname_ed);
        lnameed = (EditText) findViewById(R.id.signup_lname_ed);
        emailed = (EditText) findViewById(R.id.signup_email_ed);
        passworded = (EditText) findViewById(R.id.signup_pwd_ed);

        Button signupbtn = (Button) findViewById(R.id.signup_btn);
        signupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fnamestr = fnameed.getText().toString().trim();
                lnamestr = lnameed.getText().toString().trim();
                emailstr = emailed.getText().toString().trim();
                passwordstr = passworded.getText().toString().trim();

                if (fnamestr.length() == 0) {
                    Toast.makeText(Sign_Up.this, "First name cannot be empty", Toast.LENGTH_SHORT).show();
                } else if (lnamestr.length() == 0) {
                    Toast.makeText(Sign_Up.this, "Last name cannot be empty", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(emailstr)) {
                    Toast.makeText(Sign_Up.this, "Email cannot be empty", Toast.LENGTH_SHORT).show();
                } else if (!Forgot_password.isEmailValid(emailstr)) {
                    Toast.makeText(Sign_Up.this, "Please enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (passwordstr.length() < 4) {
                    Toast.makeText(Sign_Up.this, "Password should be more than 4 characters", Toast.LENGTH_SHORT).show();
                } else if (isOnline()) {
                    SignUp();
                } else {
                    Toast.makeText(Sign_Up.this, "No network!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void SignUp() {
        MyAsynTaskManager.setupParamsAndUrl(CarMa_Constants.SERVER + "users.php",
                new String[]{"action", "FirstName", "LastName", "UserEmailId", "Password", "Mobile"},
                new String[]{"SignUp", fnamestr, lnamestr, emailstr, passwordstr, mobnum});

        new MyAsynTaskManager(this, Sign_In.logInOnSuccess(this, passwordstr, "FromSignUp")).execute();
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
