/*
 * Loads the logged-in user's favourite cars and shows them in a vertical RecyclerView, where a row
 * can be swiped either way to delete it after a confirmation dialog. onCreateView starts the
 * request only when a network is present. A "success" reply is parsed into five shared string
 * lists plus one model per car, and the raw reply is cached in shared preferences. The list fields
 * live on the fragment and are cleared before each refill, so a repeated load replaces their
 * contents instead of appending to them.
 */
package com.db.carmatch.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.adapter.FavoriteCar_Adapter;
import com.db.carmatch.adapter.SwipeableRecyclerViewTouchListener;
import com.db.carmatch.model.Search_Car_Sub_Model;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavouriteCarsFragment extends Fragment {

    View faview;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    FavoriteCar_Adapter searchcarsubAdapter;
    /**
     * Backing data for the adapter, one entry per favourite car in reply order.
     */
    ArrayList<Search_Car_Sub_Model> arraylist = new ArrayList<Search_Car_Sub_Model>();
    /**
     * String lists copied from the reply's spec, feature, displayblock, showroomprice and
     * showroomcity arrays. The same list objects are given to every car model.
     */
    ArrayList<String> specarr = new ArrayList<String>();
    ArrayList<String> featurearr = new ArrayList<String>();
    ArrayList<String> displayblockarr = new ArrayList<String>();
    ArrayList<String> srpricearr = new ArrayList<String>();
    ArrayList<String> srcityarr = new ArrayList<String>();
    /**
     * Holds the reply's "message" first, then is overwritten with the "data" text inside the
     * success branch.
     */
    String favcarMessage="";
    /**
     * Preference file "searchResult", opened in the success branch to cache the raw reply.
     */
    SharedPreferences sharedpreferences;
    private Toolbar mToolbar;
    Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        faview = inflater.inflate(R.layout.favourite_cars, container, false);

        layoutManager = new LinearLayoutManager(getActivity());



        // The layout manager must be attached before the adapter is set in the async callback, or
        // the list cannot lay out.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) faview.findViewById(R.id.recyclerView1);
        recyclerView.setLayoutManager(layoutManager);

        // Offline, the list stays empty and no request is made; a later visit that recreates the
        // view tries again.
        if (isOnline()) {

            FavouriteCarAsyncTask();// loading view
        }
        else {
            Toast.makeText(getActivity(), "No Network Found..!", Toast.LENGTH_SHORT).show();
        }

        return faview;
    }






    /**
     * Registers the request parameters with the action name and stored user id, then starts the
     * task that parses the reply.
     */
    public void FavouriteCarAsyncTask() {
        MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/cars.php",
                new String[]{"action", "UserId"},
                new String[]{"GetFavouriteList", PreferenceManager.getInstance()
                        .getUserId()});

        new MyAsynTaskManager(getActivity(),new MyAsynTaskManager.LoadListener() {
            @Override
            public void onLoadComplete(String jsonResponse) {
                // Returns early once the fragment is detached, since parsing touches the activity,
                // its preferences and its toasts.
                if (getActivity() == null) return;

                try {
                    Log.e("Response", jsonResponse);
                    JSONObject jsonobj= new JSONObject(jsonResponse);

                    favcarMessage = jsonobj.getString("message");

                    // Any other message falls through to the toast branches at the bottom; they
                    // still compare the original message text, because the overwrite below only
                    // happens here.
                    if(favcarMessage.trim().equals("success")){

                    // "data" is read as a string holding a JSON array, and it is parsed into a
                    // JSONArray further down. The five getJSONArray calls after it run before the
                    // empty check, so a success reply missing any of those arrays ends in the
                    // catch block even when it has no cars.
                    favcarMessage = jsonobj.getString("data");

                        //spec

                        JSONArray specarray = jsonobj.getJSONArray("spec");
                        //feature

                        JSONArray featurearray = jsonobj.getJSONArray("feature");
                        //disblock

                        JSONArray displayblockarray = jsonobj.getJSONArray("displayblock");
                        //showroomprice

                        JSONArray srpricearray = jsonobj.getJSONArray("showroomprice");
                        //showroomcity

                        JSONArray srcityarray = jsonobj.getJSONArray("showroomcity");

                    // A JSON null "data" value comes back from getString as the text "null", which
                    // is treated as no favourites and shows "No data found!".
                    if(!favcarMessage.equals("null") && favcarMessage !=null) {

                        JSONArray jsonarray = new JSONArray(favcarMessage);

                        // Clears every key in "searchResult" and stores the whole raw reply under
                        // "SearchJSONString". commit writes to disk synchronously, before the
                        // lists are built.
                        sharedpreferences = getActivity().getSharedPreferences("searchResult",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.clear();
                        editor.putString("SearchJSONString", jsonResponse);
                        editor.commit();



                        // Each of the five lists is cleared and then refilled in reply order, one
                        // string per array element. Each value is also logged.
                        specarr.clear();
                        for (int j = 0; j < specarray.length(); j++) {
                            String spec = specarray.getString(j);

                            Log.e("", spec);
                            specarr.add(spec);
                        }

                        featurearr.clear();
                        for (int j = 0; j < featurearray.length(); j++) {
                            String feature = featurearray.getString(j);

                            Log.e("", feature);
                            featurearr.add(feature);
                        }
                        //disblock

                        displayblockarr.clear();
                        for (int j = 0; j < displayblockarray.length(); j++) {
                            String displayblock = displayblockarray.getString(j);

                            Log.e("", displayblock);
                            displayblockarr.add(displayblock);
                        }

                        //showroomprice

                        srpricearr.clear();
                        for (int j = 0; j < srpricearray.length(); j++) {
                            String showroomprice = srpricearray.getString(j);

                            Log.e("", showroomprice);
                            srpricearr.add(showroomprice);
                        }

                        //showroomcity

                        srcityarr.clear();
                        for (int j = 0; j < srcityarray.length(); j++) {
                            String showroomcity = srcityarray.getString(j);

                            Log.e("", showroomcity);
                            srcityarr.add(showroomcity);

                        }

                        // Rebuilds the car list from scratch, one model per element of the data
                        // array.
                        arraylist.clear();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject = jsonarray.getJSONObject(i);

                            // A car object missing any of these keys throws and aborts the whole
                            // list through the catch block. No row is shown, since the adapter is
                            // only set after the loop.
                            String ProductId = jsonObject.getString("ProductId");
                            String Manufacturer = jsonObject.getString("Manufacturer");
                            String Model = jsonObject.getString("Model");
                            String Fuel = jsonObject.getString("Fuel");
                            String PriceRange = jsonObject.getString("PriceRange");
                            String Varient = jsonObject.getString("Varient");
                            String ImagePath = jsonObject.getString("profilepicture");
                            Log.d("", "" + ImagePath);
                            String append = "https://203.0.113.10/carmatch/";
                            // Builds the display fields: title "Manufacturer Model", and a price
                            // such as PriceRange "5-7" giving "INR 5-7 Lakhs". The image URL is
                            // the server base path plus profilepicture, and the label is the
                            // 1-based index, for example "1" for the first car. Every model shares
                            // the same five list objects.
                            arraylist.add(new Search_Car_Sub_Model(ProductId, Manufacturer + " " + Model,
                                    "INR " + PriceRange + " Lakhs",
                                    Fuel, append + ImagePath, Varient, String.valueOf(i + 1), specarr,
                                    featurearr, displayblockarr, srpricearr, srcityarr));


                        }



                        // A new adapter is created on every successful load rather than updating
                        // an existing one.
                        searchcarsubAdapter = new FavoriteCar_Adapter(getActivity(), arraylist);
                        recyclerView.setAdapter(searchcarsubAdapter);

                        // Both swipe directions behave the same: a confirmation dialog, then
                        // deletion of the swiped positions.
                        SwipeableRecyclerViewTouchListener swipeTouchListener =  new SwipeableRecyclerViewTouchListener
                                (recyclerView,

                                        new SwipeableRecyclerViewTouchListener.SwipeListener() {
                                            @Override
                                            public boolean canSwipe(int position) {
                                                // Every row can be swiped.
                                                return true;
                                            }

                                            @Override
                                            public void onDismissedBySwipeLeft(RecyclerView recyclerView, final int[]
                                                    reverseSortedPositions) {
                                                // Deletion waits for the user's confirmation; the
                                                // dialog uses the activity as its context.
                                                new AlertDialog.Builder(getActivity())
                                                        .setTitle("Delete")
                                                        .setMessage("Are you sure to delete this from your favorties?")
                                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Rows are removed only when a network is present;
                                                                // offline, the data is left unchanged and only a
                                                                // toast is shown.
                                                                if (isOnline()) {
                                                                    // Each position passed in by the swipe listener is
                                                                    // deleted from the adapter in the order given, with
                                                                    // a per-item removal notice.
                                                                    for (int position : reverseSortedPositions) {

                                                                        searchcarsubAdapter.delete(position);
                                                                        searchcarsubAdapter.notifyItemRemoved(position);

                                                                    }
                                                                }
                                                                else{
                                                                    Toast.makeText(getActivity(),"No Network..!"
                                                                            ,Toast.LENGTH_SHORT).show();
                                                                }
                                                                // Runs whether or not anything was deleted, so every
                                                                // row is rebound to the adapter's current data.
                                                                searchcarsubAdapter.notifyDataSetChanged();


                                                            }
                                                        })
                                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                // Closes the dialog without touching the adapter.
                                                                dialog.cancel();
                                                            }
                                                        }).show();

                                            }

                                            @Override
                                            public void onDismissedBySwipeRight(RecyclerView recyclerView, final int[]
                                                    reverseSortedPositions) {


                                                // Same confirmation and deletion steps as the left
                                                // swipe.
                                                new AlertDialog.Builder(getActivity())
                                                        .setTitle("Delete")
                                                        .setMessage("Are you sure to delete this from your favorties?")
                                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                if (isOnline()) {
                                                                    for (int position : reverseSortedPositions) {

                                                                        searchcarsubAdapter.delete(position);
                                                                        searchcarsubAdapter.notifyItemRemoved(position);

                                                                    }
                                                                }
                                                                else{
                                                                    Toast.makeText(getActivity(),"No Network..!"
                                                                            ,Toast.LENGTH_SHORT).show();
                                                                }
                                                                searchcarsubAdapter.notifyDataSetChanged();


                                                            }
                                                        })
                                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                dialog.cancel();
                                                            }
                                                        }).show();

                                            }
                                        });

                        // The swipe listener only takes effect once it is attached to the
                        // RecyclerView here.
                        recyclerView.addOnItemTouchListener(swipeTouchListener);
                    }else {
                        // Reached when "data" is the text "null".
                        Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT) .show();
                    }
                } else if (favcarMessage.trim().equals("FavouriteExists")) {
                        // The server's "FavouriteExists" message is shown to the user as "No
                        // Favourite Exists".
                        Toast.makeText(getActivity(), "No Favourite Exists", Toast.LENGTH_SHORT).show();
                    }else if (favcarMessage.trim().equals("Failed")) {
                        Toast.makeText(getActivity(), "No data found!", Toast .LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(getActivity(), "Something went wrong..!", Toast
                                .LENGTH_SHORT)
                                .show();
                    }

                }catch (Exception e) {
                    // Catches JSON errors from missing keys, wrong types or unparsable text
                    // anywhere in the success branch.
                    Log.d("onLoad Exception(s)", e.toString());
                    Toast.makeText(getActivity(), "Something went wrong, please try again " + "later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();


                }



            }

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) return;

                // The error toast is posted through runOnUiThread rather than shown directly.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Something went wrong, please try again " + "later", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        }).execute();}

    /**
     * Returns true when an active network exists and is connected or connecting; a null active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else
            return false;
    }

}
