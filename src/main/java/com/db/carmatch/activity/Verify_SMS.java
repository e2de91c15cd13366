/*
 * Collects a mobile number, asks the server to text a verification code to it, then shows a dialog
 * where the code is typed and checked with the server; on success it opens Sign_Up with the
 * "+91"-prefixed number. Each request takes two calls: SmsVerification or SendCode first stages
 * the URL and parameters on MyAsynTaskManager through its static setup method, then the matching
 * *MyAsync method runs the task and handles the JSON reply in its listener. Fields carry state
 * between these steps: the number, the token from the send reply, the time the dialog opened and a
 * counter of successful sends. Each outcome is also tracked as a Mixpanel event.
 */
package com.db.carmatch.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.utils.AnalyticsCategories;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Verify_SMS extends ActionBarActivity {
    private static String TAG = Verify_SMS.class.getSimpleName();
    EditText dialloged,mobnumed;
    /**
     * smsmessage holds the "message" of the latest reply; smstoken holds the "token" from the
     * latest successful send, which SendCode passes back with the typed code.
     */
    String smsmessage="",smstoken="";
    Button sendBtn,resendBtn;
    String dialogedtxt="";
    String signupfnamestr="",signuplnamestr="",signupemailstr="",signuppassstr="";
    String signupagestr="",signupmobilestr="",genderoption="";
    TextView resendtxt,resendortv;
    /**
     * Time the code dialog opened, as text in "MM/dd/yyyy HH:mm:ss" from convertTime;
     * SendCodeMyAsync parses it back to measure how long verification took.
     */
    String date;
    Calendar c1;
    AlertDialog dialog;
    /**
     * Counts successful sends in the current round: at 0 a success opens the dialog and sets 1, at
     * 1 it starts a resend cooldown and sets 2, at 2 it starts one more cooldown, sets 3 and hides
     * the resend controls, and at 3 later successes change nothing. Error replies and verification
     * results reset it to 0.
     */
    int count=0;
    Date d1;
    MixpanelAPI mixpanel;
    /**
     * Either "verify" or "resend"; picks which analytics event a successful send records.
     */
    String MsendCode="";
    String fromintent="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_sms);

        mixpanel = MixpanelAPI.getInstance(this, AnalyticsCategories.MixPanelProjectToken);

        mobnumed = (EditText) findViewById(R.id.smsmob);

        // A number passed in the "mobnum" extra is prefilled; without it the field starts empty.
        if (getIntent().getStringExtra("mobnum") != null) {

            fromintent = getIntent().getStringExtra("mobnum");

            mobnumed.setText(fromintent);
        } else {

            Log.d("fromintent", "null");
            mobnumed.setText("");
        }

        Log.d(TAG,""+signupfnamestr+"\n"+signuplnamestr+"\n"+genderoption+"\n"+signupagestr+"\n"+signupmobilestr+"\n"+
                signupemailstr+"\n"+signuppassstr);
        final EditText dummy_text =(EditText)findViewById(R.id.numed);
        // With no key listener the keyboard cannot type into this field.
        dummy_text.setKeyListener(null);
        Button smsbtn = (Button)findViewById(R.id.smsbtn);
        smsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is kept in signupmobilestr, which both requests later read, so
                // it must be set before SmsVerification runs.
                signupmobilestr = mobnumed.getText().toString().trim();
                if(!isValidMobile(signupmobilestr)){
                    Toast.makeText(Verify_SMS.this,"Incorrect Mobile Number",Toast.LENGTH_SHORT).show();
                }else{
                    if(isOnline()){
                        MsendCode="verify";
                        // The staging call must come before the async call, because the task is
                        // built from the URL and parameters staged last.
                        SmsVerification();
                        SmsVerificationMyAsync();
                    }else{
                        Toast.makeText(Verify_SMS.this,"No network!",Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Stages a "sendverifysms" request with the number prefixed by "+91", e.g. "9876543210"
     * becomes "+919876543210". Nothing is sent until SmsVerificationMyAsync runs.
     */
    public void SmsVerification(){

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://203.0.113.10/carmatch/users.php");
        String[] paramsName = {"action","mobile"};
        String[] paramsVal = {"sendverifysms", "+91"+signupmobilestr};
        MyAsynTaskManager.setupParamsAndUrl(urlBuilder.toString(), paramsName, paramsVal);
    }

    /**
     * Sends the staged request. A reply whose trimmed "message" is "Success" stores the token and
     * advances count; "ERROR_WAIT_TO_RETRY" and any other message show a toast and reset count to
     * 0, so the next success opens a new dialog. A non-JSON reply or a missing key lands in the
     * catch, which shows a generic toast and leaves count as it was.
     */
    public void SmsVerificationMyAsync(){
        new MyAsynTaskManager(Verify_SMS.this, new MyAsynTaskManager.LoadListener() {
            @Override
            public void onLoadComplete(String response) {
                try {
                    Log.e("Response", response);

                    JSONObject jsonobj = new JSONObject(response);

                    smsmessage = jsonobj.getString("message");

                    if (smsmessage.trim().equals("Success")) {

                        if(MsendCode.equals("verify")){
                            mixpanel.track("VeryifyMobile-Send Code");
                        }else{
                            mixpanel.track("VerifyCode-Resend");
                        }


                        // Each successful send overwrites the token, so verification always uses
                        // the one from the most recent code.
                        smstoken = jsonobj.getString("token");
                        // The first success only opens the dialog; the dialog itself starts the
                        // first 60-second resend cooldown.
                        if (count == 0) {
                            SMSVerificationdialog();
                            Log.d("Inside 0", "" + count);
                            count = 1;
                        }
                        else if(count==1){
                            Log.d("Inside 1", "" + count);
                            // These branches reuse resendBtn and resendtxt, which exist only after
                            // SMSVerificationdialog has run at count 0.
                            resendBtn.setEnabled(false);
                            resendtxt.setVisibility(View.VISIBLE);
                            resendBtn.setBackgroundColor(getResources().getColor(R.color.signup_hori_gray));

                            // Counts down 60000 ms with a tick every 1000 ms, so the label runs
                            // from about "(59s)" down through integer seconds; when it ends the
                            // resend button is enabled again and gets a click listener that
                            // repeats the send.
                            new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    resendtxt.setText("(" + millisUntilFinished / 1000 + "s)");
                                }

                                public void onFinish() {
                                    resendtxt.setVisibility(View.GONE);
                                    resendBtn.setEnabled(true);
                                    resendBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                    resendBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(isOnline()){
                                                MsendCode="resend";
                                                SmsVerification();
                                                SmsVerificationMyAsync();
                                            }else{
                                                Toast.makeText(Verify_SMS.this,"No network!",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }.start();
                            count = 2;
                        }
                        else if(count==2){
                            Log.d("Inside 2", "" + count);
                            resendBtn.setEnabled(false);
                            resendtxt.setVisibility(View.VISIBLE);
                            resendBtn.setBackgroundColor(getResources().getColor(R.color.signup_hori_gray));

                            new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    resendtxt.setText("(" + millisUntilFinished / 1000 + "s)");
                                }

                                public void onFinish() {
                                    resendtxt.setVisibility(View.GONE);
                                    resendBtn.setEnabled(true);
                                    resendBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                    resendBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(isOnline()){
                                                MsendCode="resend";
                                                SmsVerification();
                                                SmsVerificationMyAsync();
                                            }else{
                                                Toast.makeText(Verify_SMS.this,"No network!",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }.start();
                            count = 3;

                            // The label, button and "or" text are hidden right after the timer
                            // starts, so no further resend is shown to the user; the timer still
                            // runs and its onFinish only changes the hidden button.
                            resendtxt.setVisibility(View.GONE);
                            resendBtn.setVisibility(View.GONE);
                            resendortv.setVisibility(View.GONE);
                        }



                    } else if (smsmessage.equals("ERROR_WAIT_TO_RETRY")) {
                        Toast.makeText(Verify_SMS.this, "Please retry after 2 minutes.", Toast.LENGTH_LONG).show();
                        count=0;
                    } else {
                        Toast.makeText(Verify_SMS.this, smsmessage, Toast.LENGTH_LONG).show();
                        count=0;
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    Toast.makeText(Verify_SMS.this,"Something went wrong, please try again later",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

                // The toast is posted through runOnUiThread so it shows whichever thread reports
                // the error.
                Verify_SMS.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(Verify_SMS.this,"Something went wrong, please try again later",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute();
    }
    /**
     * True when an active network exists and is connected or connecting; no active network gives
     * null and so false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds and shows the code dialog from the verifycode_dialog layout and keeps its input,
     * buttons and labels in fields that the later resend branches use. It records the open time in
     * date and starts the first 60-second cooldown, during which resend is disabled and grayed.
     */
    public void SMSVerificationdialog(){
        AlertDialog.Builder alertadd = new AlertDialog.Builder(this);
        dialog = alertadd.create();
        dialog.setTitle("Verification Code");
        LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final View customview = factory.inflate(R.layout.verifycode_dialog,null);
        TextView verifyotp = (TextView)customview.findViewById(R.id.titletxt);
        verifyotp.setText("Please enter the verification code sent to your mobile number.");
        dialog.setView(customview);
        dialloged=(EditText) customview.findViewById(R.id.tiltleed);
        dialog.show();
        c1 = Calendar.getInstance();
        Date d = c1.getTime();
        // This timestamp has second precision, so the measured duration drops the milliseconds of
        // the start time.
        date = convertTime(c1.getTimeInMillis());
        resendBtn = (Button) customview.findViewById(R.id.resendbtn);
        sendBtn = (Button) customview.findViewById(R.id.verifybtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogedtxt = dialloged.getText().toString();
                // Only the length is checked: empty input and anything under four characters are
                // rejected, and any longer text is sent as typed.
                if (dialogedtxt.length() == 0) {
                    Toast.makeText(Verify_SMS.this, "Code cannot be empty.", Toast.LENGTH_LONG).show();
                } else if (dialogedtxt.length() < 4) {
                    Toast.makeText(Verify_SMS.this, "Code cannot be less than four digits.", Toast.LENGTH_LONG).show();
                } else {
                    if (isOnline()) {
                        SendCode();
                        SendCodeMyAsync();
                    } else {
                        Toast.makeText(Verify_SMS.this, "Please check your network availability.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        resendtxt = (TextView) customview.findViewById(R.id.resendtxt);
        resendortv = (TextView) customview.findViewById(R.id.ortv);
        resendBtn.setEnabled(false);

        resendtxt.setVisibility(View.VISIBLE);
        resendBtn.setBackgroundColor(getResources().getColor(R.color.signup_hori_gray));

        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                resendtxt.setText("("+millisUntilFinished/1000+"s)");

            }

            public void onFinish() {
                resendtxt = (TextView) customview.findViewById(R.id.resendtxt);
                resendtxt.setVisibility(View.GONE);
                resendBtn.setEnabled(true);
                resendBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isOnline()){
                            MsendCode="resend";
                            SmsVerification();
                            SmsVerificationMyAsync();}
                        else{
                            Toast.makeText(Verify_SMS.this,"No network!",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Accepts any text of at least 10 characters, e.g. "98765" fails and "98765432101" passes; as
     * a side effect it sets or clears the error shown on the number field.
     */
    private boolean isValidMobile(String phone2){
        boolean check;
        if(phone2.length() < 10){
            check=false;
            mobnumed.setError("Not a Valid Number");
        }else{
            check=true;
            mobnumed.setError(null);
        }
        return check;
    }



    /**
     * Stages a "verifycode" request with the "+91" number, the typed code and the token from the
     * last successful send, so it must follow at least one successful SmsVerificationMyAsync.
     */
    public void SendCode(){
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://203.0.113.10/carmatch/users.php");
        String[] paramsName = {"action","mobile","code","token"};
        String[] paramsVal = {"verifycode","+91"+signupmobilestr,dialogedtxt,smstoken};
        MyAsynTaskManager.setupParamsAndUrl(urlBuilder.toString(), paramsName, paramsVal);
    }

    /**
     * Sends the staged code check. On "Success" it records the duration event, opens Sign_Up and
     * closes the dialog; any other message closes the dialog with a failure toast, so the user
     * must send a new code. Both reset count to 0.
     */
    public void SendCodeMyAsync(){
        new MyAsynTaskManager(Verify_SMS.this, new MyAsynTaskManager.LoadListener() {
            @Override
            public void onLoadComplete(String response) {
                try {
                    Log.e("Response", response);

                    JSONObject jsonobj = new JSONObject(response);

                    smsmessage = jsonobj.getString("message");

                    if (smsmessage.trim().equals("Success")) {
                        if(isOnline()){
                            try {
                                // Duration is now minus the dialog open time, formatted as a time
                                // of day in UTC: opened at 10:15:30 and verified at 10:17:05 gives
                                // 95000 ms, shown as "00:01:35". Only HH:mm:ss is kept, so
                                // durations of 24 hours or more wrap around.
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                // The duration is formatted as a time of day, so no zone offset may be added
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Calendar c = Calendar.getInstance();
                                d1 = c.getTime();
                                Date d2 = format.parse(date);
                                // This local c1 shadows the field of the same name; the field is
                                // not changed here.
                                Calendar c1 = Calendar.getInstance();
                                long diff = d1.getTime() - d2.getTime();
                                c1.setTimeInMillis(diff);
                                String time = sdf.format(c1.getTime());
                                JSONObject props = new JSONObject();
                                props.put("VerifyCode-Duration",time);
                                mixpanel.track("VerifyCode-Verify", props);

                            } catch (JSONException e) {
                                Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                            Intent signupintent = new Intent(Verify_SMS.this, Sign_Up.class);
                            // Sign_Up receives the number already prefixed with "+91".
                            signupintent.putExtra("mobnum","+91"+signupmobilestr);
                            startActivity(signupintent);
                            dialog.dismiss();
                            count=0;
                        }else{
                            Toast.makeText(Verify_SMS.this,"No network!",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(Verify_SMS.this,"Failed to validate, please try again!",Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        count=0;
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    Toast.makeText(Verify_SMS.this,"Something went wrong, please try again later",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

                Verify_SMS.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(Verify_SMS.this,"Something went wrong, please try again later",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute();
    }
    /**
     * Formats epoch milliseconds in the device's default zone with the same pattern
     * SendCodeMyAsync uses to parse it, so the value survives the round trip to the second.
     */
    public String convertTime(long time){
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return format.format(date);
    }


}
