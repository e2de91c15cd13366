/*
 * Lists the user's saved searches in a RecyclerView and lets a swipe in either direction ask to
 * delete one. onCreateView binds the adapter to arraylist, installs the swipe listener and, if
 * online, calls SavedListMyAsync. That method posts GetSearchList with the stored user id and
 * refills arraylist from the reply. A confirmed swipe checks the network again and passes each
 * swiped position to the adapter's delete.
 */
package com.db.carmatch.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.adapter.Saved_List_Adapter;
import com.db.carmatch.adapter.SwipeableRecyclerViewTouchListener;
import com.db.carmatch.model.Saved_List_Model;
import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's saved lists; Saved_List_Adapter opens a list, a swipe left or right deletes one.
 */
public class SavedListsFragment extends Fragment {

    RecyclerView recyclerView;
    Saved_List_Adapter savedlistadapter;
    /**
     * This list is handed to the adapter and refilled in place by each load.
     */
    ArrayList<Saved_List_Model> arraylist = new ArrayList<Saved_List_Model>();
    String TAG = "CarMa_SavedLists";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.saved_lists, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.savedlist_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        savedlistadapter = new Saved_List_Adapter(getActivity(), arraylist);
        recyclerView.setAdapter(savedlistadapter);

        recyclerView.addOnItemTouchListener(new SwipeableRecyclerViewTouchListener(recyclerView,
                new SwipeableRecyclerViewTouchListener.SwipeListener() {
                    @Override
                    public boolean canSwipe(int position) {
                        // Every row can be swiped.
                        return true;
                    }

                    @Override
                    public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                        // Both directions lead to the same confirmation.
                        deleteAlert(reverseSortedPositions);
                    }

                    @Override
                    public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                        deleteAlert(reverseSortedPositions);
                    }
                }));

        if (isOnline()) {
            SavedListMyAsync();
        } else {
            Toast.makeText(getActivity(), "No Network Found..!", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Positions arrive highest first, so for {5, 2} row 5 is passed to delete before row 2, and
     * any shift from handling row 5 cannot move row 2. The network is checked when the user
     * confirms, not at the swipe; without a network nothing is deleted and a toast is shown.
     */
    public void deleteAlert(final int[] reverseSortedPositions) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Are you sure to delete this from your saved lists?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isOnline()) {
                            for (int position : reverseSortedPositions) {
                                savedlistadapter.delete(position);
                            }
                        } else {
                            Toast.makeText(getActivity(), "No Network..!", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; the adapter is not touched.
                        dialog.cancel();
                    }
                }).show();
    }

    public void SavedListMyAsync() {
        // This static setup is read by the constructor below, so it must come first; a null user
        // id is sent as an empty value.
        MyAsynTaskManager.setupParamsAndUrl(CarMa_Constants.SERVER + "cars.php",
                new String[]{"action", "UserId"},
                new String[]{"GetSearchList", PreferenceManager.getInstance().getUserId()});

        new MyAsynTaskManager(getActivity(), new MyAsynTaskManager.LoadListener() {
            @Override
            public void onLoadComplete(String response) {
                // The reply is skipped if the fragment was detached while the request ran.
                if (getActivity() == null) return;
                try {
                    Log.e("Response", response);
                    JSONObject jsonobj = new JSONObject(response);
                    // A JSON null data value reads as the text "null" and is treated as no data.
                    String data = jsonobj.getString("data");
                    if (jsonobj.getString("message").trim().equals("success") && !data.equals("null")) {
                        JSONArray jsonarray = new JSONArray(data);
                        // Clearing before refilling keeps a reload from duplicating rows.
                        arraylist.clear();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject list = jsonarray.getJSONObject(i);
                            // An empty picture path stays empty; otherwise the relative path is
                            // appended to SERVER, so "img/a.jpg" becomes SERVER followed by
                            // "img/a.jpg".
                            String picture = list.getString("profilepicture");
                            arraylist.add(new Saved_List_Model(list.getString("ProductCollection"),
                                    list.getString("SearchTitle"), list.getString("SearchId"),
                                    list.getString("CreatedDate"),
                                    TextUtils.isEmpty(picture) ? "" : CarMa_Constants.SERVER + picture));
                        }
                        // Tells the RecyclerView that the whole data set changed, since rows may
                        // have been both removed and added.
                        savedlistadapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // JSON errors such as a missing key end here; entries added before the failure
                    // remain in arraylist.
                    Log.d(TAG, e.toString());
                    Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) return;
                // onError runs on the task's background thread, hence the post to the UI thread.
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
     * Returns true when a network is connected or connecting; it is checked both before loading
     * and before deleting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
