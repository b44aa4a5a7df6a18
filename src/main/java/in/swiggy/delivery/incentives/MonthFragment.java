/*
 * Shows the month tab of the incentive screen: either the month rate card from
 * Incentive_Activity.monthRules or an expandable list of the four most recent weeks, each starting
 * on a Monday, with a total per week and, once loaded, a row per day. A "month" request fills the
 * four week rows and the banner total, and each week present in that reply triggers a "week"
 * request that fills its day rows. The list, adapter, total and dialog are static, so loaded weeks
 * survive fragment recreation. Status 1 of an observed result means in progress, 2 success and 3
 * error.
 */
package in.swiggy.delivery.incentives;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.Incentive_Activity;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.adapters.DaysIncentiveAdapter;
import in.swiggy.delivery.adapters.RateCardAdapter;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.JsonDataResponse;
import in.swiggy.delivery.incentives.a.IncentivesCall;
import in.swiggy.delivery.incentives.request.IncentiveRequest;
import in.swiggy.delivery.models.DayIncentive;
import in.swiggy.delivery.models.IncentiveDay;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class MonthFragment extends Fragment {

    public static ExpandableListView weeksList;
    public static DaysIncentiveAdapter dayAdapter ;
    public static RateCardAdapter rateCardAdapter;
    private View rootView;

    static ProgressDialog progressDialog ;
    /**
     * Four week entries, with index 0 as the current week. loadWeekIncentives writes its day rows
     * into entry week-1.
     */
    public static ArrayList<IncentiveDay> months;

    /**
     * Sum of the truncated week totals from the latest month reply.
     */
    public static int total;
    LinearLayout bottomBanner;
    public static TextView bottomBannerAmount;
    public ListView rateCardList;

    private static final String TAG = "MonthFragment";


    /**
     * On the list side a load starts only while months is null. Once the list exists, even if
     * empty, the existing adapter is reattached and the saved total is shown.
     */
    public void showRateCard(boolean show){

        if(show){
            AppLogger.debug("alex","showing rate card day fragment");
            rateCardList.setVisibility(View.VISIBLE);
            bottomBanner.setVisibility(View.GONE);
            weeksList.setVisibility(View.GONE);
            rateCardAdapter = new RateCardAdapter(getActivity(), Incentive_Activity.monthRules);
            rateCardList.setAdapter(rateCardAdapter);

        } else {
            rateCardList.setVisibility(View.GONE);
            bottomBanner.setVisibility(View.VISIBLE);
            weeksList.setVisibility(View.VISIBLE);
            if(months == null) {
                months = new ArrayList<IncentiveDay>();
                dayAdapter = new DaysIncentiveAdapter(getActivity(), months);
                weeksList.setAdapter(dayAdapter);
                loadIncentives(getActivity());
            }
            weeksList.setAdapter(dayAdapter);
            bottomBannerAmount.setText("₹ "+total);
        }
    }


    /**
     * Requests the month summary. Its success handler rebuilds the week rows and starts one week
     * request per reported week.
     */
    public void loadIncentives(Context context){
        IncentiveRequest request = new IncentiveRequest();
        request.setType("month");
        IncentivesCall call =  new IncentivesCall("incentive-legacy");

        call.getResult().observe(MonthFragment.this, new Observer<Resource<JsonDataResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<JsonDataResponse> pResource) {

                if (pResource == null) {
                    return;
                }

                // status 1: in progress, 2: success, 3: error
                if (pResource.getStatus() != 1) {
                    // Any status other than 1 ends observation, so later emissions from this call
                    // are ignored.
                    call.getResult().removeObserver(this);
                }


                if (pResource.getStatus() == 1) {

                    showProgress();

                } else if (pResource.getStatus() == 2) {

                    handleResponse(pResource.getData());

                } else if (pResource.getStatus() == 3) {

                    showError();

                }

            }

        });

        call.load(request);

    }

    /**
     * Loads the per-day totals for one week and rebuilds that week's day rows in place. Week 1 is
     * the current week and week 4 the oldest. It relies on months already holding an entry at
     * index week-1, which handleResponse adds before calling this.
     */
    public void loadWeekIncentives(Context context, final int week){

        IncentiveRequest request = new IncentiveRequest();
        request.setType("week");
        // The week number is sent as the request's day field in text form, e.g. "2".
        request.setDay(week+"");
        IncentivesCall call =  new IncentivesCall("incentive-legacy");

        call.getResult().observe(MonthFragment.this, new Observer<Resource<JsonDataResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<JsonDataResponse> pResource) {

                if (pResource == null) {
                    return;
                }

                // status 1: in progress, 2: success, 3: error
                if (pResource.getStatus() != 1) {
                    call.getResult().removeObserver(this);
                }


                if (pResource.getStatus() == 1) {

                    // Week requests only log progress and open no dialog.
                    Log.d(TAG,"inside in progress");

                } else if (pResource.getStatus() == 2) {

                    // Rows are cleared before parsing, so earlier rows never mix with the new
                    // reply.
                    ArrayList<DayIncentive> days = months.get(week-1).items;
                    days.clear();
                    try {

                        if (pResource.getData().isSuccess()) {
                            JSONObject incentives = new JSONObject(pResource.getData().getData().toString());
                            int day;
                            // Reply keys "1" to "7" count back from the week's last day: today for
                            // the current week, and Sunday (DAY_OF_WEEK 1) for older weeks.
                            if(week==1){
                                day =  Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                            }else{
                                day = 1 ;
                            }

                            for(int i=1;i<8;i++){
                                // A missing key adds no row, but the weekday still steps back
                                // below, so later keys keep their proper day.
                                if(incentives.has(String.valueOf(i))) {
                                    int incentiveTotal = incentives.getInt(String.valueOf(i));
                                    days.add(new DayIncentive(WeekFragment.dayName(day), new ArrayList<>(), String.valueOf(incentiveTotal)));
                                }
                                // Steps back one weekday, wrapping Sunday (1) to Saturday (7). For
                                // example, if today is Wednesday (4), keys 1 to 7 map to days 4,
                                // 3, 2, 1, 7, 6, 5, and for an older week they map to 1, 7, 6, 5,
                                // 4, 3, 2.
                                day =  (day-1)==0 ? 7 : (day-1) ;
                            }
                            dayAdapter.notifyDataSetChanged();
                        }

                        // Closes the shared dialog if one exists. Exceptions from parsing or
                        // dismissal are only printed.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (pResource.getStatus() == 3) {

                    Toast.makeText(context, "Loading Incentives failed.Please Try Again", Toast.LENGTH_LONG).show();

                }

            }

        });

        call.load(request);

    }

    /**
     * Builds four labels, newest first, each running from a Monday to the current end date, then
     * moves the end date to the day before that Monday. For example, with now on Wednesday the
     * 17th, the labels are "Week [15-17]:", "Week [8-14]:", "Week [1-7]:" and a fourth week ending
     * on the last day of the previous month. The passed Calendar itself is not changed because
     * moveToMonday receives clones.
     */
    public static ArrayList buildWeekLabels(Calendar now){
        //This will give latest first
        ArrayList labels = new ArrayList();

        Calendar endDate = now;
        for(int i =0;i<4;i++){
            Calendar startDate =  MonthFragment.moveToMonday((Calendar)endDate.clone());
            labels.add("Week ["+startDate.get(Calendar.DAY_OF_MONTH)+"-"+endDate.get(Calendar.DAY_OF_MONTH)+"]:");
            endDate =  (Calendar)startDate.clone();
            endDate.add(Calendar.DAY_OF_YEAR, -1);
        }

        return labels;
    }

    /**
     * Walks back one day at a time until DAY_OF_WEEK is MONDAY, changing and returning the given
     * Calendar. A Monday comes back unchanged and a Sunday moves back six days.
     */
    public static Calendar moveToMonday(Calendar current){
        // sunday 1  monday 2
        while(current.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
            current.add(Calendar.DAY_OF_YEAR, -1);
        }
        return  current;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.monthfragment_incentive, container, false);
        weeksList = (ExpandableListView) rootView.findViewById(R.id.WeeksList);
        bottomBannerAmount = (TextView) rootView.findViewById(R.id.bottombanner_amount);
        rateCardList = (ListView) rootView.findViewById(R.id.monthRateCardList);
        bottomBanner = (LinearLayout) rootView.findViewById(R.id.bottombanner);

        showRateCard(Incentive_Activity.showRateCard);
        return rootView;
    }

    /**
     * Closes the shared dialog, logging any dismissal failure, then shows a long failure toast.
     */
    private void showError() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            Log.d(TAG, "error while fetching Monthly data :" + e.getMessage());
            e.printStackTrace();
        }
        Toast.makeText(getActivity(), "Loading Incentives failed.Please Try Again", Toast.LENGTH_LONG).show();
    }

    /**
     * Creates a new Holo Light themed dialog and stores it in the static field that the result
     * handlers dismiss. The back key cancels it, but outside touches do not.
     */
    private void showProgress(){
        super.onStart();
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);

        LayoutInflater localInflater = (LayoutInflater) contextThemeWrapper
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        progressDialog = new ProgressDialog(contextThemeWrapper);
        progressDialog.setMessage("Loading incentives");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the four week rows from the month reply. Keys "1" to "4" pair with labels 0 to 3: a
     * present key adds its truncated total and triggers that week's day request, and a missing key
     * adds a "0" row. For example, {"1":"120.5","3":"80"} gives rows 120, 0, 80, 0, two week
     * requests and a total of 200.
     */
    private void handleResponse(JsonDataResponse pJsonDataResponse) {

        // Creates the list if none exists, and otherwise empties it in place so the adapter built
        // on it sees the new rows.
        if (months == null) {
            months = new ArrayList<IncentiveDay>();
        } else {
            months.clear();
        }

        try {
            if (pJsonDataResponse.isSuccess()) {
                JSONObject incentivesObj = new JSONObject(pJsonDataResponse.getData().toString());
                ArrayList labels = buildWeekLabels(Calendar.getInstance());
                total = 0;
                for (int i = 1; i < 5; i++) {
                    if (incentivesObj.has(String.valueOf(i))) {
                        // The value is read as a string and truncated, so "120.9" counts as 120 in
                        // both the row and the total.
                        int incentiveTotal = (int) Float.parseFloat(incentivesObj.getString(String.valueOf(i)));
                        months.add(new IncentiveDay((String) labels.get(i - 1), new ArrayList<>(), String.valueOf(incentiveTotal)));
                        // Called after the row is added, so index i-1 exists for the week
                        // request's handler.
                        loadWeekIncentives(getActivity(), i);
                        total = total + incentiveTotal;
                    } else {
                        months.add(new IncentiveDay((String) labels.get(i - 1), new ArrayList<>(), "0"));
                    }
                }
                bottomBannerAmount.setText("₹ " + total);

                // dayAdapter was built in showRateCard around this same months list, so notifying
                // it shows the rebuilt rows.
                dayAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so the month dialog closes even on a malformed
        // reply. Parse errors produce no toast here.
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
