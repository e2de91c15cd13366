/*
 * Shows a list of cars parsed from the JSON string in the launching Intent's "json" extra, with a
 * header image from "coverpic" and the toolbar title from "title". onCreate first saves the raw
 * JSON in the "searchResult" preferences under "SearchJSONString", where SavedList_View_Car reads
 * it back to find one car by ProductId. It then copies five top-level string arrays into lists and
 * builds one Search_Car_Sub_Model per "data" entry, handing the same list objects to every row.
 * Finally it tells the adapter about the finished list.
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

public class SavedList_Result extends ActionBarActivity {
    private static String TAG = SavedList_Result.class.getSimpleName();
    private Toolbar mToolbar;
    /**
     * Handle on the "searchResult" preferences file, which holds at most the last JSON string
     * written by this screen or SearchCar_Result.
     */
    SharedPreferences sharedpreferences;

    /**
     * Row list: this same instance is given to the adapter's constructor and later to
     * notifyWithNewDataSet.
     */
    ArrayList<Search_Car_Sub_Model> arraylist = new ArrayList<>();
    /**
     * These five lists are filled once per onCreate, and the same instances are passed into every
     * row's model rather than one set per row.
     */
    ArrayList<String> specarr = new ArrayList<>();
    ArrayList<String> featurearr = new ArrayList<>();
    ArrayList<String> displayblockarr = new ArrayList<>();
    ArrayList<String> srpricearr = new ArrayList<>();
    ArrayList<String> srcityarr = new ArrayList<>();

    BestFive_Car_Adapter searchcarsubAdapter;

    ImageView img;
    ListView recyclerView;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_car_sub);

        Intent i = getIntent();
        String jsonString = i.getStringExtra("json");
        String Title = i.getStringExtra("title");
        String coverpic = i.getStringExtra("coverpic");

        sharedpreferences = getSharedPreferences("searchResult", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // clear() empties the whole preferences file, so only the current JSON remains; commit()
        // writes synchronously before parsing starts.
        editor.clear();
        editor.putString("SearchJSONString", jsonString);
        editor.commit();

        // Prints the full JSON payload to standard output.
        System.out.println("SearchCar : " + jsonString);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Built while arraylist is still empty; rows are added after parsing and announced with
        // notifyWithNewDataSet.
        searchcarsubAdapter = new BestFive_Car_Adapter(this, arraylist);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // A missing "title" extra leaves the title null.
        getSupportActionBar().setTitle(Title);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        recyclerView = (ListView) findViewById(R.id.recyclerView);

        LayoutInflater layoutInflaterhf = LayoutInflater.from(this);
        // Inflating with a null parent means the header root's layout params from XML are not
        // applied.
        View headerView = layoutInflaterhf.inflate(R.layout.bestcars_header, null);
        // The header is added before setAdapter, which ListView requires on releases before
        // KitKat; it also occupies list position 0 ahead of the adapter's rows.
        recyclerView.addHeaderView(headerView);
        recyclerView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        recyclerView.setAdapter(searchcarsubAdapter);
        img=(ImageView)headerView.findViewById(R.id.carimg);
        // Picasso is only asked to load when the extra is non-empty; otherwise the header keeps
        // what the layout sets.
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

            // getJSONArray throws when a key is missing or not an array, so all six keys are
            // required; if any is absent, no row is built.
            JSONArray jarray = jobj.getJSONArray("data");
            JSONArray specarray = jobj.getJSONArray("spec");
            JSONArray featurearray = jobj.getJSONArray("feature");
            JSONArray displayblockarray = jobj.getJSONArray("displayblock");
            JSONArray srpricearray = jobj.getJSONArray("showroomprice");
            JSONArray srcityarray = jobj.getJSONArray("showroomcity");

            Log.e(TAG,specarray.length()+"=====================");
            Log.d(TAG+"jarray size is:",jarray.length()+"");
            specarr.clear();
            // Each element is read with getString and logged before being stored, keeping the
            // source order.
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


            // Rows follow the order of the "data" array; the 1-based index becomes the row's rank
            // string, so the third entry gets "3".
            for (int i1 = 0; i1 < jarray.length(); i1++) {

                JSONObject jsonObject = jarray.getJSONObject(i1);

                String ProductId = jsonObject.getString("ProductId");
                String Manufacturer = jsonObject.getString("Manufacturer");
                String Model = jsonObject.getString("Model");
                String Fuel = jsonObject.getString("Fuel");
                String PriceRange = jsonObject.getString("PriceRange");
                // getString throws when a key is missing, so one entry lacking any of these seven
                // fields ends the loop and skips the notify call.
                String Vairant = jsonObject.getString("Varient");
                String ImagePath= jsonObject.getString("profilepicture");
                Log.d(TAG, "" + ImagePath);

                // Saved image paths are relative to the server root
                String append = "https://203.0.113.10/carmatch/";
                // Example: Manufacturer "A", Model "B", PriceRange "5-7" give the name "A B" and
                // the price "INR 5-7 Lakhs"; the fixed prefix already ends with a slash, so
                // ImagePath is joined as is.
                arraylist.add(new Search_Car_Sub_Model(ProductId, Manufacturer + " " + Model, "INR " + PriceRange + " Lakhs", Fuel, append+ImagePath, Vairant, i1 + 1 + "", specarr, featurearr, displayblockarr, srpricearr, srcityarr));
            }

            // Runs only when every entry parsed; the adapter gets the full list in one call.
            searchcarsubAdapter.notifyWithNewDataSet(arraylist);

        }catch (JSONException e) {
            // On a parse error the stack trace is printed, rows added before the failure stay in
            // arraylist, and the adapter is not notified.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag=false;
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
     * Returns true only when getActiveNetworkInfo reports a network that is connected or
     * connecting; with no default network it returns null and the result is false.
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
