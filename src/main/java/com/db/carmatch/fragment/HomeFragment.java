/*
 * Builds the home screen from a four-page ViewPager driven by a SlidingTabLayout strip. The pager
 * and tab strip are kept in static fields. When a page is selected, the static notifier of the
 * matching tab is called so that page can refresh itself. It also creates three dialog adapters
 * over empty lists that other code in the class can fill.
 */
package com.db.carmatch.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.db.carmatch.R;
import com.db.carmatch.activity.SlidingTabLayout;
import com.db.carmatch.adapter.ConstructionAdapter;
import com.db.carmatch.adapter.ReadMyMindAdapter;
import com.db.carmatch.adapter.Fuel_Adapter;
import com.db.carmatch.adapter.Trans_Dialog_Adapter;
import com.db.carmatch.adapter.ViewPagerAdapter;
import com.db.carmatch.model.Construction_model;
import com.db.carmatch.model.Fuel_Model;

import java.util.ArrayList;

public class HomeFragment extends Fragment{



    ViewPagerAdapter adapter;
    /**
     * Static, so they point at the most recently created home view.
     */
    public static SlidingTabLayout tabs;
    public static ViewPager pager;
    /**
     * The four titles must match Numboftabs, which is passed to the pager adapter alongside them.
     */
    CharSequence Titles[]={"Car Matcher","Read My Mind","Search Cars","Curated lists"};
    int Numboftabs =4;
    public static int mTabbarHeight;
    AlertDialog dialog;
    String TAG="CarMa_Home_Fragment";
    ArrayList<String> comboseekarraylist=new ArrayList<String>();
    ArrayList<Construction_model> conarraylist=new ArrayList<Construction_model>();
    ArrayList<Fuel_Model> fuelarraylist=new ArrayList<Fuel_Model>();
    ArrayList<String> transarraylist=new ArrayList<String>();
    ArrayList<Construction_model> box=new ArrayList<Construction_model>();

    /**
     * Selection indexes for the budget, construction, fuel and transmission choices; all start at
     * 0.
     */
    int budgetposi=0,dynconposi=0,fuelposi=0,transposi=0;
    ListView dialoglist;
    Fuel_Adapter fueldialogadapter;
    ConstructionAdapter condialogadapter;
    Trans_Dialog_Adapter transdialogadapter;
    String contentString="",budgetadap="",conadap="",transadap="",condata="",transdata="",fueldata="",constr="",conimgpath="",transtr="",fuelstr="",fuelid="",
            conmessage="",prioritizedata="";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.home, container, false);

        adapter =  new ViewPagerAdapter(getChildFragmentManager(),Titles,Numboftabs);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // With four pages, a limit of 3 keeps every other page alive, so no tab is destroyed and
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);


        pager.setCurrentItem(0);


        tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);

        mTabbarHeight = tabs.getHeight();
        // Center the tabs in the layout
        tabs.setDistributeEvenly(true);

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // The same colour is returned for every position, so all tabs share one indicator
                // colour.
                return getResources().getColor(R.color.selected_tab_bar);
            }
        });

        // Setting the ViewPager For the SlidingTabLayout
        tabs.setViewPager(pager);
        // Brings the selected tab up to date; Search Cars loads its manufacturers here.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each notifier is static and may still be null before its page has set it, hence
                // the null checks. Index 0 is Car Matcher, 1 Read My Mind, 2 Search Cars; index 3,
                // Curated lists, has no notifier.
                if (position == 0 && CarMatcherFragment.bugetNotifier != null) CarMatcherFragment.bugetNotifier.notifier();
                if (position == 1 && ReadMyMindAdapter.readmyMindInsideNotifier != null) ReadMyMindAdapter.readmyMindInsideNotifier.insideNotifier();
                if (position == 2 && SearchCarFragment.searchCarNotifier != null) SearchCarFragment.searchCarNotifier.carnotifier();
            }
        });


        // The adapters wrap the fragment's list fields, which are still empty at this point.
        condialogadapter =new ConstructionAdapter(getActivity(),conarraylist);
        fueldialogadapter = new Fuel_Adapter(getActivity(),fuelarraylist);
        transdialogadapter = new Trans_Dialog_Adapter(getActivity(),transarraylist);


        return rootView;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


}
