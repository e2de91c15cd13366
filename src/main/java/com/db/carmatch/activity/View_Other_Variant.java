/*
 * Shows a list of car variants built from a JSON string passed in the "json" intent extra, under a
 * header that loads an optional cover picture. The raw JSON is first saved in the private
 * "viewOtherVariants" preferences, replacing whatever was stored there. Each entry of the "data"
 * array becomes a Search_Car_Sub_Model row, and the spec, feature, display block, showroom price
 * and showroom city lists are parsed once and given to every row. The toolbar title ends up as the
 * variant name of the last row.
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
import com.db.carmatch.adapter.Other_Variants_Adapter;
import com.db.carmatch.model.Search_Car_Sub_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class View_Other_Variant extends ActionBarActivity{

    private Toolbar mToolbar;
    Other_Variants_Adapter searchcarsubAdapter;
    ListView recyclerView;
    SharedPreferences sharedpreferences;
    /**
     * These lists are parsed once and the same list objects are passed to every row model.
     */
    ArrayList<String> specarr = new ArrayList<String>();
    ArrayList<Search_Car_Sub_Model> arraylist = new ArrayList<Search_Car_Sub_Model>();
    String KMPproductCollection="";
    ArrayList<String> featurearr = new ArrayList<String>();
    ArrayList<String> displayblockarr = new ArrayList<String>();
    ArrayList<String> srpricearr = new ArrayList<String>();
    ArrayList<String> srcityarr = new ArrayList<String>();
    ImageView img;
    String Vairant="";
    private static String TAG = View_Other_Variant.class.getSimpleName();
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_car_sub);

        final Intent i = getIntent();

        String jsonString =i.getStringExtra("json");

        String coverpic = i.getStringExtra("coverpic");

        sharedpreferences = getSharedPreferences("viewOtherVariants", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Clearing first drops any earlier keys, so the file holds only the latest JSON; commit
        // writes synchronously.
        editor.clear();
        editor.putString("viewOtherVariantsJSONString", jsonString);
        editor.commit();


            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);

            // The adapter starts with the still empty arraylist and is refreshed after parsing.
            searchcarsubAdapter = new Other_Variants_Adapter(this, arraylist);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);


        recyclerView = (ListView) findViewById(R.id.recyclerView);
        LayoutInflater layoutInflaterhf = LayoutInflater.from(this);
        View headerView = layoutInflaterhf.inflate(R.layout.bestcars_header, null);
        // The header is added before setAdapter; positions reported by the ListView count the
        // header as position 0.
        recyclerView.addHeaderView(headerView);
        recyclerView.setChoiceMode(recyclerView.CHOICE_MODE_SINGLE);
        recyclerView.setAdapter(searchcarsubAdapter);
        img = (ImageView) headerView.findViewById(R.id.carimg);
            // A null or empty cover picture leaves the header image as laid out; otherwise Picasso
            // shows the placeholder until the image loads.
            if(coverpic!=null&&!TextUtils.isEmpty(coverpic)){
                Log.d(TAG,coverpic+"");
                Picasso.with(View_Other_Variant.this)
                        .load(coverpic)
                        .placeholder(R.drawable.viewcar_place_holder)
                        .into(img);
            }else{
                Log.d(TAG,"Empty");
            }


            // A missing key or malformed JSON throws JSONException, which skips the rest of
            // parsing, the adapter refresh and the title.
            try {
                JSONObject jobj = new JSONObject(jsonString);
                JSONArray jarray = jobj.getJSONArray("data");

                JSONArray specarray = jobj.getJSONArray("spec");
                JSONArray featurearray = jobj.getJSONArray("feature");
                JSONArray displayblockarray = jobj.getJSONArray("displayblock");
                JSONArray srpricearray = jobj.getJSONArray("showroomprice");
                JSONArray srcityarray = jobj.getJSONArray("showroomcity");
                KMPproductCollection = jobj.getString("ProductCollection");

                for (int j = 0; j < specarray.length(); j++) {
                    String spec = specarray.getString(j);
                    Log.e(TAG, spec);
                    specarr.add(spec);
                }

                featurearr.clear();
                for (int j = 0; j < featurearray.length(); j++) {
                    String feature = featurearray.getString(j);
                    Log.e(TAG, feature);
                    featurearr.add(feature);
                }

                displayblockarr.clear();
                for (int j = 0; j < displayblockarray.length(); j++) {
                    String displayblock = displayblockarray.getString(j);
                    Log.e(TAG, displayblock);
                    displayblockarr.add(displayblock);
                }

                srpricearr.clear();
                for (int j = 0; j < srpricearray.length(); j++) {
                    String showroomprice = srpricearray.getString(j);
                    Log.e(TAG, showroomprice);
                    srpricearr.add(showroomprice);
                }

                srcityarr.clear();
                for (int j = 0; j < srcityarray.length(); j++) {
                    String showroomcity = srcityarray.getString(j);
                    Log.e(TAG, showroomcity);
                    srcityarr.add(showroomcity);
                }

                for (int j = 0; j < jarray.length(); j++) {

                    JSONObject jsonObject = jarray.getJSONObject(j);

                    String ProductId = jsonObject.getString("ProductId");
                    String Manufacturer = jsonObject.getString("Manufacturer");
                    String Model = jsonObject.getString("Model");
                    String Fuel = jsonObject.getString("Fuel");
                    String PriceRange = jsonObject.getString("PriceRange");
                    Vairant = jsonObject.getString("Varient");
                    String ImagePath = jsonObject.getString("profilepicture");
                    Log.d(TAG, "" + ImagePath);

                    // Each row gets "Manufacturer Model" as its name, a price such as "INR 5.2-7.8
                    // Lakhs" for PriceRange "5.2-7.8", and a 1-based serial, so the first entry
                    // gets "1".
                    arraylist.add(new Search_Car_Sub_Model(ProductId, Manufacturer + " " + Model, "INR " + PriceRange + " Lakhs", Fuel, ImagePath, Vairant,String.valueOf(j+1),specarr,featurearr,displayblockarr,srpricearr,srcityarr));


                }
                searchcarsubAdapter.notifyWithNewDataSet(arraylist);
                // Vairant holds the last row's "Varient", or "" when "data" is empty.
                getSupportActionBar().setTitle(Vairant);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
