/*
 * Shows a list of cars parsed from the "json" extra, like SavedList_Result, with the toolbar title
 * chosen by the "FROM" extra. onCreate saves the raw JSON under "SearchJSONString" in the
 * "searchResult" preferences, replacing earlier data, then fills five string lists. It builds one
 * Search_Car_Sub_Model per "data" entry with image paths used unchanged, and notifies the adapter.
 * The title is set only after every row parses, because a "FROMSEARCH" title uses the last entry's
 * manufacturer and model.
 */
package com.db.carmatch.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.db.carmatch.R;
import com.db.carmatch.adapter.BestFive_Car_Adapter;
import com.db.carmatch.model.Search_Car_Sub_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCar_Result extends ActionBarActivity {
    private static String TAG = SearchCar_Result.class.getSimpleName();
    private Toolbar mToolbar;
    SharedPreferences sharedpreferences;

    ArrayList<String> specarr = new ArrayList<>();
    ArrayList<Search_Car_Sub_Model> arraylist = new ArrayList<>();

    BestFive_Car_Adapter searchcarsubAdapter;

    /**
     * Holds the top-level "ProductCollection" string; the key is required, since getString throws
     * when it is missing.
     */
    String KMPproductCollection = "";
    ArrayList<String> featurearr = new ArrayList<>();
    ArrayList<String> displayblockarr = new ArrayList<>();
    ArrayList<String> srpricearr = new ArrayList<>();
    ArrayList<String> srcityarr = new ArrayList<>();

    ListView recyclerView;
    ImageView img;
    /**
     * Overwritten by every "data" entry, so after the loop these hold the last entry's values, or
     * stay "" when "data" is empty.
     */
    String Manufacturer = "";
    String Model = "";

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_car_sub);

        Intent i = getIntent();
        String jsonString = i.getStringExtra("json");
        String coverpic = i.getStringExtra("coverpic");
        String from = i.getStringExtra("FROM");

        // clear() drops any JSON saved earlier by either result screen before this payload is
        // committed synchronously.
        sharedpreferences = getSharedPreferences("searchResult", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.putString("SearchJSONString", jsonString);
        editor.commit();
        System.out.println("SearchCar : " + jsonString);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Passes View.GONE as a third argument, which the two-argument constructor in
        // SavedList_Result does not.
        searchcarsubAdapter = new BestFive_Car_Adapter(this, arraylist,View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // No title is set here; it is set only after parsing succeeds, so a JSON error leaves the
        // default title.
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        recyclerView = (ListView) findViewById(R.id.recyclerView);

        LayoutInflater layoutInflaterhf = LayoutInflater.from(this);
        View headerView = layoutInflaterhf.inflate(R.layout.bestcars_header, null);
        // The header is added before setAdapter and takes list position 0 ahead of the adapter's
        // rows.
        recyclerView.addHeaderView(headerView);
        recyclerView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        recyclerView.setAdapter(searchcarsubAdapter);

        img=(ImageView)headerView.findViewById(R.id.carimg);
        // Picasso is called only for a non-empty URL; otherwise the layout's own image stays.
        if (coverpic != null && !TextUtils.isEmpty(coverpic)){
            Log.d(TAG,""+coverpic);
            Picasso.with(this)
                    .load(coverpic)
                    .placeholder(R.drawable.viewcar_place_holder)
                    .into(img);
        }else {
            Log.d(TAG,"Empty");
        }

        try {

            JSONObject jobj = new JSONObject(jsonString);

            // Each of these seven getJSONArray/getString calls throws when its key is absent,
            // which skips every row, the notify and the title.
            JSONArray jarray = jobj.getJSONArray("data");
            JSONArray specarray = jobj.getJSONArray("spec");
            JSONArray featurearray = jobj.getJSONArray("feature");
            JSONArray displayblockarray = jobj.getJSONArray("displayblock");
            JSONArray srpricearray = jobj.getJSONArray("showroomprice");
            JSONArray srcityarray = jobj.getJSONArray("showroomcity");
            KMPproductCollection = jobj.getString("ProductCollection");

            // Filled in source order; the list is new with this activity, so it starts empty.
            for (int s = 0; s < specarray.length(); s++) {
                String spec = specarray.getString(s);

                Log.e(TAG, spec);
                specarr.add(spec);
            }

            featurearr.clear();
            for (int s = 0; s < featurearray.length(); s++) {
                String feature = featurearray.getString(s);

                Log.e(TAG, feature);
                featurearr.add(feature);
            }

            displayblockarr.clear();
            for (int s = 0; s < displayblockarray.length(); s++) {
                String displayblock = displayblockarray.getString(s);

                Log.e(TAG, displayblock);
                displayblockarr.add(displayblock);
            }

            srpricearr.clear();
            for (int s = 0; s < srpricearray.length(); s++) {
                String showroomprice = srpricearray.getString(s);

                Log.e(TAG, showroomprice);
                srpricearr.add(showroomprice);
            }

            srcityarr.clear();
            for (int s = 0; s < srcityarray.length(); s++) {
                String showroomcity = srcityarray.getString(s);

                Log.e(TAG, showroomcity);
                srcityarr.add(showroomcity);
            }

            // Each entry becomes one row with a 1-based rank string, so the first entry is "1".
            for (int i1 = 0; i1 < jarray.length(); i1++) {

                JSONObject jsonObject = jarray.getJSONObject(i1);

                String ProductId = jsonObject.getString("ProductId");
                Manufacturer = jsonObject.getString("Manufacturer");
                Model = jsonObject.getString("Model");
                String Fuel = jsonObject.getString("Fuel");
                String PriceRange = jsonObject.getString("PriceRange");
                String Vairant = jsonObject.getString("Varient");
                String ImagePath= jsonObject.getString("profilepicture");
                Log.d(TAG, "" + ImagePath);

                // Unlike SavedList_Result, ImagePath is passed as stored, with no server prefix.
                // Example: PriceRange "3-4" becomes "INR 3-4 Lakhs".
                arraylist.add(new Search_Car_Sub_Model(ProductId, Manufacturer + " " + Model, "INR " + PriceRange + " Lakhs", Fuel, ImagePath, Vairant, i1 + 1 + "", specarr, featurearr, displayblockarr, srpricearr, srcityarr));
            }
            searchcarsubAdapter.notifyWithNewDataSet(arraylist);

            // "FROM" must be present, because equals is called on it. With "FROMSEARCH" and a last
            // entry of Manufacturer "A", Model "B", the title is "A B"; an empty "data" array
            // gives " ". Any other value, "FROMPRICERANGE" included, becomes the title itself.
            if (from.equals("FROMSEARCH")) {
                getSupportActionBar().setTitle(Manufacturer + " " + Model);
            }else if (from.equals("FROMPRICERANGE")) {
                getSupportActionBar().setTitle(from);
            }else {
                getSupportActionBar().setTitle(from);
            }

        }catch (JSONException e) {
            // Rows added before a parse error remain in arraylist, but the adapter is not notified
            // and the title is not set.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag=false;
        // Up arrow is treated as Back and consumed; anything else goes to the superclass.
        if(item.getItemId()== android.R.id.home){
            onBackPressed();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * True only for an active network that is connected or connecting; when getActiveNetworkInfo
     * returns null, the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
