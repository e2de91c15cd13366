/*
 * Shows the presets from the server in a list. onCreateView binds the adapter to presetarraylist
 * and, if a network is up, PresetMyAsync posts action=getpresets. On a success message with a
 * non-null data array, the list is cleared and refilled with one model per entry and the adapter
 * is notified. Any other reply, a parse failure or a request error ends in a toast.
 */
package com.db.carmatch.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.adapter.PreSet_Adapter;
import com.db.carmatch.model.PreSetSearch_Model;
import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.MyAsynTaskManager_Preset;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Curated lists tab: the presets of presetlist.php; PreSet_Adapter opens the one tapped.
 */
public class PreSetSearchFragment extends Fragment {

    /**
     * The same list object is handed to the adapter and refilled in place on each load.
     */
    ArrayList<PreSetSearch_Model> presetarraylist = new ArrayList<PreSetSearch_Model>();
    PreSet_Adapter presetadapter;
    String TAG = "CarMa_PreSet";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.preset_search, container, false);

        presetadapter = new PreSet_Adapter(getActivity(), presetarraylist);
        ListView presetlist = (ListView) v.findViewById(R.id.presetlist);
        presetlist.setAdapter(presetadapter);

        if (isOnline()) {
            PresetMyAsync();
        } else {
            Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    public void PresetMyAsync() {
        // This setup is static and is read by the task's constructor just below, so it must run
        // first.
        MyAsynTaskManager_Preset.setupParamsAndUrl(CarMa_Constants.SERVER + "presetlist.php",
                new String[]{"action"}, new String[]{"getpresets"});

        new MyAsynTaskManager_Preset(getActivity(), new MyAsynTaskManager_Preset.LoadListener() {
            @Override
            public void onLoadComplete(String response) {
                // The fragment may have been detached before the reply arrived; without an
                // activity there is nowhere to show results or toasts.
                if (getActivity() == null) return;
                try {
                    Log.e("Response", response);
                    JSONObject jsonobj = new JSONObject(response);
                    // Reading data as a string turns a JSON null into the text "null", which the
                    // check below rejects; any other text is parsed again as an array.
                    String data = jsonobj.getString("data");
                    if (jsonobj.getString("message").trim().equals("success") && !data.equals("null")) {
                        JSONArray jsonarray = new JSONArray(data);
                        // Clearing first keeps a repeated load from duplicating entries.
                        presetarraylist.clear();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject preset = jsonarray.getJSONObject(i);
                            presetarraylist.add(new PreSetSearch_Model(preset.getString("presetid"),
                                    preset.getString("presetname"), preset.getString("presetimagepath")));
                        }
                        presetadapter.notifyWithNewDataSet(presetarraylist);
                    } else {
                        Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A missing key or a data value that is not an array lands here.
                    Log.d(TAG, e.toString());
                    Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) return;
                // onError is called on the task's background thread, so the toast is posted to the
                // UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute();
    }

    /**
     * Returns true when a network is connected or connecting; it needs the fragment to be
     * attached, because getActivity is used directly.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
