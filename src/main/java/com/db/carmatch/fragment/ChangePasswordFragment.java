/*
 * Runs the change-password screen: a save tap checks the three text fields against the password
 * held by PreferenceManager, then sends a change request and reports the server's answer in a
 * toast. The checks run as a nested chain in a fixed order (logged in, old password given, old
 * password correct, new password long enough, confirmation matches, network present), and only the
 * first failing check shows its message. Changepassword and ChangepasswordMyAsync must run in that
 * order. On success the stored password is replaced, so later checks compare against the new
 * value.
 */
package com.db.carmatch.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;

import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {

    /**
     * Old, new and confirm inputs, looked up once in onCreateView and read again on every save
     * tap.
     */
    EditText oldpwd,newpwd,conpwd;
    /**
     * Trimmed copies of the inputs from the latest save tap. newpwdstr is read later by
     * Changepassword and by the success callback, and cp_message holds the last server message.
     */
    String  userid = "", oldpwdstr = "",newpwdstr = "", conpwdstr = "", cp_message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.changepwd, container, false);

        oldpwd=(EditText)v.findViewById(R.id.changepwd_old_pwd_ed);
        newpwd=(EditText)v.findViewById(R.id.changepwd_pwd_ed);
        conpwd=(EditText)v.findViewById(R.id.changepwd_con_pwd_ed);

        Button saveBtn = (Button) v.findViewById(R.id.saveBtn);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs a stored, non-empty user id; otherwise the only result of the tap is the
                // log-in toast.
                if (PreferenceManager.getInstance().getUserId() != null && !TextUtils.isEmpty(PreferenceManager.getInstance().getUserId())) {

                    // Values are trimmed, so "  ab  " counts as the two characters "ab" in the
                    // checks below.
                    oldpwdstr = oldpwd.getText().toString().trim();
                    newpwdstr = newpwd.getText().toString().trim();
                    conpwdstr = conpwd.getText().toString().trim();

                    //conditions
                    if(oldpwdstr.length()!=0) {
                        // The old password is checked locally against the stored one, not by the
                        // server, so a wrong value never starts a request.
                        if (oldpwdstr.equals(PreferenceManager.getInstance().getPassword())) {
                            // Accepts four or more characters: "wxyz" passes, "xyz" shows the
                            // length toast.
                            if (!TextUtils.isEmpty(newpwdstr) && newpwdstr.length() >= 4) {
                                if (conpwdstr.equals(newpwdstr)) {
                                    if (isOnline()) {
                                        // Changepassword has to run first, because the request
                                        // parameters are registered through a static call rather
                                        // than handed to the task created next.
                                        Changepassword();
                                        ChangepasswordMyAsync();
                                    } else {
                                        Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    Toast.makeText(getActivity(), "Confirm password should be same as new password", Toast
                                            .LENGTH_SHORT)
                                            .show();
                                }

                            } else {
                                Toast.makeText(getActivity(), "Password should be more than 4 characters", Toast
                                        .LENGTH_SHORT)
                                        .show();

                            }



                        }else {
                            Toast.makeText(getActivity(), "Wrong old password", Toast
                                    .LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Old password cannot be empty", Toast
                                .LENGTH_SHORT)
                                .show();
                    }

                }else {
                    Toast.makeText(getActivity(), "Please log in first!", Toast
                            .LENGTH_LONG)
                            .show();
                }



            }
        });

        return v;

    }

    /**
     * Returns true when an active network exists and is connected or connecting. A null active
     * network, as in airplane mode, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else
            return false;
    }

    /**
     * Sends the stored password as CurrentPass; the click handler has already checked that it
     * equals what the user typed. The new value comes from newpwdstr, set by the latest tap.
     */
    public void Changepassword() {
        MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/users.php",
                new String[]{"action", "userId", "CurrentPass", "NewPass"},
                new String[]{"ChangePass",
                        PreferenceManager.getInstance().getUserId(),PreferenceManager.getInstance()
                        .getPassword(),newpwdstr
                });
    }

    /**
     * Starts the request and maps the "message" field of the JSON reply to a toast.
     */
    public void ChangepasswordMyAsync(){
        new MyAsynTaskManager(getActivity(),new MyAsynTaskManager.LoadListener() {
            @Override
            public void onLoadComplete(String jsonResponse) {
                // Returns early once the fragment is detached, because every step below needs the
                // activity for its toasts.
                if (getActivity() == null) return;

                try {
                    Log.e("Response", jsonResponse);
                    JSONObject jsonobj= new JSONObject(jsonResponse);

                    // getString throws when the key is absent, and malformed JSON throws in the
                    // constructor; both end in the catch block's generic toast.
                    cp_message = jsonobj.getString("message");

                    if(cp_message.trim().equals("updatedSuccesfully")) {

                        Toast.makeText(getActivity(), "Password changed successfully", Toast.LENGTH_LONG).show();
                        // Keeps the stored password in step with the server, so the next
                        // old-password check expects the new value.
                        PreferenceManager.getInstance().setPassword(newpwdstr);

                        // Empties the inputs so a second tap cannot resend the same change.
                        oldpwd.setText("");
                        newpwd.setText("");
                        conpwd.setText("");

                    } else if (cp_message.trim().equals("FailedToUpdate")) {
                        // Any message other than the three compared here shows no toast at all.
                        Toast.makeText(getActivity(), "Failed to update", Toast .LENGTH_LONG).show();

                    }else if (cp_message.trim().equals("InvalidPassword")) {
                        Toast.makeText(getActivity(), "Invalid password", Toast.LENGTH_LONG) .show();

                    }




                }catch (Exception e) {
                    // Reached for unparsable replies or a missing "message" key.
                    Toast.makeText(getActivity(), "Something went wrong, please try again " + "later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();


                }

            }

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) return;

                // The toast is posted through runOnUiThread instead of being shown directly as in
                // onLoadComplete.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Log.d("Show dialog", "Show dialog");
                        Toast.makeText(getActivity(), "Something went wrong, please try again " + "later", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute();
    }

}
