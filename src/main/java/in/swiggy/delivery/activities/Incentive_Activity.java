/*
 * Shows a driver's incentive rules and surges under day, week and month tabs, and doubles as a
 * rate card screen while showRateCard is set. On creation it subscribes to the repository's
 * LiveData and requests the rate card. The response passes through onChanged and handleResult into
 * handleRateCardResponse, which splits rules into the static day, week and month lists, builds the
 * surge banner text, and then calls updateTabTitles. Tabs and the ViewPager drive each other, and
 * the Up and refresh actions act differently in rate card mode.
 */
package in.swiggy.delivery.activities;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.swiggy.delivery.R;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.adapters.IncentivePagerAdapter;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.JsonDataResponse;
import in.swiggy.delivery.incentives.DayFragment;
import in.swiggy.delivery.incentives.MonthFragment;
import in.swiggy.delivery.incentives.WeekFragment;
import in.swiggy.delivery.incentives.a.IncentivesCall;
import in.swiggy.delivery.incentives.request.IncentiveRequest;
import in.swiggy.delivery.models.IncentiveSummary;
import in.swiggy.delivery.util.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own observer for repository results and as its own listener for the three action bar
 * tabs.
 */
public class Incentive_Activity extends AppCompatActivity implements Observer<Resource<JsonDataResponse>>, ActionBar.TabListener {


    private static final String TAG = "Incentive_Activity";


    /**
     * Static, so each new instance of the activity reuses the same fragment objects; refresh calls
     * loadIncentives on whichever one matches selectedTab.
     */
    public static DayFragment dayFragment = new DayFragment();
    public static MonthFragment monthFragment = new MonthFragment();
    public static WeekFragment weekFragment = new WeekFragment();
    private final IncentivesCall repository;
    /**
     * Filled by handleRateCardResponse according to each rule's scope; being static, the lists
     * keep the last parsed response across instances.
     */
    public static ArrayList<IncentiveSummary> dayRules = new ArrayList<IncentiveSummary>();
    public static ArrayList<IncentiveSummary> weekRules = new ArrayList<IncentiveSummary>();
    public static ArrayList<IncentiveSummary> monthRules = new ArrayList<IncentiveSummary>();
    private ActionBar actionBar;
    private ViewPager viewPager;
    private IncentivePagerAdapter pagerAdapter;
    /**
     * 0, 1 or 2 for the today, week or month tab, set in onTabSelected from the tab object itself
     * rather than from its position.
     */
    public static int selectedTab = 0;
    private ActionBar.Tab todayTab, weekTab, monthTab;
    /**
     * While true, the screen shows rate card titles and the surge banner; onCreate clears it after
     * requesting the rate card and sets it again only from the displayRateCard extra.
     */
    public static boolean showRateCard = true;

    /**
     * The repository is created with the instance so that onCreate can observe its result before
     * the first request is made.
     */
    public Incentive_Activity() {
        repository = new IncentivesCall("incentive-legacy");

    }

    /**
     * Every value the repository's LiveData posts is routed to handleResult.
     */
    @Override
    public void onChanged(@Nullable Resource<JsonDataResponse> jsonDataResponseResource) {
        handleResult(jsonDataResponseResource);
    }

    /**
     * Turns epoch milliseconds into a 12-hour clock string. Hours from 13 up have 12 subtracted,
     * and single digits are zero-padded. For example, 14:05 gives hour 2, padded to "02", minutes
     * "05" and " PM", so the result is "02:05 PM". Hour 12 stays "12" and is marked PM, while hour
     * 0 becomes "00" with AM.
     */
    public static String formatTime(Long timeInMs) {
        Date date = new Date((long) timeInMs);
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:MM:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String timeStr = simpleDateFormat.format(date);
        int month = date.getMonth();
        int year = date.getYear();
        int day = date.getDate();

        String hour;
        if (date.getHours() < 13) {
            hour = date.getHours() < 10 ? ("0" + String.valueOf(date.getHours())) : String.valueOf(date.getHours());
        } else {
            hour = (date.getHours() - 12) < 10 ? ("0" + String.valueOf(date.getHours() - 12)) : String.valueOf(date.getHours() - 12);
        }
        String min = date.getMinutes() < 10 ? ("0" + String.valueOf(date.getMinutes())) : String.valueOf(date.getMinutes());
        String meridian = date.getHours() < 12 ? " AM" : " PM";

        return hour + ":" + min + meridian;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_incentive_);

        // Observing before fetchRateCard ensures the response is delivered, and tying it to this
        // lifecycle owner stops delivery once the activity is destroyed.
        repository.getResult().observe(this, this);

        fetchRateCard(getApplicationContext());
        // Cleared after the request so the screen starts in incentives mode; the intent extras
        // below may switch it back on.
        showRateCard = false;

        // Initilization
        viewPager = (ViewPager) findViewById(R.id.pager);
        surgeBanner = (TextView) findViewById(R.id.surgeBanner);
        // Stays hidden until updateTabTitles finds surge text while in rate card mode.
        surgeBanner.setVisibility(View.GONE);


        pagerAdapter = new IncentivePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // A swipe selects the matching tab, and onTabSelected moves the pager when a tab is
        // chosen, so either side keeps the other in step.
        viewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // on changing the page
                        // make respected tab selected
                        actionBar.setSelectedNavigationItem(position);
                    }
                });

        // Adding Tabs
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        todayTab = actionBar.newTab();
        todayTab.setText("Today");
        todayTab.setTabListener(this);

        weekTab = actionBar.newTab();
        weekTab.setText("Last 7 days");
        weekTab.setTabListener(this);

        monthTab = actionBar.newTab();
        monthTab.setText("Last 4 weeks");
        monthTab.setTabListener(this);


        // Reset because the static value may still hold a tab from an earlier instance; the first
        // tab added is selected and sets it.
        selectedTab = 0;

        // Each option is matched with contains, so the separator does not matter: "TODAY,MONTH"
        // adds only the today and month tabs, and an empty or missing value adds all three.
        String tab_preList = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("incentive_tab_options", "");

        if (!AppUtils.isNullOrEmpty(tab_preList)) {
            if (tab_preList.contains("TODAY")) actionBar.addTab(todayTab);
            if (tab_preList.contains("WEEK")) actionBar.addTab(weekTab);
            if (tab_preList.contains("MONTH")) actionBar.addTab(monthTab);
        } else {
            actionBar.addTab(todayTab);
            actionBar.addTab(weekTab);
            actionBar.addTab(monthTab);
        }

        // Any extras switch to rate card titles. showRateCard itself comes from displayRateCard,
        // which LegalFormActivity sets to true and which reads as false when absent.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            Log.d(TAG, "Opening display rate directly");
            showRateCard = extras.getBoolean("displayRateCard");
            getSupportActionBar().setTitle("Rate Card");
            todayTab.setText("Day");
            weekTab.setText("Week");
            monthTab.setText("Month");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_incentive_, menu);

        // A custom action view swallows the normal menu click, so its button forwards the click to
        // onOptionsItemSelected by hand.
        final MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setActionView(R.layout.refresh_actionview);

        refreshItem.getActionView().findViewById(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(refreshItem);
            }
        });

        return true;
    }

    /**
     * Switches the title and tab labels between rate card and incentives wording. The banner is
     * shown only in rate card mode with non-empty surgeText; with empty text it keeps whatever
     * visibility it had.
     */
    public void updateTabTitles() {
        if (showRateCard) {
            getSupportActionBar().setTitle("Rate Card");
            todayTab.setText("Day");
            weekTab.setText("Week");
            monthTab.setText("Month");
            if (!surgeText.equals("")) {
                surgeBanner.setVisibility(View.VISIBLE);
                surgeBanner.setText(surgeText);
            }
        } else {
            getSupportActionBar().setTitle("Incentives");
            todayTab.setText("Today");
            weekTab.setText("Last 7 days");
            monthTab.setText("Last 4 weeks");
            surgeBanner.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen outright, unlike the Up button, which first leaves rate card
        // mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // In rate card mode, Up returns to the incentives labels instead of closing the
            // activity.
            if (showRateCard) {
                showRateCard = false;
                updateTabTitles();
            } else finish();
            return true;
        } else if (id == R.id.action_refresh) {

            Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refresh_animation);

            final ImageView refreshIcon = (ImageView) item.getActionView().findViewById(R.id.refreshButton);
            refreshIcon.startAnimation(rotation);

            // The rate card has nothing to reload per tab, so refresh stops here after starting
            // the spin.
            if (showRateCard) {
                return true;
            }

            // Reloads only the fragment for the current tab.
            if (selectedTab == 0)
                dayFragment.loadIncentives(getApplicationContext());
            else if (selectedTab == 1)
                weekFragment.loadIncentives(getApplicationContext());
            else if (selectedTab == 2)
                monthFragment.loadIncentives(getApplicationContext());

            // The spin is stopped after a fixed 4000 ms, whether or not loading has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshIcon.clearAnimation();
                }
            }, 4000);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Tabs map to day/week/month by the tab itself, so this holds whichever tabs are present.
        if (tab == todayTab) {
            selectedTab = 0;
        } else if (tab == weekTab) {
            selectedTab = 1;
        } else if (tab == monthTab) {
            selectedTab = 2;
        }


        // The position counts only the tabs actually added, so with a reduced tab set it can
        // differ from selectedTab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // probably ignore this event
    }


    /**
     * The answer arrives asynchronously through the repository result observed in onCreate, not as
     * a return value.
     */
    public void fetchRateCard(Context context) {
        IncentiveRequest request = new IncentiveRequest();
        request.setType("ratecard");
        repository.load(request);
    }


    /**
     * Skips the toast while the activity is closing.
     */
    private void showError() {
        if (!isFinishing()) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
        }

    }

    private TextView surgeBanner;
    /**
     * Empty until a surge is found, so updateTabTitles keeps the banner hidden before any
     * response.
     */
    private String surgeText = "";
    /**
     * Collects upcoming surges; they are used for the banner only when no surge is running now.
     */
    private String futureSurgeText = "";

    private void handleRateCardResponse(JsonDataResponse response) {
        try {
            AppLogger.debug("sam", "success response rate card");
            dayRules.clear();
            if (response.isSuccess()) {
                weekRules.clear();
                dayRules.clear();
                monthRules.clear();
                IncentiveSummary mIncentiveSummary;

                String jsonResponse = response.getData().toString();
                JSONObject mJsonPacket = new JSONObject(jsonResponse);
                // The response must hold both a "Rules" and a "Surges" array; a missing one
                // throws, and the catch below abandons the rest of the parse.
                JSONArray myArray = mJsonPacket.getJSONArray("Rules");

                for (int i = 0; i < myArray.length(); i++) {
                    JSONObject e = myArray.getJSONObject(i);
                    String ruleName = e.getString("rule_name");
                    String rate = e.getString("bonus");
                    String details = e.getString("description");
                    String scope = "";
                    if (e.has("scope"))
                        scope = e.getString("scope");
                    String start_time = e.getString("timeSlotStart");
                    String end_time = e.getString("timeSlotEnd");
                    String type = null;
                    if (e.has("type")) {
                        type = e.getString("type");
                    }
                    // The last two characters of a time are minutes, so "930" and "1800" give
                    // "9:30 - 18:00". Commitment rules have no slot and show "NA". A time shorter
                    // than two characters throws and ends the parse.
                    String time_slot = "";
                    int ls = start_time.length();
                    int le = end_time.length();

                    if (type != null && type.equalsIgnoreCase("commitment")) {
                        time_slot = "NA";
                    } else {
                        String starthr = start_time.substring(0, ls - 2);
                        String startmin = start_time.substring(ls - 2, ls);

                        String endhr = end_time.substring(0, le - 2);
                        String endmin = end_time.substring(le - 2, le);

                        time_slot = starthr + ":" + startmin + " - " + endhr + ":" + endmin;
                    }

                    // A scope of "Week" or "Month" picks that list; any other value, including a
                    // missing scope, lands in dayRules.
                    if (scope.equals("Week")) {
                        mIncentiveSummary = new IncentiveSummary(ruleName, details, rate, scope, time_slot);
                        weekRules.add(mIncentiveSummary);
                    } else if (scope.equals("Month")) {
                        mIncentiveSummary = new IncentiveSummary(ruleName, details, rate, scope, time_slot);
                        monthRules.add(mIncentiveSummary);
                    } else {
                        mIncentiveSummary = new IncentiveSummary(ruleName, details, rate, scope, time_slot);
                        dayRules.add(mIncentiveSummary);
                    }

                }

                JSONArray surgeArray = mJsonPacket.getJSONArray("Surges");
                surgeText = "";

                for (int i = 0; i < surgeArray.length(); i++) {
                    JSONObject e = surgeArray.getJSONObject(i);
                    String multiplier = e.getString("multiplier");
                    String start_time = e.getString("startTime");
                    String end_time = e.getString("endTime");
                    String area = e.getString("area");

                    int le = end_time.length();

                    // The multiplier is cut to four characters, so "1.2500" shows as "1.25".
                    if (multiplier.length() > 4) multiplier = multiplier.substring(0, 4);

                    Long startTimeInMs = Long.parseLong(start_time);
                    Long endTimeInMs = Long.parseLong(end_time);
                    long currentTime = System.currentTimeMillis();

                    // A surge counts as current only strictly between its start and end, and gets
                    // a "till" end time. Surges whose end has already passed are dropped.
                    if (currentTime > startTimeInMs && currentTime < endTimeInMs) {
                        surgeText += "Current Surge in " + area + ": " + multiplier + "x till " + formatTime(endTimeInMs) + "\n";
                    } else if (currentTime < startTimeInMs) {
                        futureSurgeText += "Future Surge in " + area + ": " + multiplier + "x from " + formatTime(startTimeInMs) + "\n";
                    }

                }

                // Running surges take priority; upcoming ones are shown only when none is running.
                if (surgeText.equals("")) surgeText = futureSurgeText;

                // Drops the newline left after the last surge line.
                if (!surgeText.equals(""))
                    surgeText = surgeText.substring(0, surgeText.length() - 1);

                // Refreshes labels and banner now that surgeText is set.
                updateTabTitles();

            }
        } catch (Exception e) {
            // Any parsing error is only printed, leaving the lists as far as they had been filled.
            e.printStackTrace();
        }

    }


    /**
     * Null results are ignored, and statuses other than 2 and 3 change nothing.
     */
    public void handleResult(@Nullable Resource<JsonDataResponse> jsonDataResponseResource) {

        if (jsonDataResponseResource == null)
            return;
        // status 2 carries the loaded data, 3 signals a failure
        if (jsonDataResponseResource.getStatus() == 2) {
            handleRateCardResponse(jsonDataResponseResource.getData());
        } else if (jsonDataResponseResource.getStatus() == 3) {
            showError();
        }
    }


}
