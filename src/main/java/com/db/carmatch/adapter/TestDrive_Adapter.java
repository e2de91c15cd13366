/*
 * Fills a ListView with dealers, showing name, image, address and phone, and lets the user ask for
 * a test drive from a row's send button. A logged-in user confirms in a dialog. If online, a
 * SendDealerRequest is posted with the user id, dealer id, model and variant, and a "success"
 * reply shows a toast and records a Mixpanel event naming the dealer. A user with no stored id
 * instead has the dealer's id, model, variant and name saved in PreferenceManager and is sent to
 * Options. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.db.carmatch.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.Options;
import com.db.carmatch.component.RoundedImageView_New;
import com.db.carmatch.model.Test_Drive_Model;
import com.db.carmatch.utils.AnalyticsCategories;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TestDrive_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Holds the last address piece seen by getView; it is shared by all rows and rewritten on each
     * bind.
     */
    String finalResult;
    Context mContext;
    MixpanelAPI mixpanel;
    private ArrayList<Test_Drive_Model> data = new ArrayList<>();
    String dealerFirstChar = "";

    public TestDrive_Adapter(Context mContext, ArrayList<Test_Drive_Model> list) {

        this.mContext = mContext;
        // The Mixpanel instance comes from the shared project token and is used only for the
        // success event.
        this.mixpanel =
                MixpanelAPI.getInstance(mContext, AnalyticsCategories.MixPanelProjectToken);
        this.data = list;
    }

    /**
     * Swaps in the caller's list reference and redraws every row.
     */
    public void notifyWithNewDataSet(ArrayList<Test_Drive_Model> data) {
        Log.e("aa", "notify");
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Test_Drive_Model getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id belongs to a place in the list rather than to a
        // dealer.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Test_Drive_Model current = data.get(position);
        final ViewHolder holder;
        // New views are inflated and their children looked up once; a recycled view reuses the
        // holder in its tag, so findViewById is not repeated.
        if (view == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout parameters on the row's root element
            // in the XML are not applied.
            view = inflater.inflate(R.layout.testdrive_list_row, null);
            holder.title = (TextView) view.findViewById(R.id.nametxt);
            holder.img = (RoundedImageView_New) view.findViewById(R.id.img);
            holder.location = (TextView) view.findViewById(R.id.loctxt);
            holder.phone = (TextView) view.findViewById(R.id.phonetxt);
            holder.sendbtn = (ImageButton) view.findViewById(R.id.sendmailbtn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }


        holder.title.setText(current.getmDealerName());

        // A missing or empty product image loads the bundled default icon instead of a remote
        // image.
        if (current.getmProductImage() != null && !TextUtils.isEmpty(current.getmProductImage())) {
            Picasso.with(mContext).load(current.getmProductImage()).placeholder(R.drawable.car_default_profile_icon).into(holder.img);
        } else {
            Picasso.with(mContext).load(R.drawable.car_default_profile_icon).into(holder.img);
        }

        if (current.getmAddress() != null && !TextUtils.isEmpty(current.getmAddress())) {
            // The address is split on commas and each trimmed piece is logged; the text shown
            // below is the whole address unchanged.
            String[] result = current.getmAddress().split(",");
            ArrayList<String> list = new ArrayList<String>();
            list.clear();
            for (int i = 0; i < result.length; i++) {
                finalResult = result[i];
                Log.e("finalResult", finalResult);
                String addressPart = finalResult;
                Log.d("address", addressPart.trim());
                list.add(addressPart.trim());
            }
            Log.e("else Listsize: ", list.size() + "");
            holder.location.setText(current.getmAddress());
        } else {
            holder.location.setText("");
        }
        holder.phone.setText(current.getPhoneNumber());


        // A new listener is set on every bind so it captures this row's current model, which
        // matters when a recycled view now shows another dealer.
        holder.sendbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dealer name is captured now so the analytics event can name it once the
                // reply arrives.
                final String name = current.getmDealerName();
                // The user counts as logged in only when the stored user id is non-null and
                // non-empty.
                if (PreferenceManager.getInstance().getUserId() != null && !TextUtils.isEmpty(PreferenceManager.getInstance().getUserId())) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("Request Test Drive")
                            .setMessage("Are you sure you want the dealership to contact you for a test drive?")
                            .setIcon(R.drawable.test_drive)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Connectivity is checked only after the user confirms; when
                                    // offline nothing is sent and a long toast is shown.
                                    if (isOnline()) {

                                        // The static call sets the endpoint and five parameters
                                        // before the task is created; keys and values line up by
                                        // index, so "DealerId" pairs with current.getmId().
                                        MyAsynTaskManager.setupParamsAndUrl(
                                                "https://203.0.113.10/carmatch/dealers.php",
                                                new String[]{"action", "UserId", "DealerId", "model", "variant"},
                                                new String[]{"SendDealerRequest", PreferenceManager.getInstance().getUserId(), current.getmId(), current.getmModel(), current.getmVariant()
                                                });

                                        MyAsynTaskManager myAsynTaskManager = new MyAsynTaskManager((Activity) mContext, new MyAsynTaskManager.LoadListener() {
                                            @Override
                                            public void onLoadComplete(String jsonResponse) {

                                                try {
                                                    Log.e("Response", jsonResponse);
                                                    JSONObject jsonobj = new JSONObject(jsonResponse);
                                                    String dealermessage = jsonobj.getString("message");
                                                    // Only a trimmed lowercase "success" counts; any
                                                    // other server message is shown as it is.
                                                    if (dealermessage.trim().equals("success")) {
                                                        Toast.makeText(mContext, "Test drive request posted", Toast.LENGTH_SHORT).show();
                                                        // A JSONException while building the event
                                                        // properties is caught here and only logged, so it
                                                        // never reaches the outer error toast.
                                                        try {
                                                            JSONObject props = new JSONObject();
                                                            props.put("TestDriveChoose-Dealership Chosen", name);
                                                            mixpanel.track("TestDriveChoose-OK", props);
                                                        } catch (JSONException e) {
                                                            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                                                        }

                                                    } else {
                                                        Toast.makeText(mContext, dealermessage, Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) {
                                                    // An unparseable reply or a missing message key ends
                                                    // here with a generic toast.
                                                    Log.d("", e.toString());
                                                    Toast.makeText(mContext, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                                                    e.printStackTrace();
                                                }


                                            }


                                            // The toast is posted through runOnUiThread so it
                                            // shows on the main thread whichever thread reports
                                            // the error.
                                            @Override
                                            public void onError(String errorMessage) {
                                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(mContext, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();

                                                    }
                                                });
                                            }
                                        });
                                        myAsynTaskManager.execute();
                                    } else {
                                        Toast.makeText(mContext, "Please check your network availability", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing no only closes the dialog; nothing is sent.
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else {
                    // Without a login, the dealer choice is saved in PreferenceManager under the
                    // marker "TestDriveAdapter", and Options opens with extra SKIP set to
                    // "skiptd".
                    Toast.makeText(mContext, "Please login first!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(mContext, Options.class);
                    PreferenceManager.getInstance().setTD("TestDriveAdapter");
                    PreferenceManager.getInstance().setTdId(current.getmId());
                    PreferenceManager.getInstance().setTdManu(current.getmModel());
                    PreferenceManager.getInstance().setTdVar(current.getmVariant());
                    PreferenceManager.getInstance().setTddealer(current.getmDealerName());
                    intent.putExtra("SKIP", "skiptd");
                    mContext.startActivity(intent);
                    Log.d("TestDriveAdapter", current.getmId() + "\n" + current.getmModel() + "\n" + current.getmVariant() + "\n" + current.getmDealerName());
                }


            }
        });

        return view;
    }

    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Caches one row's child views in the view tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        TextView title, location, phone;
        RoundedImageView_New img;
        ImageButton sendbtn;

    }

}
