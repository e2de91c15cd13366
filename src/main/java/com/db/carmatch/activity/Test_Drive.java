package com.db.carmatch.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.adapter.TestDrive_Adapter;
import com.db.carmatch.model.Test_Drive_Model;
import com.db.carmatch.utils.CarMa_Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dealers of a make in the chosen city (extra "response", the GetDealerDetails answer) for a
 * test drive of the extras "model" and "variant".
 */
public class Test_Drive extends ActionBarActivity {

    ArrayList<Test_Drive_Model> list = new ArrayList<Test_Drive_Model>();
    private static String TAG = Test_Drive.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_drive);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Test Drive");

        String model = getIntent().getStringExtra("model");
        String variant = getIntent().getStringExtra("variant");
        try {
            JSONArray data = new JSONObject(getIntent().getStringExtra("response")).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject dealer = data.getJSONObject(i);
                list.add(new Test_Drive_Model(dealer.getString("DealerId"), dealer.getString("DealerName"),
                        dealer.getString("Address"), dealer.getString("PhoneNumber"),
                        CarMa_Constants.SERVER + dealer.getString("ProductImage"), model, variant));
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            Toast.makeText(this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
        }

        ListView dealerlist = (ListView) findViewById(R.id.testdrive_list);
        dealerlist.setAdapter(new TestDrive_Adapter(this, list));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
