/*
 * Shows either a week of incentive earnings or the week's rate card in one fragment. onCreateView
 * binds the views and passes the activity's flag to showRateCard. On the earnings path,
 * loadIncentives requests the week summary, fills seven DayIncentive rows and fires one day
 * request per day present; each day observer then fills that row's entries. The views, adapter,
 * list and total are static fields, so a recreated fragment reuses the last loaded week and only
 * rebinds the adapter and banner text.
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
import in.swiggy.delivery.adapters.IncentiveListAdapter2;
import in.swiggy.delivery.adapters.RateCardAdapter;
import in.swiggy.delivery.incentives.a.IncentivesCall;
import in.swiggy.delivery.incentives.request.IncentiveRequest;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.models.DayIncentive;
import in.swiggy.delivery.models.IncentiveEntry;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.JsonDataResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekFragment extends Fragment {
    /**
     * These static fields point at the views from the latest onCreateView and outlive any single
     * fragment instance.
     */
    public static TextView bottomBannerAmount;
    /**
     * Holds DayIncentive rows, where index 0 is response key "1". It stays null until the earnings
     * view is first shown.
     */
    public static ArrayList weeks;
    public static IncentiveListAdapter2 dayAdapter;
    /**
     * Whole-number part of the week's "Total", shown in the banner.
     */
    public static int total;
    public static ExpandableListView daysList;
    /**
     * A new dialog is made on each loading update and dismissed on success or failure.
     */
    static ProgressDialog progressDialog;
    private static final String TAG = WeekFragment.class.getSimpleName();
    public ListView rateCardList;
    public static RateCardAdapter rateCardAdapter;
    LinearLayout bottomBanner;
    private View rootView;

    public WeekFragment() {
    }


    /**
     * Passing true hides the banner and days list and builds a fresh rate-card adapter from
     * Incentive_Activity.weekRules. Passing false loads from the network only while weeks is null;
     * later calls reuse the stored rows and total.
     */
    public void showRateCard(boolean enabled) {
        if (enabled) {
            AppLogger.debug("alex", "showing rate card day fragment");
            rateCardList.setVisibility(View.VISIBLE);
            bottomBanner.setVisibility(View.GONE);
            daysList.setVisibility(View.GONE);
            rateCardAdapter = new RateCardAdapter(getActivity(), Incentive_Activity.weekRules);
            rateCardList.setAdapter(rateCardAdapter);
        } else {
            rateCardList.setVisibility(View.GONE);
            bottomBanner.setVisibility(View.VISIBLE);
            daysList.setVisibility(View.VISIBLE);
            if (weeks == null) {
                weeks = new ArrayList();
                // The adapter wraps the same list object that the callbacks clear and refill, so
                // notifyDataSetChanged shows new rows without setting a new adapter.
                dayAdapter = new IncentiveListAdapter2(getActivity(), weeks);
                daysList.setAdapter(dayAdapter);
                loadIncentives(getActivity());
            }
            // Rebinding here attaches the shared adapter to a newly inflated list after
            // recreation.
            daysList.setAdapter(dayAdapter);
            bottomBannerAmount.setText("\u20b9 " + total);
        }
    }

    /**
     * Attaches an observer bound to this fragment's lifecycle, then sends a "week" request through
     * the same call.
     */
    public void loadIncentives(final Context context) {
        final IncentivesCall call = new IncentivesCall("incentive-legacy");
        call.getResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleResource((Resource<JsonDataResponse>) o);
            }

            public void handleResource(@Nullable Resource<JsonDataResponse> resource) {
                if (resource == null) {
                    return;
                }

                // status 1: loading, 2: success, 3: failure
                if (resource.getStatus() != 1) {
                    // After the first non-loading update the observer detaches itself, so one call
                    // reports one result.
                    call.getResult().removeObserver(this);
                }
                // On loading, shows a cancellable dialog themed with Holo Light; any exception
                // from show is printed and ignored.
                if (resource.getStatus() == 1) {
                    ContextThemeWrapper cw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
                    LayoutInflater li = (LayoutInflater) cw.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    progressDialog = new ProgressDialog(cw);
                    progressDialog.setMessage("Loading incentives");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(true);
                    try {
                        progressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (resource.getStatus() == 2) {
                    if (weeks == null)
                        weeks = new ArrayList();
                    // Clearing first keeps a repeated success from appending a second week.
                    weeks.clear();
                    try {
                        if (resource.getData().isSuccess()) {
                            JSONObject dateIncentives = new JSONObject(resource.getData().getData().toString());
                            // dayCount starts at today's Calendar DAY_OF_WEEK (1 = Sunday, 7 =
                            // Saturday) and counts down with wrap-around, so key "1" is labelled
                            // today and "2" yesterday. On a Wednesday (4), keys 1 to 7 become
                            // Wednesday, Tuesday, Monday, Sunday, Saturday, Friday and Thursday.
                            int dayCount = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                            for (int i = 1; i < 8; i++) {
                                if (dateIncentives.has(String.valueOf(i))) {
                                    // A missing key yields a "0" row and no day request.
                                    int dayTotal = dateIncentives.getInt(String.valueOf(i));
                                    weeks.add(new DayIncentive(dayName(dayCount), new ArrayList(), String.valueOf(dayTotal)));
                                    // Runs right after the row is added, so weeks[i - 1] exists
                                    // when the day response arrives.
                                    loadDayIncentives(i, context);
                                } else
                                    weeks.add(new DayIncentive(dayName(dayCount), new ArrayList(), "0"));
                                dayCount--;
                                if (dayCount == 0)
                                    dayCount = 7;
                            }

                            // "Total" is parsed as a float and truncated, so "1234.75" shows 1234.
                            // Any exception in this block is printed and leaves the rows added so
                            // far.
                            total = (int) Float.parseFloat(dateIncentives.getString("Total"));
                            bottomBannerAmount.setText("\u20b9 " + total);
                            dayAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The dialog is dismissed after any success update, whether or not the
                    // response reports success.
                    try {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (resource.getStatus() == 3) {
                    try {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Toast.makeText(context, "Loading Incentives failed.Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });

        IncentiveRequest request = new IncentiveRequest();
        request.setType("week");
        call.load(request);
    }

    /**
     * Uses the same self-detaching observer pattern with a "day" request and the 1-based day
     * number. On success it replaces the entries of the matching row.
     */
    private void loadDayIncentives(final int day, final Context context) {
        final IncentivesCall call = new IncentivesCall("incentive-legacy");
        call.getResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleDayResource((Resource<JsonDataResponse>) o);
            }

            public void handleDayResource(@Nullable Resource<JsonDataResponse> resource) {
                if (resource == null) {
                    return;
                }

                // status 1: loading, 2: success, 3: failure
                if (resource.getStatus() != 1) {
                    call.getResult().removeObserver(this);
                }
                if (resource.getStatus() == 1) {
                    Log.d(TAG, "inside getincentive_day in progress");
                } else if (resource.getStatus() == 2) {
                    DayIncentive dayIncentive = (DayIncentive) weeks.get(day - 1);
                    ArrayList incentiveItems = dayIncentive.items;
                    // Clearing first keeps a repeated response from duplicating entries.
                    incentiveItems.clear();
                    try {
                        if (resource.getData().isSuccess()) {
                            JSONObject response = new JSONObject(resource.getData().getData().toString());
                            // A missing "Total" or "details" key throws into the catch and leaves
                            // the row's entries empty.
                            String totalIncentive = response.getString("Total");
                            JSONArray historyItems = response.getJSONArray("details");

                            for (int i = 0; i < historyItems.length(); i++) {
                                JSONObject item = historyItems.getJSONObject(i);
                                String ruleName = item.getString("RuleName");
                                String bonus = item.getString("Bonus");
                                long timeStamp = item.getLong("TimeStamp");
                                String time = Incentive_Activity.formatTime(timeStamp);
                                incentiveItems.add(new IncentiveEntry(ruleName, time, bonus, timeStamp));
                            }

                            // Sorts earliest first by raw timestamp, after all items are parsed.
                            Collections.sort(incentiveItems, IncentiveEntry.BY_TIMESTAMP);
                            dayAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (resource.getStatus() == 3) {
                    // Day failures show a toast only; no dialog is shown for day requests.
                    Toast.makeText(context, "Loading Incentives failed.Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });

        IncentiveRequest request = new IncentiveRequest();
        request.setType("day");
        request.setDay(day + "");
        call.load(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.weekfragment_incentive, container, false);
        daysList = (ExpandableListView) rootView.findViewById(R.id.DaysList);
        bottomBannerAmount = (TextView) rootView.findViewById(R.id.bottombanner_amount);
        rateCardList = (ListView) rootView.findViewById(R.id.weekRateCardList);
        bottomBanner = (LinearLayout) rootView.findViewById(R.id.bottombanner);
        // Chooses which list is visible each time the view is created.
        showRateCard(Incentive_Activity.showRateCard);
        return rootView;
    }

    /**
     * Maps Calendar DAY_OF_WEEK values 1 to 7 to Sunday through Saturday; any other value gives an
     * empty string.
     */
    static public String dayName(int dayCount) {
        switch (dayCount) {
            case 7:
                return "Saturday";
            case 6:
                return "Friday";
            case 5:
                return "Thursday";
            case 4:
                return "Wednesday";
            case 3:
                return "Tuesday";
            case 2:
                return "Monday";
            case 1:
                return "Sunday";
            default:
                return "";
        }
    }
}
