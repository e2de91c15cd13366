/*
 * Lists manufacturer names and, when a tapped row is not the first and a network is available,
 * requests that manufacturer's model list from the server. The click handler stores the chosen
 * name in manufacturerstr. Model passes that name to MyAsynTaskManager as request parameters
 * through a static call, and ModelMyAsync then builds and executes the task. The listener parses
 * the JSON reply, keeps its fields in modelmessage and modeldata, and reports failures with
 * toasts. The Context passed in must be an Activity, because the task constructor and the error
 * callback cast it.
 */
package com.db.carmatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.utils.MyAsynTaskManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Manufacurer_Adapter extends BaseAdapter {
    private ArrayList<String> data = new ArrayList<String>();
    Context mContext;
    LayoutInflater inflater;
    /**
     * Hold state from the most recent click and response; Model reads manufacturerstr when it sets
     * up the request.
     */
    String manufacturerstr = "", modeldata = "";
    String modelmessage = "";

    public Manufacurer_Adapter(Context con, ArrayList<String> data) {
        this.mContext = con;
        this.data = data;
    }

    public void notifyWithNewDataSet(ArrayList<String> data) {
        Log.e("aa", "notify");
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        String current = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.searchcar_spinner_list_row, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.spinnertv);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        holder.textView.setText(data.get(position));


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Row 0 never starts a request, whatever its text.
                if (position != 0) {
                    if (isOnline()) {
                        manufacturerstr = data.get(position);
                        // Model stores the parameters through a static call, and ModelMyAsync
                        // creates and runs the task afterwards, so the task is built once this
                        // manufacturer's request is already set up.
                        Model();
                        ModelMyAsync();
                    } else
                        Toast.makeText(mContext, "Please check your network availability", Toast.LENGTH_LONG).show();
                }
            }
        });


        return convertView;

    }

    public class ViewHolder {

        TextView textView;
    }

    /**
     * A network that is still connecting counts as online, so a request can still fail later and
     * reach onError.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void Model() {

        // Keys and values pair by index: action=ModelList and Manufacturer=the tapped name.
        MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/cars.php", new String[]{
                "action", "Manufacturer"}, new String[]{"ModelList",manufacturerstr});
    }

    public void ModelMyAsync() {

        MyAsynTaskManager myAsynTaskManager = new MyAsynTaskManager((Activity) mContext, new MyAsynTaskManager.LoadListener() {

            @Override
            public void onLoadComplete(String response) {

                try {


                    Log.e("Response", response);
                    JSONObject jsonobj = new JSONObject(response);

                    modelmessage = jsonobj.getString("message");


                    // Any message other than "success" after trimming shows the generic failure
                    // toast; a missing message key throws and ends in the catch block below.
                    if (modelmessage.trim().equals("success")) {
                        modeldata = jsonobj.getString("data");

                        // A JSON null in data reads back from getString as the text "null", so
                        // that text is treated as no data.
                        if (!modeldata.equals("null") && modeldata != null) {
                            // Text that is not a valid JSON array throws a JSONException, which
                            // the catch block turns into the generic toast.
                            JSONArray json_array = new JSONArray(modeldata);
                            Log.d("Length ", "" + json_array.length());


                        } else
                            Toast.makeText(mContext, "No data found!", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();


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

        // Nothing is passed to execute; the URL and parameters come from the earlier static setup
        // in Model.
        myAsynTaskManager.execute(new String[]{});
    }
}
