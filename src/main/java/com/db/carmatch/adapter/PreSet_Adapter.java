/*
 * Lists saved preset searches and, on a tap, fetches that preset's results and opens
 * SearchCar_Result with them. The click handler records the preset name in heading and checks
 * connectivity. It then sets the request URL and parameters through a static call on
 * MyAsynTaskManager_Preset, and GetpresetlistMyAsync creates and runs the task. The listener
 * checks the JSON reply, resets the stored recommendation through PreferenceManager and starts the
 * result screen with the raw response; each failure path ends in a toast. The Context must be an
 * Activity, because the task constructor and the error callback cast it.
 */
package com.db.carmatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.SearchCar_Result;
import com.db.carmatch.component.RoundedImageView_New;
import com.db.carmatch.model.PreSetSearch_Model;
import com.db.carmatch.utils.MyAsynTaskManager_Preset;
import com.db.carmatch.utils.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreSet_Adapter extends BaseAdapter {
    private ArrayList<PreSetSearch_Model> data = new ArrayList<PreSetSearch_Model>();
    private Context mContext;
    /**
     * Set on each click and read when the response arrives; if two rows are tapped before the
     * first reply, both results carry the later name.
     */
    String heading = "";


    private LayoutInflater inflater;

    public PreSet_Adapter(Context con, ArrayList<PreSetSearch_Model> data) {
        this.mContext = con;
        inflater = LayoutInflater.from(mContext);
        this.data = data;


    }

    public void notifyWithNewDataSet(ArrayList<PreSetSearch_Model> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PreSetSearch_Model getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final PreSetSearch_Model current = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.preset_search_list_row, null);

            holder.name = (TextView) convertView.findViewById(R.id.nametxt);

            holder.img = (RoundedImageView_New) convertView.findViewById(R.id.img);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }


        holder.name.setText(current.getPresetname());
        // A non-empty path is loaded as a full address; a null or empty path shows the default car
        // icon.
        if (current.getPresetimagepath() != null && !TextUtils.isEmpty(current.getPresetimagepath())) {
            Picasso.with(mContext)
                    .load(current.getPresetimagepath())
                    .placeholder(R.drawable.car_default_profile_icon)
                    .into(holder.img);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.car_default_profile_icon)
                    .into(holder.img);
        }


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Assigned before the network check, so it changes even when no request is sent.
                heading = current.getPresetname();
                if (isOnline()) {

                    // Keys and values pair by index: action=getpresetlist and id=this row's preset
                    // id.
                    MyAsynTaskManager_Preset.setupParamsAndUrl("https://203.0.113.10/carmatch/presetlist.php", new String[]{
                            "action", "id"}, new String[]{"getpresetlist", current.getPresetid()});

                    GetpresetlistMyAsync();
                } else {

                    Toast.makeText(mContext, "Please check your network availability", Toast.LENGTH_LONG).show();

                }
            }
        });


        return convertView;

    }

    public class ViewHolder {

        TextView name;
        RoundedImageView_New img;

    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void GetpresetlistMyAsync() {

        MyAsynTaskManager_Preset myAsynTaskManager = new MyAsynTaskManager_Preset((Activity) mContext, new MyAsynTaskManager_Preset.LoadListener() {

            @Override
            public void onLoadComplete(String response) {

                try {


                    Log.e("Response", response);
                    JSONObject jsonobj = new JSONObject(response);

                    // getString throws when a key is missing, so a reply without message, data or
                    // coverpicture ends in the catch block with the generic toast.
                    String message = jsonobj.getString("message");


                    // A reply whose message is not "success" shows the server's own message text
                    // instead of the generic failure text.
                    if (message.trim().equals("success")) {
                        // This local string hides the adapter's list field of the same name inside
                        // this callback.
                        String data = jsonobj.getString("data");
                        String mCoverpic = jsonobj.getString("coverpicture");

                        // A JSON null reads back from getString as the text "null", so it is
                        // treated like an empty value.
                        if (!data.equals("null") && !TextUtils.isEmpty(data)) {
                            JSONArray jsonarray = new JSONArray(data);
                            Log.d("readSender", "" + jsonarray.length());
                            // Reading index 0 throws on an empty array, and the catch block turns
                            // that into the generic toast; the element is only printed, and the
                            // intent still carries the whole response.
                            data = jsonarray.getString(0);

                            System.out.println("Data :" + data);

                            Intent inte = new Intent(mContext, SearchCar_Result.class);
                            // SearchCar_Result receives the full raw response, not the parsed
                            // array, together with the cover picture and the preset name under
                            // FROM.
                            inte.putExtra("json", response);
                            inte.putExtra("coverpic", mCoverpic);
                            inte.putExtra("FROM", heading);
                            // The stored recommendation is reset to null before the result screen
                            // starts, so that screen opens with none set.
                            PreferenceManager.getInstance().setRecom(null);
                            mContext.startActivity(inte);
                        } else
                            Toast.makeText(mContext, "No data found!", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();


                } catch (Exception e) {

                    Log.d("", e.toString());

                    Toast.makeText(mContext, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }


            }

            // Posts the toast through runOnUiThread so it is shown on the UI thread whichever
            // thread reports the error.
            @Override
            public void onError(final String message) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(mContext, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();

                    }
                });

            }

        });

        // Nothing is passed to execute; the URL and parameters come from the static setup done in
        // the click handler.
        myAsynTaskManager.execute(new String[]{});
    }
}
