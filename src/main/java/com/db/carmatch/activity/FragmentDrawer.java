package com.db.carmatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.utils.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The navigation drawer of Home_activity: items 0-5 and Login/Logout (6), with the profile header
 * of a logged in user.
 */
public class FragmentDrawer extends Fragment {

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public static TextView proname, promail;
    public static ImageView propic;
    public static Button mSettingbtn;

    private FragmentDrawerListener drawerListener;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View containerView;
    private ArrayList<String> items = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        proname = (TextView) layout.findViewById(R.id.proname);
        promail = (TextView) layout.findViewById(R.id.promail);
        propic = (ImageView) layout.findViewById(R.id.propic);
        mSettingbtn = (Button) layout.findViewById(R.id.settingbtn);
        mSettingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditProfile.class));
            }
        });

        PreferenceManager prefs = PreferenceManager.getInstance();
        if (prefs.getUserId() != null) {
            proname.setText(prefs.getFname() + " " + prefs.getLname());
            promail.setText(prefs.getEmailId());
            if (prefs.getImageUrl() != null && !TextUtils.isEmpty(prefs.getImageUrl())) {
                Picasso.with(getActivity()).load(prefs.getImageUrl()).placeholder(R.drawable.ic_profile).into(propic);
            }
        } else {
            mSettingbtn.setVisibility(View.GONE);
            proname.setVisibility(View.GONE);
            promail.setVisibility(View.GONE);
            propic.setVisibility(View.GONE);
        }

        int[] labels = {R.string.nav_item_0, R.string.nav_item_1, R.string.nav_item_2,
                R.string.nav_item_3, R.string.nav_item_4, R.string.nav_item_5};
        items.clear();
        for (int label : labels) {
            items.add(getString(label));
        }
        items.add("");
        updateLoginItem();
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.nav_drawer_row, items);
        ListView drawerList = (ListView) layout.findViewById(R.id.drawerList);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }
        });
        return layout;
    }

    // Item 6 logs a guest in and a logged in user out.
    private void updateLoginItem() {
        items.set(6, PreferenceManager.getInstance().getUserId() == null ? "Login" : "Logout");
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                updateLoginItem();
                adapter.notifyDataSetChanged();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }
}
