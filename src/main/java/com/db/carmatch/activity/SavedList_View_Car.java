/*
 * Shows the ratings of one car, chosen by the "ProductId" extra, by searching the JSON that a
 * result screen saved under "SearchJSONString" in the "searchResult" preferences. onCreate scans
 * every "data" entry, and for each whose ProductId matches, adds eight label/score/"5" rows. Only
 * after parsing does it create the grid adapter, so the adapter receives the finished list. A
 * header built from the "ProductName", "rateINR" and "FuelDisp" extras sits above the grid. On a
 * JSON error the screen still opens, with whatever rows were added before the failure.
 */
package com.db.carmatch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.adapter.View_Car_Grid_Adapter;
import com.db.carmatch.model.View_Car_Model;
import com.db.carmatch.utils.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedList_View_Car extends ActionBarActivity {
    private static String TAG = SavedList_View_Car.class.getSimpleName();
    private Toolbar mToolbar;
    SharedPreferences sharedpreferences;

    GridViewWithHeaderAndFooter recyclerView;

    View_Car_Grid_Adapter viewcarAdapter;

    TextView view_car_header, VcRupee, VcFuel;

    /**
     * Defaults to "", but getStringExtra replaces these with null when an extra is absent.
     */
    private String ProductId = "", ProductName = "", rateINR = "", Fuel = "";
    private String ProductImage = "";

    ArrayList<View_Car_Model> arraylist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_car);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        Intent i = getIntent();

        ProductId = i.getStringExtra("ProductId");
        // "ProductId" must be supplied, since it is later compared with ProductId.equals inside
        // the loop.
        Log.d(TAG,ProductId);
        ProductName = i.getStringExtra("ProductName");
        rateINR = i.getStringExtra("rateINR");
        Fuel = i.getStringExtra("FuelDisp");

        sharedpreferences = getSharedPreferences("searchResult", Context.MODE_PRIVATE);
        // The null default covers the case where no result screen has stored data yet.
        String jsonString = sharedpreferences.getString("SearchJSONString", null);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("View Car");
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        try {
            JSONObject jobj = new JSONObject(jsonString);

            sharedpreferences.edit().clear();

            JSONArray jarray = jobj.getJSONArray("data");
            // Every entry is checked, not just the first match: duplicate ProductIds add eight
            // more rows each, and no match leaves the grid empty.
            for (int i1 = 0; i1 < jarray.length(); i1++) {

                JSONObject jsonObject = jarray.getJSONObject(i1);

                String jProductId = jsonObject.getString("ProductId");

                if(ProductId.equals(jProductId)) {

                    // All nine fields are read before any row is added, so a matching entry
                    // missing one of them throws here and adds none of its rows.
                    String Safety = jsonObject.getString("Safety");
                    String ExteriorDesign = jsonObject.getString("ExteriorDesign");
                    String Interiors = jsonObject.getString("Interiors");
                    String DrivingEnthusiasm = jsonObject.getString("DrivingEnthusiasm");
                    String RearSeatComfort = jsonObject.getString("RearSeatComfort");
                    String Performance = jsonObject.getString("Performance");
                    String MaintenanceFriendly = jsonObject.getString("MaintenanceFriendly");
                    String ResaleValue = jsonObject.getString("ResaleValue");
                    ProductImage = jsonObject.getString("ProductImage");

                    // Each row is label, score as stored and the out-of value "5".
                    arraylist.add(new View_Car_Model("Safety", Safety, "5"));
                    arraylist.add(new View_Car_Model("Ext.Design", ExteriorDesign, "5"));
                    arraylist.add(new View_Car_Model("Int.Design", Interiors, "5"));
                    arraylist.add(new View_Car_Model("Enthusiasm", DrivingEnthusiasm, "5"));
                    arraylist.add(new View_Car_Model("Rear Seat", RearSeatComfort, "5"));

                    // An empty Performance score still yields a row, shown as "-" out of "-", so a
                    // matching car always contributes eight rows.
                    if (!Performance.isEmpty()) {
                        arraylist.add(new View_Car_Model("Performance", Performance, "5"));
                    } else {
                        arraylist.add(new View_Car_Model("Performance", "-", "-"));
                    }

                    arraylist.add(new View_Car_Model("Maintenance", MaintenanceFriendly, "5"));
                    arraylist.add(new View_Car_Model("ResaleValue", ResaleValue, "5"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        recyclerView = (GridViewWithHeaderAndFooter) findViewById(R.id.recyclerView);
        // Created after parsing, so the adapter gets the complete list without a later notify.
        viewcarAdapter = new View_Car_Grid_Adapter(this, arraylist);

        LayoutInflater layoutInflaterhf = LayoutInflater.from(this);
        View headerView = layoutInflaterhf.inflate(R.layout.view_car_header, null);
        view_car_header = (TextView) headerView.findViewById(R.id.header);
        VcRupee = (TextView) headerView.findViewById(R.id.vcrupee);
        VcFuel = (TextView) headerView.findViewById(R.id.vcfuel);
        view_car_header.setText(ProductName);
        VcRupee.setText(rateINR);
        // The " - 17 Kmpl" text is fixed and appended to the fuel name, e.g. "Diesel - 17 Kmpl"; a
        // missing extra shows as "null - 17 Kmpl" through string concatenation.
        VcFuel.setText(Fuel + " - 17 Kmpl");

        // Header is attached before setAdapter, matching the order used for the ListView screens.
        recyclerView.addHeaderView(headerView);

        recyclerView.setAdapter(viewcarAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow acts as Back and is consumed; other items are left to the superclass.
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
}
