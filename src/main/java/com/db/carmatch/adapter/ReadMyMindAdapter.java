/*
 * Runs a question pager in which each page offers two labelled choices, and a tap can add to one
 * of five static scores before the pager moves on; page 9 is treated as the last question. On that
 * page the list header becomes a summary form with budget, construction, fuel and transmission
 * rows and a five-step fuel-economy bar. BudgetMyAsync fills the form by loading the budget
 * brackets and option lists, then chains into CTFMyAsync, which reloads the options for the
 * selected bracket. Picking a budget row or calling insideNotifier also triggers that reload. Each
 * row opens an AlertDialog whose result comes back through static fields and the header TextViews,
 * which the match button reads before readSender posts everything and opens BestFive_Cars. Every
 * request is staged with a static MyAsynTaskManager setup call right before its task is executed.
 */
package com.db.carmatch.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.component.ComboSeekBar;
import com.db.carmatch.fragment.ReadMyMindFragment;
import com.db.carmatch.interfaces.ReadmyMindInsideNotifier;
import com.db.carmatch.model.Construction_model;
import com.db.carmatch.model.Fuel_Model;
import com.db.carmatch.utils.AnalyticsCategories;
import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the question pages to a ViewPager and also answers insideNotifier calls; much of its
 * state is static, so it is shared by every page and by any other instance.
 */
public class ReadMyMindAdapter extends PagerAdapter implements ReadmyMindInsideNotifier {

    /**
     * These view fields are reassigned each time instantiateItem runs, so click listeners that
     * read them act on the views of the page built most recently, not necessarily on their own
     * page.
     */
    TextView tv1;
    Button bt1, bt2;
    LinearLayout mainlinlay, btnmain;
    RelativeLayout match_btn, reset_btn, match_main;
    CardView matchcardview;

    /**
     * Holds whichever of the four dialogs was created last; a Budget_Adapter row click dismisses
     * it, which closes the budget dialog while that one is open.
     */
    public static AlertDialog dialog;
    LayoutInflater inflater;
    /**
     * Budget brackets as "from-to" strings, such as "5-10"; BudgetMyAsync refills the list, and
     * insideNotifier uses an empty list as the signal to do a full load.
     */
    public static ArrayList<String> budgetarraylist = new ArrayList<>();
    public static Budget_Adapter budgetadapter;
    /**
     * The five scores: zeroed when page 0 is built, raised by valCounter and by the last-page
     * bonus, then sent by readSender.
     */
    static int design, safetyFeaturesCount, drivingPleasureCount, utilitySpaceCount, rearSeatComfortCount;
    ListView rmmlistview;
    TextView budgettv;
    LinearLayout mBudmainrellay, mConmainrellay, mDynConmainrellay, mTransmainrellay;
    /**
     * conindexvalue is bound to the dynconindexvalue view and shows the construction choice, while
     * fuelindexvalue is bound to the conindexvalue view and shows the fuel. The match button reads
     * construction and transmission from these texts.
     */
    public static TextView indexvalue, conindexvalue, fuelindexvalue, transindexvalue;
    /**
     * Static, so the transmission names are shared with any other instance and cleared by either
     * loader.
     */
    public static ArrayList<String> transarraylist = new ArrayList<>();
    /**
     * fuelposi indexes fuelarraylist for the fuel id the match button sends; transposi only tracks
     * the dialog, because transmission is sent from the label text. This class only ever sets
     * dynconposi to 0.
     */
    public static int dynconposi = 0, fuelposi = 0, transposi = 0;
    Context context;
    /**
     * Set to this adapter whenever a page is built, so callers of the static hook reach the
     * adapter that built the latest page.
     */
    public static ReadmyMindInsideNotifier readmyMindInsideNotifier;
    ConstructionAdapter condialogadapter;
    Fuel_Adapter_Rmm fueldialogadapter;
    Trans_Dialog_Adapter_Rmm transdialogadapter;
    ListView dialoglist;
    CarMatcherFragment_Adapter adapter;

    String part1 = "", part2 = "";

    String TAG = "CarMa_RMMAdapter";

    /**
     * constr and conimgpath are scratch fields filled per row inside the loader loops; checkdata
     * reads constr, so constr must be assigned before each checkdata call.
     */
    String condata = "", transdata = "", fueldata = "", constr = "", conimgpath = "", transtr = "", fuelstr = "", fuelid = "";
    String budjetProgress = "";
    String Fuelparam = "", Consparam = "", Transparam = "";
    String message = "", respResult = "";
    /**
     * Per-instance lists that both loaders clear and refill, and that the construction and fuel
     * dialog adapters display.
     */
    ArrayList<Construction_model> conarraylist = new ArrayList<>();
    ArrayList<Fuel_Model> fuelarraylist = new ArrayList<>();
    ArrayList<String> ques1;
    ArrayList<String> ques2;
    ArrayList<String> dummyarraylist = new ArrayList<>();
    String prioritizemessage = "", prioritizedata = "", KMPdata = "", KMPmessage = "", conmessage = "", budgetadap = "", conadap = "", transadap = "";
    String contentString = "";
    FragmentManager fm;


    /**
     * Five captions indexed 0 to 4, matching the values "1" to "5" in numberarraylist; the
     * seek-bar listener reads both lists with the same index.
     */
    List<String> fuelecolist = Arrays.asList("I'm an efficient driver", "No big expectations here", "Not too heavy on the pocket", "Shouldn't be too thirsty for fuel", "Drink least, drive most");
    List<String> numberarraylist = Arrays.asList("1", "2", "3", "4", "5");
    /**
     * Labels for the bar positions: only the two ends are shown as "1" and "5".
     */
    List<String> numberarraylistDisplay = Arrays.asList("1", "", "", "", "5");
    ComboSeekBar mkmp_csb11;
    public static TextView mFuelecotv;
    /**
     * Fuel-economy value sent as FuelEconomy; it stays "1" if the bar is never moved.
     */
    String csbstr11 = "1";

    /**
     * The forms of construction and transmission that are sent: empty when the label reads "No
     * specific preference". readSender reads SendConsparam as a field rather than a parameter.
     */
    String SendConsparam = "", SendTransparam = "", mConFirstString = "";

    MixpanelAPI mixpanel;

    /**
     * ques1 and ques2 supply the texts of the two buttons for each page.
     */
    public ReadMyMindAdapter(Context context,
                             ArrayList<String> ques1, ArrayList<String> ques2, FragmentManager fm) {
        super();
        this.context = context;
        this.ques1 = ques1;
        this.ques2 = ques2;
        this.fm = fm;
        mixpanel = MixpanelAPI.getInstance(context, AnalyticsCategories.MixPanelProjectToken);
    }

    @Override
    public int getCount() {
        // Only ques1 sets the page count, yet every page also reads ques2.get(position), so ques2
        // must be at least as long.
        return ques1.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root, so the root of rmm_tenthcount must be a
        // LinearLayout or this cast, and the one in destroyItem, throws.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Building any page makes this adapter the static notifier.
        readmyMindInsideNotifier = this;

        // The page is inflated detached and is added to the pager only after all its listeners are
        // wired.
        final View itemView = inflater.inflate(R.layout.rmm_tenthcount, container,
                false);

        rmmlistview = (ListView) itemView.findViewById(R.id.rmmlist);
        budgettv = (TextView) itemView.findViewById(R.id.indexvalue);
        bt1 = (Button) itemView.findViewById(R.id.qb1);
        bt2 = (Button) itemView.findViewById(R.id.qb2);
        tv1 = (TextView) itemView.findViewById(R.id.tv1);
        mainlinlay = (LinearLayout) itemView.findViewById(R.id.rmm_countmain);
        btnmain = (LinearLayout) itemView.findViewById(R.id.btnmain);
        tv1.setText("Or");

        LayoutInflater footerinflater = ((Activity) context).getLayoutInflater();
        ViewGroup footer = (ViewGroup) footerinflater.inflate(R.layout.rmm_footer, rmmlistview,
                false);
        // Passing false makes the footer rows unselectable; the match card inside the footer
        // starts hidden.
        rmmlistview.addFooterView(footer, null, false);
        match_main = (RelativeLayout) footer.findViewById(R.id.kmpfootermain);
        match_btn = (RelativeLayout) footer.findViewById(R.id.kmpfooterbtn);
        reset_btn = (RelativeLayout) footer.findViewById(R.id.resetbtn);
        matchcardview = (CardView) footer.findViewById(R.id.matchcardview);
        // A loader shows the card again only after a successful response has filled all the lists
        // and labels.
        matchcardview.setVisibility(View.GONE);

        //listview  header
        LayoutInflater headerinflater = ((Activity) context).getLayoutInflater();
        ViewGroup header = (ViewGroup) headerinflater.inflate(R.layout.rmm_tenthcount_header, rmmlistview,
                false);


        // Whenever a page is built while the fragment reports page 9 or later, the pager is sent
        // back to the first page.
        if (ReadMyMindFragment.getCurrentPage() >= 9) {
            ReadMyMindFragment.jumpPage(0);

        }

        rmmlistview.addHeaderView(header, null, false);
        mBudmainrellay = (LinearLayout) header.findViewById(R.id.budmainrellay);
        mConmainrellay = (LinearLayout) header.findViewById(R.id.conmainrellay);
        mDynConmainrellay = (LinearLayout) header.findViewById(R.id.dynconmainrellay);
        mTransmainrellay = (LinearLayout) header.findViewById(R.id.transmainrellay);
        indexvalue = (TextView) header.findViewById(R.id.indexvalue);
        conindexvalue = (TextView) header.findViewById(R.id.dynconindexvalue);
        fuelindexvalue = (TextView) header.findViewById(R.id.conindexvalue);
        transindexvalue = (TextView) header.findViewById(R.id.transindexvalue);

        // Each page build makes fresh dialog adapters over the same lists and replaces the ones
        // earlier pages made; the budget adapter goes into a static field.
        budgetadapter = new Budget_Adapter(context, budgetarraylist);
        condialogadapter = new ConstructionAdapter((Activity) context, conarraylist);
        fueldialogadapter = new Fuel_Adapter_Rmm(context, fuelarraylist);
        transdialogadapter = new Trans_Dialog_Adapter_Rmm(context, transarraylist);

        mkmp_csb11 = (ComboSeekBar) header.findViewById(R.id.kmp_csb11);
        mFuelecotv = (TextView) header.findViewById(R.id.kmp_txt11);

        // The budget dialog opens only once brackets have been loaded; otherwise a toast reports
        // that the list is empty.
        mBudmainrellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (budgetarraylist.size() != 0) {
                    BudgetDialog();
                } else {
                    Toast.makeText(context, "Budget is empty", Toast.LENGTH_LONG).show();
                }
            }
        });
        // contentString is cleared before the dialog opens, so the OK handler builds the joined
        // construction names from an empty string.
        mDynConmainrellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentString = "";
                if (conarraylist.size() != 0) {
                    ConstructionDialog();
                } else {
                    Toast.makeText(context, "Construction is empty", Toast.LENGTH_LONG).show();
                }

            }
        });
        mConmainrellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fuel row points conadap and fuelposi at the first fuel before it opens the
                // dialog; the dialog's own handlers set the final values.
                if (fuelarraylist.size() != 0) {
                    conadap = fuelarraylist.get(0).getFuel();
                    fuelposi = 0;
                    FuelDialog();
                } else {
                    Toast.makeText(context, "Fuel is empty", Toast.LENGTH_LONG).show();
                }
            }
        });
        mTransmainrellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel leaves transposi at 0 because the transmission dialog has no dismiss
                // listener; the match button is unaffected, since it reads the label.
                if (transarraylist.size() != 0) {
                    transadap = transarraylist.get(0);
                    transposi = 0;
                    TransmissionDialog();
                } else {
                    Toast.makeText(context, "Transmission is empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Prefills the fuel and transmission labels from the first entries when the lists already
        // hold data, as they do when a page is rebuilt after a load.
        if (fuelarraylist.size() != 0) {
            conadap = fuelarraylist.get(0).getFuel();
            fuelindexvalue.setText(conadap);
            fuelposi = 0;

        }

        if (transarraylist.size() != 0) {
            transadap = transarraylist.get(0);
            transindexvalue.setText(transadap);
            transposi = 0;

        }

        // Caption 0 matches the default csbstr11 of "1".
        mFuelecotv.setText(fuelecolist.get(0));
        mkmp_csb11.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

                Log.d("Progress", arg0.getProgress() + "");
                // With the maximum of 5 set on the last page, progress 0 to 4 maps to indexes 0 to
                // 4 and progress 5 also maps to index 4. Progress 5 therefore gives "5", and
                // progress 0 gives "1".
                if (arg0.getProgress() >= 5) {
                    Log.d("", numberarraylist.get(arg0.getProgress() - 1));
                    csbstr11 = numberarraylist.get(arg0.getProgress() - 1);
                    mFuelecotv.setText(fuelecolist.get(arg0.getProgress() - 1));
                } else {
                    Log.d("", numberarraylist.get(arg0.getProgress()));
                    csbstr11 = numberarraylist.get(arg0.getProgress());
                    mFuelecotv.setText(fuelecolist.get(arg0.getProgress()));
                }
            }
        });

        // The list body stays empty; the visible content of the summary comes from the header and
        // footer views.
        adapter = new CarMatcherFragment_Adapter(context, dummyarraylist);

        rmmlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rmmlistview.setAdapter(adapter);
        bt1.setText(ques1.get(position));
        bt2.setText(ques2.get(position));

        ((ViewPager) container).addView(itemView);

        // Building page 0 zeroes the static scores, which is the only place they are reset; the
        // reset button does not clear them itself.
        if (position == 0) {
            design = 0;
            safetyFeaturesCount = 0;
            drivingPleasureCount = 0;
            utilitySpaceCount = 0;
            rearSeatComfortCount = 0;
        }

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Quesion No : " + position + "1");
                // Pages before 9 advance to the next page; page 9 stays put and instead builds the
                // summary below.
                if (position != 9) {
                    ReadMyMindFragment.jumpPage(position + 1);
                }
                // The answer on the last page is counted before the results are printed and the
                // summary is built, so the tenth choice is included in the scores. A tap after an
                // offline one already built the summary only retries, and counts nothing again.
                final boolean retry = position >= 9 && mainlinlay.getVisibility() == View.VISIBLE;
                if (!retry) {
                    // Button 1 counts the label taken from ques1 for this page.
                    valCounter(position, 1);
                }

                // Runs only on the last question: builds the summary form and starts the loaders.
                if (position >= 9) {
                    QuestionResuletSet();


                    // The summary's visibility also serves as the retry flag that the next tap on
                    // this page checks.
                    mainlinlay.setVisibility(View.VISIBLE);
                    btnmain.setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.texthead)).setVisibility(View.GONE);
                    ReadMyMindFragment.mDotsLayout.setVisibility(View.GONE);

                    // Sets the bar to positions 0 to 5 to match the mapping in the listener.
                    mkmp_csb11.setMax(5);
                    mkmp_csb11.setAdapter(numberarraylistDisplay);

                    if (!retry) {
                        // Every score gets a one-point bonus. A score chosen on 3 answers is
                        // therefore sent as 4, and a score never chosen is sent as 1.
                        design += 1;
                        safetyFeaturesCount += 1;
                        drivingPleasureCount += 1;
                        rearSeatComfortCount += 1;
                        utilitySpaceCount += 1;
                    }


                    // The buttons are hidden only when online. Offline, the user can tap again to
                    // retry.
                    if (isOnline()) {
                        // The answer buttons are hidden only once a request can actually start.
                        bt1.setVisibility(View.GONE);
                        bt2.setVisibility(View.GONE);
                        tv1.setVisibility(View.GONE);
                        ((TextView) itemView.findViewById(R.id.texthead)).setVisibility(View.GONE);
                        // Budget only stages the construction-type request, and BudgetMyAsync
                        // sends it; its response then triggers CTFMyAsync.
                        Budget();
                        if (isOnline()) {
                            BudgetMyAsync();
                        }
                    } else {
                        // Offline, the summary stays visible and the counts are kept, so the next
                        // tap takes the retry path.
                        Toast.makeText((Activity) context, "No Network Connection..!", Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });

        // Mirrors the first button but counts the label from ques2.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Quesion No : " + position + "1");
                if (position != 9) {
                    System.out.println("Not Jumping");
                    ReadMyMindFragment.jumpPage(position + 1);
                }
                final boolean retry = position >= 9 && mainlinlay.getVisibility() == View.VISIBLE;
                if (!retry) {
                    // Button 2 counts the label taken from ques2, where "Utility Space" can score
                    // but "Design" cannot.
                    valCounter(position, 2);
                }

                if (position >= 9) {
                    QuestionResuletSet();


                    mainlinlay.setVisibility(View.VISIBLE);
                    btnmain.setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.texthead)).setVisibility(View.GONE);
                    ReadMyMindFragment.mDotsLayout.setVisibility(View.GONE);

                    mkmp_csb11.setMax(5);
                    mkmp_csb11.setAdapter(numberarraylistDisplay);

                    // Same one-point bonus as the first button, also skipped on a retry.
                    if (!retry) {
                        design += 1;
                        safetyFeaturesCount += 1;
                        drivingPleasureCount += 1;
                        rearSeatComfortCount += 1;
                        utilitySpaceCount += 1;
                    }


                    // Same online gate as the first button: offline, the buttons stay so the tap
                    // can be retried.
                    if (isOnline()) {
                        bt1.setVisibility(View.GONE);
                        bt2.setVisibility(View.GONE);
                        tv1.setVisibility(View.GONE);
                        ((TextView) itemView.findViewById(R.id.texthead)).setVisibility(View.GONE);
                        Budget();
                        if (isOnline()) {
                            BudgetMyAsync();
                        }
                    } else {
                        Toast.makeText((Activity) context, "No Network Connection..!", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        match_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server receives the fuel id, not the name, so fuelposi must index
                // fuelarraylist; an empty list or an out-of-range position throws here.
                Fuelparam = fuelarraylist.get(fuelposi).getFuelid();
                Consparam = conindexvalue.getText().toString().trim();
                // Labels are compared after trimming, and the placeholder text becomes an empty
                // parameter.
                if (Consparam.equals("No specific preference")) {
                    SendConsparam = "";
                } else {
                    SendConsparam = Consparam;
                }
                Transparam = transindexvalue.getText().toString().trim();
                if (Transparam.equals("No specific preference")) {
                    SendTransparam = "";
                } else {
                    SendTransparam = Transparam;
                }
                // The selected bracket is split on "-", so "5-10" becomes from "5" and to "10". A
                // bracket with no dash throws at parts[1].
                budgetadap = budgetarraylist.get(CarMa_Constants.selectedBudget);
                String[] parts = budgetadap.split("-");
                String parampart1 = parts[0];
                String parampart2 = parts[1];

                // Prints the scores and choices to standard output only.
                QuestionResuletSet();

                // Offline, nothing is sent and only a toast is shown.
                if (isOnline()) {
                    readSender(parampart1, parampart2, SendTransparam, Fuelparam,
                            design, safetyFeaturesCount, drivingPleasureCount, rearSeatComfortCount, utilitySpaceCount, csbstr11);
                } else {
                    Toast.makeText((Activity) context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });
        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first question and restores the pager and dots, then logs a
                // Mixpanel event.
                ReadMyMindFragment.jumpPage(0);
                ReadMyMindFragment.viewPager.setVisibility(View.VISIBLE);
                ReadMyMindFragment.questionlinlay.setVisibility(View.GONE);
                ReadMyMindFragment.mDotsLayout.setVisibility(View.VISIBLE);
                mixpanel.track("ReadMyMind2-Reset");
            }
        });


        return itemView;
    }

    /**
     * Adds one to the score named by the tapped button's label. Button 1 reads ques1 and button 2
     * reads ques2, and any other button number does nothing.
     */
    public void valCounter(int position, int button) {
        Log.d("Question Selected", button + "");
        // The first button can score Rear Seat Comfort, Safety and Features, Driving Pleasure or
        // Design. A label such as "Utility Space" there matches no case and changes nothing.
        if (button == 1) {
            switch (ques1.get(position)) {
                case "Rear Seat Comfort":
                    rearSeatComfortCount++;
                    break;
                case "Safety and Features":
                    safetyFeaturesCount++;
                    break;
                case "Driving Pleasure":
                    drivingPleasureCount++;
                    break;
                case "Design":
                    design++;
                    break;

            }
            System.out.println(ques1.get(position));
        } else if (button == 2) {
            // The second button can score Utility Space instead of Design; a "Design" label here
            // falls through every case.
            switch (ques2.get(position)) {
                case "Rear Seat Comfort":
                    rearSeatComfortCount++;
                    break;
                case "Safety and Features":
                    safetyFeaturesCount++;
                    break;
                case "Driving Pleasure":
                    drivingPleasureCount++;
                    break;
                case "Utility Space":
                    utilitySpaceCount++;
                    break;
            }
            System.out.println(ques2.get(position));
        }


    }


    /**
     * Builds the match request from the bracket, the five scores, the fuel-economy step and the
     * choices. On success it opens BestFive_Cars, and on any failure it shows a toast.
     */
    public void readSender(String parampart1, String parampart2, String SendTransparam, String
            Fuelparam, int design, int safetyFeaturesCount, int drivingPleasureCount, int
                                   rearSeatComfortCount, int utilitySpaceCount, String fuelEconomy) {

        // Keys and values are matched by position, 17 each. Design fills Interiors and
        // ExteriorDesign, safety fills Safety and Features, and driving fills Performance and
        // DrivingEnthusiasm. MaintenanceFriendly and ResaleValue are fixed at "3". A design score
        // of 4 thus sends "4" twice.
        MyAsynTaskManager.setupParamsAndUrlSam("Understanding your preferences" ,"https://203.0.113.10/carmatch/prioritize.php",
                new String[]{"action", "BudgetFrom", "BudgetTo", "Interiors", "ExteriorDesign", "Safety", "Features", "Performance", "DrivingEnthusiasm",
                        "RearSeatComfort", "UtilitySpace", "MaintenanceFriendly", "ResaleValue", "FuelEconomy", "Construction",
                        "Transmission", "Fuel"},
                new String[]{"ReadMyMind", parampart1, parampart2, Integer.toString(design).trim(),
                        Integer.toString(design).trim(), Integer.toString(safetyFeaturesCount).trim(),
                        Integer.toString(safetyFeaturesCount).trim(), Integer.toString(drivingPleasureCount).trim(),
                        Integer.toString(drivingPleasureCount).trim(), Integer.toString(rearSeatComfortCount).trim(),
                        Integer.toString(utilitySpaceCount).trim(),
                        "3", "3",
                        fuelEconomy, SendConsparam, SendTransparam, Fuelparam});
        // The request is staged just above and then executed here; the listener handles the reply.
        new MyAsynTaskManager((Activity) context,
                new MyAsynTaskManager.LoadListener() {

                    @Override
                    public void onLoadComplete(String response) {
                        try {

                            Log.e("Final_Response", response);
                            JSONObject jsonobj = new JSONObject(response);
                            message = jsonobj.getString("message");
                            // This request expects "Success" with a capital S after trimming,
                            // while the other two loaders compare with "success".
                            if (message.trim().equals("Success")) {
                                respResult = jsonobj.getString("data");
                                // getString throws when a key is missing, so a reply without
                                // coverpicture ends in the outer catch and its toast.
                                String mCoverpic = jsonobj.getString("coverpicture");
                                JSONArray jsonarray = new JSONArray(respResult);
                                Log.d("readSender", jsonarray.length() + "");
                                // An empty data array throws here, and the outer catch shows the
                                // try-again toast.
                                String data = jsonarray.getString(0);
                                System.out.println("Data :" + data);
                                // Analytics errors are caught on their own, so a failed property
                                // still lets the results screen open.
                                try {
                                    JSONObject props = new JSONObject();
                                    props.put("ReadMyMind2-Fuel Economy preference", fuelEconomy);
                                    props.put("ReadMyMind2-Budget preference", parampart1 + " - " + parampart2);
                                    props.put("ReadMyMind2-Fuel preference", Fuelparam);
                                    props.put("ReadMyMind2-Transmission preference", SendTransparam);
                                    mixpanel.track("ReadMyMind2-Match", props);
                                } catch (JSONException e) {
                                    Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                                }
                                // The results screen gets the whole raw response and the cover
                                // picture; the recommendation preference is written before the
                                // activity starts.
                                Intent intent = new Intent((Activity) context, BestFive_Cars.class);
                                intent.putExtra("json", response);
                                intent.putExtra("coverpic", mCoverpic);
                                PreferenceManager.getInstance().setRecom("Recomm");
                                context.startActivity(intent);
                            } else {
                                // A reply that parses but reports another message asks the user to
                                // change the choices.
                                Toast.makeText(context, "Sorry, please try a different combination.", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Parse failures, including the empty data array, end here with a
                            // generic toast.
                            Log.d("", e.toString());
                            Toast.makeText(context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText((Activity) context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

        ).execute();
    }


    /**
     * Checks only the active network reported by ConnectivityManager.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting already counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Logging only: prints the current scores and the last fuel, transmission and construction
     * parameters, and changes nothing.
     */
    public void QuestionResuletSet() {
        System.out.println("----------- QuestionResuletSet ---------------");
        System.out.println("Design = " + Integer.toString(design));
        System.out.println("Safety and Features = " + Integer.toString(safetyFeaturesCount));
        System.out.println("Rear Seat Comfort = " + Integer.toString(rearSeatComfortCount));
        System.out.println("Utility Space = " + Integer.toString(utilitySpaceCount));
        System.out.println("Driving Pleasure = " + Integer.toString(drivingPleasureCount));
        System.out.println("fuel = " + Fuelparam);
        System.out.println("Fuel eco = " + csbstr11);
        System.out.println("Transparam = " + SendTransparam);
        System.out.println("Consruction = " + SendConsparam);
        System.out.println("-------------------------------------------");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page when notifyDataSetChanged
        // is called, so instantiateItem runs again; a rebuild of page 0 also zeroes the scores.
        return POSITION_NONE;
    }

    /**
     * Lists the budget brackets in the budget dialog. A tap records the bracket in
     * CarMa_Constants.selectedBudget, updates the header label and reloads the options for that
     * bracket.
     */
    public class Budget_Adapter extends BaseAdapter {
        LayoutInflater inflater;
        Context mContext;
        private ArrayList<String> data = new ArrayList<String>();
        /**
         * Maps each row position to the checkbox bound to it most recently; getView refreshes the
         * entry because rows are recycled.
         */
        private SparseArray<CheckBox> checkBoxCollection = new SparseArray<>();
        /**
         * Starts at -1, and the click branches compare it with the tapped row.
         */
        int selectedPosition = -1;
        String selectedbudget = "uncheck";
        int selectedbudgetposi = 0;

        public Budget_Adapter(Context context, ArrayList<String> data) {
            mContext = context;
            this.data = data;
        }

        /**
         * Swaps in the list reference and rebinds, which re-applies the checkbox state from
         * selectedBudget.
         */
        public void notifyWithNewDataSet(ArrayList<String> data) {
            Log.e("aa", "notify");
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;

            // Each bracket is shown as "INR a Lakhs to b Lakhs", so "5-10" becomes "INR 5 Lakhs to
            // 10 Lakhs"; a bracket without a dash throws at parts[1].
            final String current = data.get(position);

            if (view == null) {
                holder = new ViewHolder();

                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.carmatcher_dialog_listrow, null);
                holder.title = (TextView) view.findViewById(R.id.txt);
                holder.personalchk = (CheckBox) view.findViewById(R.id.chk);

                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Must run before the click and check code below, since both look up this position's
            // checkbox.
            checkBoxCollection.put(position, holder.personalchk);

            String[] parts = current.split("-");
            String part1 = parts[0];
            String part2 = parts[1];

            holder.title.setText("INR " + part1 + " Lakhs to " + part2 + " Lakhs");

            // Offline, a tap only shows a toast and changes no selection.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (isOnline()) {

                        // Recorded first, then overwritten below by selectedbudgetposi, which
                        // decides the final bracket.
                        CarMa_Constants.selectedBudget = position;
                        // While selectedPosition is -1, the tapped row is checked and becomes the
                        // bracket; tapping row 2 gives selectedbudgetposi 2.
                        if (selectedPosition == -1) {
                            checkBoxCollection.get(position).setChecked(true);
                            selectedbudget = data.get(position);
                            selectedbudgetposi = position;
                        } else if (selectedPosition == position) {
                            checkBoxCollection.get(position).setChecked(false);
                            selectedPosition = -1;

                            Log.e("Selected idvalue: ", "uncheck");

                            selectedbudget = "uncheck";
                            selectedbudgetposi = 0;
                        } else {
                            // Any other row becomes both selectedPosition and the chosen bracket.
                            checkBoxCollection.get(position).setChecked(false);
                            selectedPosition = position;
                            checkBoxCollection.get(position).setChecked(true);
                            selectedbudget = data.get(position);
                            selectedbudgetposi = position;
                        }
                        // The label is rebuilt from the chosen index with the same dash split as
                        // the row text.
                        String[] parts = data.get(selectedbudgetposi).split("-");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        // Closes whichever dialog the static field holds, which is the budget
                        // dialog while this list is showing.
                        dialog.dismiss();
                        indexvalue.setText("INR " + part1 + " Lakhs to " + part2
                                + " Lakhs");
                        CarMa_Constants.selectedBudget = selectedbudgetposi;
                        // Stages the properties request for the chosen bracket, then CTFMyAsync
                        // reloads construction, fuel and transmission.
                        MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/prioritize.php",
                                new String[]{"action", "BudgetBracket"},
                                new String[]{"getcarproperties", data.get(selectedbudgetposi)});
                        CTFMyAsync();
                        // Rebinding lets the check below show only the row matching
                        // selectedBudget.
                        notifyWithNewDataSet(data);
                    } else {
                        Toast.makeText(mContext, "No network!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // A row's checkbox is checked exactly when its position equals the global
            // selectedBudget, whatever the click code set earlier.
            if (CarMa_Constants.selectedBudget == position) {
                checkBoxCollection.get(position).setChecked(true);
            } else {
                checkBoxCollection.get(position).setChecked(false);
            }

            return view;
        }

        public class ViewHolder {
            TextView title;
            CheckBox personalchk;
        }
    }

    /**
     * The budget dialog has only Cancel; picking a row closes it through the static dialog field.
     */
    public void BudgetDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();

        View titleview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.titlebar, null);
        dialog.setCustomTitle(titleview);

        View customview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.carmatcher_dialog, null);
        dialog.setView(customview);
        dialoglist = (ListView) customview.findViewById(R.id.list);
        dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialoglist.setAdapter(budgetadapter);
        // Rebinds with the current static list so the dialog shows the latest brackets.
        budgetadapter.notifyWithNewDataSet(budgetarraylist);
        dialog.show();

    }

    /**
     * Multi-choice construction dialog: OK copies the picks into ConstructionAdapter.box1 and
     * joins their names into the header label.
     */
    public void ConstructionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The static box is cleared, then replaced by the adapter's picks, and box1 is
                // rebuilt from scratch.
                ConstructionAdapter.box.clear();
                ConstructionAdapter.box = condialogadapter.getBox();
                ConstructionAdapter.box1 = new ArrayList<String>();

                Log.d("selected checkbox:", ConstructionAdapter.box.size() + "");

                // Each pick adds its trimmed name to box1 and its name plus a comma to
                // contentString.
                if (ConstructionAdapter.box != null && ConstructionAdapter.box.size() != 0) {
                    for (int j = 0; j < ConstructionAdapter.box.size(); j++) {
                        ConstructionAdapter.box1.add(ConstructionAdapter.box.get(j).getConName().trim());
                        contentString = contentString + ConstructionAdapter.box.get(j).getConName() + ",";

                    }


                    // Drops the trailing comma, so picks "Sedan" and "SUV" give "Sedan,SUV".
                    if (contentString.substring(contentString.length() - 1).equals(",")) {
                        Log.d(TAG, "contains comma");
                        contentString = contentString.substring(0, contentString.length() - 1);

                    } else {
                        Log.d(TAG, "Not contains comma");
                    }

                } else {
                    // With no picks the label shows the placeholder, which the match button sends
                    // as an empty construction.
                    contentString = "No specific preference";
                }
                Log.d(TAG, contentString);
                Log.d("selectableArray", ConstructionAdapter.box1 + "");
                // The match button reads this label as the construction parameter.
                conindexvalue.setText(contentString);
            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();

        View titleview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.titlebar, null);
        dialog.setCustomTitle(titleview);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        title.setText("Construction");
        ImageButton img = (ImageButton) titleview.findViewById(R.id.titleimg);
        img.setImageResource(R.drawable.car_icon);


        View customview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.carmatcher_dialog, null);
        dialog.setView(customview);
        dialoglist = (ListView) customview.findViewById(R.id.list);
        dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialoglist.setAdapter(condialogadapter);
        condialogadapter.notifyWithNewDataSet(conarraylist);
        dialog.show();

    }

    /**
     * Single-choice fuel dialog: OK copies the pick from the Fuel_Adapter_Rmm statics into the
     * header label.
     */
    public void FuelDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The selection is read back from Fuel_Adapter_Rmm only on OK. Opening the dialog
                // reset fuelposi to 0; however the dialog closes, fuelposi then follows the fuel
                // the header shows.
                fuelposi = Fuel_Adapter_Rmm.selectedconposi;
                // conadap takes the name from the adapter's static selectedcon and becomes the
                // label text.
                conadap = Fuel_Adapter_Rmm.selectedcon;
                fuelindexvalue.setText(conadap);
                fueldialogadapter.notifyWithNewDataSet(fuelarraylist);

            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        // The dismiss listener runs after OK and after Cancel. If several fuels share the label's
        // name, the last index wins; if none match, fuelposi keeps its current value.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (int i = 0; i < fuelarraylist.size(); i++) {
                    if (fuelarraylist.get(i).getFuel().equals(fuelindexvalue.getText().toString())) {
                        fuelposi = i;
                    }
                }
            }
        });

        View titleview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.titlebar, null);
        dialog.setCustomTitle(titleview);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        title.setText("Fuel");
        ImageButton img = (ImageButton) titleview.findViewById(R.id.titleimg);
        img.setImageResource(R.drawable.fuel);


        View customview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.carmatcher_dialog, null);
        dialog.setView(customview);
        dialoglist = (ListView) customview.findViewById(R.id.list);
        dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialoglist.setAdapter(fueldialogadapter);
        fueldialogadapter.notifyWithNewDataSet(fuelarraylist);
        dialog.show();

    }

    /**
     * Single-choice transmission dialog: OK copies the pick from the Trans_Dialog_Adapter_Rmm
     * static into the label.
     */
    public void TransmissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The static position indexes transarraylist directly; a value outside the list
                // makes the next line throw.
                transposi = Trans_Dialog_Adapter_Rmm.selectedtransposi;
                transadap = transarraylist.get(transposi);
                transindexvalue.setText(transadap);
                transdialogadapter.notifyWithNewDataSet(transarraylist);

            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();

        View titleview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.titlebar, null);
        dialog.setCustomTitle(titleview);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        title.setText("Transmission");
        ImageButton img = (ImageButton) titleview.findViewById(R.id.titleimg);
        img.setImageResource(R.drawable.transmission);

        View customview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.carmatcher_dialog, null);
        dialog.setView(customview);
        dialoglist = (ListView) customview.findViewById(R.id.list);
        dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialoglist.setAdapter(transdialogadapter);
        transdialogadapter.notifyWithNewDataSet(transarraylist);
        dialog.show();

    }

    /**
     * Only stages the construction-type request; nothing is sent until BudgetMyAsync executes a
     * task.
     */
    public void Budget() {
        MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/prioritize.php",
                new String[]{"action"},
                new String[]{"GetConstructionType"});
    }

    /**
     * Parses the first-load reply into brackets and option lists, fills the labels and shows the
     * match card, then chains into CTFMyAsync for the selected bracket.
     */
    public void BudgetMyAsync() {
        new MyAsynTaskManager((Activity) context,
                new MyAsynTaskManager.LoadListener() {

                    @Override
                    public void onLoadComplete(String response) {
                        try {

                            Log.e("Response", response);
                            JSONObject jsonobj = new JSONObject(response);
                            conmessage = jsonobj.getString("message");
                            // Any other message skips parsing, but the chained bracket request
                            // below still runs.
                            if (conmessage.trim().equals("success")) {
                                // Each getString throws if its key is missing, which sends control
                                // to the catch at the end, where the failure is only logged.
                                prioritizedata = jsonobj.getString("data2");
                                condata = jsonobj.getString("construction");
                                transdata = jsonobj.getString("transmission");
                                fueldata = jsonobj.getString("fuel");

                                // org.json returns the text "null" for a JSON null, so that text
                                // means no brackets were sent.
                                if (!prioritizedata.equals("null") && prioritizedata != null) {
                                    JSONArray jsonarraybud = new JSONArray(prioritizedata);
                                    // The static list is cleared only when new brackets arrive, so
                                    // a "null" reply leaves the old ones.
                                    budgetarraylist.clear();

                                    for (int i = 0; i < jsonarraybud.length(); i++) {
                                        String budgetstr = jsonarraybud.getString(i);
                                        budgetarraylist.add(budgetstr);
                                        Log.d(TAG, budgetstr);
                                    }
                                    Log.d(TAG, jsonarraybud.length() + "");
                                    Log.d(TAG, budgetarraylist.size() + "");

                                    // Construction rows are rebuilt only when the reply has them;
                                    // a "null" value leaves the old rows and shows a toast.
                                    if (!condata.equals("null") && condata != null) {
                                        conarraylist.clear();
                                        JSONArray jsonarray = new JSONArray(condata);
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            constr = jsonarray.getJSONObject(i).getString("construction");
                                            conimgpath = jsonarray.getJSONObject(i).getString("logo");
                                            Log.d("selectableArray00000", "" + checkdata());


                                            // The third argument is true for a construction among
                                            // the earlier picks, or for every row when nothing was
                                            // picked. With picks holding "SUV", the row "Sedan"
                                            // gets false and "SUV" gets true.
                                            if (ConstructionAdapter.box1.size() >0) {
                                                if (checkdata()) {
                                                    conarraylist.add(new Construction_model(constr, conimgpath, false));
                                                } else {
                                                    conarraylist.add(new Construction_model(constr, conimgpath, true));
                                                }
                                            }
                                            else
                                            {
                                                conarraylist.add(new Construction_model(constr, conimgpath, true));

                                            }


                                        }
                                    } else {
                                        Toast.makeText(context, "No Construction found!", Toast.LENGTH_SHORT).show();
                                    }

                                    // Transmissions are cleared and refilled only when the reply
                                    // has them.
                                    if (!transdata.equals("null") && transdata != null) {
                                        transarraylist.clear();
                                        JSONArray jsonarray = new JSONArray(transdata);
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            transtr = jsonarray.getJSONObject(i).getString("transmission");
                                            transarraylist.add(transtr);
                                        }
                                    } else {
                                        Toast.makeText(context, "No Transmission found!", Toast.LENGTH_SHORT).show();
                                    }
                                    // Fuels keep both name and id; the id is what the match button
                                    // sends.
                                    if (!fueldata.equals("null") && fueldata != null) {
                                        fuelarraylist.clear();
                                        JSONArray jsonarray = new JSONArray(fueldata);
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            fuelstr = jsonarray.getJSONObject(i).getString("fuel");
                                            fuelid = jsonarray.getJSONObject(i).getString("fuelid");
                                            fuelarraylist.add(new Fuel_Model(fuelstr, fuelid));
                                        }
                                    } else {
                                        Toast.makeText(context, "No Fuel found!", Toast.LENGTH_SHORT).show();
                                    }

                                    // Shows the bracket at CarMa_Constants.selectedBudget in the
                                    // same "INR … Lakhs to … Lakhs" form.
                                    if (budgetarraylist.size() != 0) {
                                        budgetadap = budgetarraylist.get(CarMa_Constants.selectedBudget);
                                        String[] indexstr = budgetadap.split("-");
                                        String indexstr1 = indexstr[0];
                                        String indexstr2 = indexstr[1];
                                        indexvalue.setVisibility(View.VISIBLE);
                                        indexvalue.setText("INR " + indexstr1 + " Lakhs to " + indexstr2 + " Lakhs");
                                    }
                                    conindexvalue.setVisibility(View.VISIBLE);
                                    transindexvalue.setVisibility(View.VISIBLE);
                                    fuelindexvalue.setVisibility(View.VISIBLE);


                                    // The construction label lists every loaded construction when
                                    // nothing was picked, or else the earlier picks, joined with
                                    // commas.
                                    mConFirstString = "";

                                    if (ConstructionAdapter.box1.size() == 0) {
                                        if (conarraylist != null && conarraylist.size() != 0) {
                                            for (int j = 0; j < conarraylist.size(); j++) {
                                                mConFirstString = mConFirstString + conarraylist.get(j).getConName() + ",";
                                            }

                                            // Drops the trailing comma; the list is non-empty
                                            // here, so the substring is safe.
                                            if (mConFirstString.substring(mConFirstString.length() - 1).equals(",")) {
                                                Log.d(TAG, "contains comma");
                                                mConFirstString = mConFirstString.substring(0, mConFirstString.length() - 1);
                                            } else {
                                                Log.d(TAG, "Not contains comma");

                                            }

                                        } else {
                                            // With no constructions loaded, the label shows the
                                            // placeholder that the match button sends as empty.
                                            mConFirstString = "No specific preference";
                                        }
                                        conindexvalue.setText(mConFirstString);

                                    } else {
                                        // Earlier picks take priority, even if the new reply no
                                        // longer contains them.
                                        if (ConstructionAdapter.box1 != null && ConstructionAdapter.box1.size() != 0) {

                                            for (int j = 0; j < ConstructionAdapter.box1.size(); j++) {
                                                mConFirstString = mConFirstString + ConstructionAdapter.box1.get(j) + ",";
                                            }

                                            if (mConFirstString.substring(mConFirstString.length() - 1).equals(",")) {
                                                Log.d(TAG, "contains comma");
                                                mConFirstString = mConFirstString.substring(0, mConFirstString.length() - 1);
                                            } else {
                                                Log.d(TAG, "Not contains comma");

                                            }
                                        } else {
                                            mConFirstString = "No specific preference";
                                        }
                                        conindexvalue.setText(mConFirstString);
                                    }

                                    // The global selections are used as indexes; an empty list or
                                    // a stale index throws, and the catch below only logs it.
                                    transindexvalue.setText(transarraylist.get(CarMa_Constants.selectedTrans));
                                    fuelindexvalue.setText(fuelarraylist.get(CarMa_Constants.selectedFuel).getFuel());

                                    // Brings the dialog positions in line with the labels just
                                    // shown.
                                    dynconposi = 0;
                                    fuelposi = CarMa_Constants.selectedFuel;
                                    transposi = CarMa_Constants.selectedTrans;


                                    // Rebinds all three dialog adapters to the refilled lists.
                                    condialogadapter.notifyWithNewDataSet(conarraylist);
                                    fueldialogadapter.notifyWithNewDataSet(fuelarraylist);
                                    transdialogadapter.notifyWithNewDataSet(transarraylist);

                                    // The match card appears only once every step above has
                                    // succeeded.
                                    matchcardview.setVisibility(View.VISIBLE);


                                } else {
                                    // A reply without brackets leaves the form as it was and only
                                    // shows a toast.
                                    Toast.makeText(context, "No budget found!", Toast.LENGTH_SHORT).show();
                                }
                            }


                            // Runs after any reply that parsed, successful or not; with no
                            // brackets loaded, get throws and the catch logs it.
                            MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/prioritize.php",
                                    new String[]{"action", "BudgetBracket"},
                                    new String[]{"getcarproperties", budgetarraylist.get(CarMa_Constants.selectedBudget)});
                            CTFMyAsync();

                            budgetadapter.notifyWithNewDataSet(budgetarraylist);

                        } catch (Exception e) {
                            // Parse failures are only logged here, so the user sees no toast.
                            Log.d(TAG, e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

        ).execute();
    }

    // true when the current construction is not among the selected ones
    boolean checkdata()
    {
        // Compares the field constr, not a parameter, so each loop assigns constr before calling
        // this.
        Boolean flag=true;

        for (int j = 0; j < ConstructionAdapter.box1.size(); j++) {

            Log.e("check1",""+ConstructionAdapter.box1.get(j));
            Log.e("check2",""+constr);
            // Matching ignores case, so "suv" matches "SUV"; one match among any duplicates makes
            // the result false.
            if(constr.equalsIgnoreCase(ConstructionAdapter.box1.get(j)))
            {
                flag=false;
            }

        }

        return flag;
    }

    /**
     * Reloads construction, transmission and fuel for the staged bracket and refreshes their
     * labels, positions and dialog adapters.
     */
    public void CTFMyAsync() {
        new MyAsynTaskManager((Activity) context,
                new MyAsynTaskManager.LoadListener() {

                    @Override
                    public void onLoadComplete(String response) {
                        try {
                            Log.e("ResponseAdapter", response);

                            JSONObject jsonobj = new JSONObject(response);
                            String message = jsonobj.getString("message");
                            // A reply with any other message changes nothing and shows no toast.
                            if (message.trim().equals("success")) {

                                condata = jsonobj.getString("construction");
                                transdata = jsonobj.getString("transmission");
                                fueldata = jsonobj.getString("fuel");

                                // All three lists are cleared before the null checks, so a "null"
                                // section leaves its list empty rather than stale.
                                conarraylist.clear();
                                transarraylist.clear();
                                fuelarraylist.clear();

                                if (!condata.equals("null") && condata != null) {
                                    JSONArray jsonarray = new JSONArray(condata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        constr = jsonarray.getJSONObject(i).getString("construction");
                                        conimgpath = jsonarray.getJSONObject(i).getString("logo");

                                        Log.d("selectableArray00000", "" + checkdata());
                                        // Uses the same rule as the first load for the third
                                        // constructor argument.
                                        if (ConstructionAdapter.box1.size() >0) {
                                            if (checkdata()) {
                                                conarraylist.add(new Construction_model(constr, conimgpath, false));
                                            } else {
                                                conarraylist.add(new Construction_model(constr, conimgpath, true));
                                            }
                                        }
                                        else
                                        {
                                            conarraylist.add(new Construction_model(constr, conimgpath, true));

                                        }



                                    }
                                } else {
                                    Toast.makeText(context, "No Construction found!", Toast.LENGTH_SHORT).show();
                                }

                                if (!transdata.equals("null") && transdata != null) {
                                    JSONArray jsonarray = new JSONArray(transdata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        transtr = jsonarray.getJSONObject(i).getString("transmission");
                                        transarraylist.add(transtr);
                                    }
                                } else {
                                    Toast.makeText(context, "No Transmission found!", Toast.LENGTH_SHORT).show();
                                }
                                if (!fueldata.equals("null") && fueldata != null) {
                                    JSONArray jsonarray = new JSONArray(fueldata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        fuelstr = jsonarray.getJSONObject(i).getString("fuel");
                                        fuelid = jsonarray.getJSONObject(i).getString("fuelid");
                                        fuelarraylist.add(new Fuel_Model(fuelstr, fuelid));
                                    }
                                } else {
                                    Toast.makeText(context, "No Fuel found!", Toast.LENGTH_SHORT).show();
                                }

                                conindexvalue.setVisibility(View.VISIBLE);
                                transindexvalue.setVisibility(View.VISIBLE);
                                fuelindexvalue.setVisibility(View.VISIBLE);

                                mConFirstString = "";

                                // The label uses the same rule as the first load: all names when
                                // nothing was picked, or else the earlier picks.
                                if (ConstructionAdapter.box1.size() == 0) {
                                    if (conarraylist != null && conarraylist.size() != 0) {
                                        for (int j = 0; j < conarraylist.size(); j++) {
                                            mConFirstString = mConFirstString + conarraylist.get(j).getConName() + ",";
                                        }

                                        if (mConFirstString.substring(mConFirstString.length() - 1).equals(",")) {
                                            Log.d(TAG, "contains comma");
                                            mConFirstString = mConFirstString.substring(0, mConFirstString.length() - 1);
                                        } else {
                                            Log.d(TAG, "Not contains comma");

                                        }

                                    } else {
                                        mConFirstString = "No specific preference";
                                    }
                                    conindexvalue.setText(mConFirstString);

                                } else {
                                    if (ConstructionAdapter.box1 != null && ConstructionAdapter.box1.size() != 0) {

                                        for (int j = 0; j < ConstructionAdapter.box1.size(); j++) {
                                            mConFirstString = mConFirstString + ConstructionAdapter.box1.get(j) + ",";
                                        }

                                        if (mConFirstString.substring(mConFirstString.length() - 1).equals(",")) {
                                            Log.d(TAG, "contains comma");
                                            mConFirstString = mConFirstString.substring(0, mConFirstString.length() - 1);
                                        } else {
                                            Log.d(TAG, "Not contains comma");

                                        }
                                    } else {
                                        mConFirstString = "No specific preference";
                                    }
                                    conindexvalue.setText(mConFirstString);
                                }

                                // Uses the global transmission and fuel selections as indexes, and
                                // throws into the logging catch when they fall outside the new
                                // lists.
                                transindexvalue.setText(transarraylist.get(CarMa_Constants.selectedTrans));
                                fuelindexvalue.setText(fuelarraylist.get(CarMa_Constants.selectedFuel).getFuel());

                                dynconposi = 0;
                                fuelposi = CarMa_Constants.selectedFuel;
                                transposi = CarMa_Constants.selectedTrans;

                                condialogadapter.notifyWithNewDataSet(conarraylist);
                                fueldialogadapter.notifyWithNewDataSet(fuelarraylist);
                                transdialogadapter.notifyWithNewDataSet(transarraylist);

                                // Shows the match card once the bracket's options are in place.
                                matchcardview.setVisibility(View.VISIBLE);


                            }


                        } catch (Exception e) {
                            // Failures are only logged, so the labels keep their last values.
                            Log.d("DialogAdapter", e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

        ).execute();
    }

    /**
     * The first call loads everything. After that, the properties for the selected bracket are
     * reloaded and the budget label shows that bracket. If offline, the request is staged but not
     * sent.
     */
    @Override
    public void insideNotifier() {
        // With no brackets yet, this stages and sends the full first load, if online.
        if (budgetarraylist.size() == 0) {
            Budget();
            if (isOnline()) {
                BudgetMyAsync();
            }
        } else {
            try {

                // Stages the request for the current bracket before CTFMyAsync executes it.
                MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/prioritize.php",
                        new String[]{"action", "BudgetBracket"},
                        new String[]{"getcarproperties", budgetarraylist.get(CarMa_Constants.selectedBudget)});
                CTFMyAsync();
                // Every dash becomes " Lakhs to ", so "5-10" gives "INR 5 Lakhs to 10 Lakhs", the
                // same text as the split-based labels.
                indexvalue.setText("INR " + budgetarraylist.get(CarMa_Constants.selectedBudget).replace("-", " Lakhs to ") + " Lakhs");
                budgetadapter.notifyWithNewDataSet(budgetarraylist);
            } catch (Exception e) {
                // An out-of-range selectedBudget, or any other failure, is logged and leaves the
                // label unchanged.
                Log.d("error", e.toString() + "");
            }
        }
    }
}
