/*
 * Shows the day tab of the incentive screen: either the day rate card from
 * Incentive_Activity.dayRules or a list of day bonus entries with a total in a bottom banner. The
 * entry list, its adapter, the total, the dialog and the loading flag are static, so they outlive
 * a fragment instance, and a recreated fragment with a filled list reuses it instead of loading
 * again. Loading goes through an observed IncentivesCall result: status 1 opens a progress dialog,
 * status 2 parses the JSON into entries and status 3 shows a toast.
 */
package in.swiggy.delivery.incentives;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.Incentive_Activity;
import in.swiggy.delivery.adapters.IncentiveListAdapter;
import in.swiggy.delivery.adapters.RateCardAdapter;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.JsonDataResponse;
import in.swiggy.delivery.incentives.a.IncentivesCall;
import in.swiggy.delivery.incentives.request.IncentiveRequest;
import in.swiggy.delivery.models.IncentiveEntry;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayFragment extends Fragment {

    /**
     * Set when an in-progress status arrives and cleared on success, error or destroy.
     * loadIncentives returns early while it is set, so a second load is blocked only after the
     * first one has reported progress.
     */
    public static boolean loading = false;

    public static ArrayList<IncentiveEntry> incentives;
    public static IncentiveListAdapter incentiveAdapter;
    public static RateCardAdapter rateCardAdapter;

    private View rootView;
    public ListView incentiveList;
    public ListView rateCardList;

    /**
     * Static so the result handlers and onDestroy reach the dialog opened by the latest
     * showProgress call.
     */
    public static ProgressDialog progressDialog ;

    LinearLayout bottomBanner;
    public static TextView bottomBannerAmount;
    /**
     * Whole-number total shown in the banner. It is static so the banner can be refilled when the
     * view is rebuilt.
     */
    public static int total;


    /**
     * On the list side, a new empty list and adapter are created and a load starts only when no
     * entries are cached. Otherwise the cached adapter is reattached and the saved total is
     * redisplayed.
     */
    public void showRateCard(boolean show){

        if(show){
            rateCardList.setVisibility(View.VISIBLE);
            bottomBanner.setVisibility(View.GONE);
            incentiveList.setVisibility(View.GONE);
            // A new adapter is built on every switch, so it reflects the current dayRules.
            rateCardAdapter = new RateCardAdapter(getActivity(), Incentive_Activity.dayRules);
            rateCardList.setAdapter(rateCardAdapter);

        } else {
            rateCardList.setVisibility(View.GONE);
            bottomBanner.setVisibility(View.VISIBLE);
            incentiveList.setVisibility(View.VISIBLE);
            if(incentives == null || incentives.size()==0) {
                incentives = new ArrayList<IncentiveEntry>();
                incentiveAdapter = new IncentiveListAdapter(getActivity().getBaseContext(), incentives);
                // The empty adapter is attached before loading so handleResponse can fill and
                // notify it in place.
                incentiveList.setAdapter(incentiveAdapter);
                loadIncentives(getActivity());
            }
            incentiveList.setAdapter(incentiveAdapter);
            bottomBannerAmount.setText("₹ "+total);
        }

    }


    public void loadIncentives(Context context){

        if(loading){
            return;
        }

        IncentiveRequest request = new IncentiveRequest();
        request.setType("day");
        IncentivesCall call =  new IncentivesCall("incentive-legacy");

        // The fragment is the lifecycle owner, so results reach this observer only while the
        // fragment is active.
        call.getResult().observe(DayFragment.this, new Observer<Resource<JsonDataResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<JsonDataResponse> pResource) {

                if (pResource == null) {
                    return;
                }

                // status 1: in progress, 2: success, 3: error
                if (pResource.getStatus() != 1) {
                    // Any status other than 1, including unknown codes, ends observation, so later
                    // emissions from this call are ignored.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dayfragment_incentive, container, false);

        incentiveList = (ListView) rootView.findViewById(R.id.IncentiveList);
        rateCardList = (ListView) rootView.findViewById(R.id.dayRateCardList);

        bottomBannerAmount = (TextView) rootView.findViewById(R.id.bottombanner_amount);
        bottomBanner = (LinearLayout) rootView.findViewById(R.id.bottombanner);

        // The starting mode comes from the activity's static showRateCard flag, which the month
        // tab reads too.
        showRateCard(Incentive_Activity.showRateCard);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static banner reference only while it still points at this fragment's view.
        // If a newer instance has already stored its own TextView there, that reference is kept.
        if (rootView != null && bottomBannerAmount == rootView.findViewById(R.id.bottombanner_amount)) {
            bottomBannerAmount = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the static flag lets a later instance start a load even if this one was
        // destroyed mid-request.
        loading = false;
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    /**
     * Creates a fresh Holo Light themed dialog each time. The back key can cancel it, but touching
     * outside cannot.
     */
    private void showProgress(){

        loading = true;

        super.onStart();
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);

        LayoutInflater localInflater = (LayoutInflater) contextThemeWrapper
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        progressDialog = new ProgressDialog(contextThemeWrapper);
        progressDialog.setMessage("Loading incentives");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        try {

            if(!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets loading so a retry is allowed, then closes the dialog and shows a long failure toast.
     */
    private void showError() {

        loading = false;

        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getActivity(), "Loading Incentives failed.Please Try Again", Toast.LENGTH_LONG).show();

    }

    /**
     * Empties the cached entries first. On a successful response it reads "Total" and the
     * "details" array, turns each detail's RuleName, Bonus and TimeStamp into an entry with a
     * formatted time, and sorts the entries with IncentiveEntry.BY_TIMESTAMP. When isSuccess() is
     * false, nothing is parsed and the list stays empty.
     */
    private void handleResponse(JsonDataResponse pJsonDataResponse) {
        loading = false;

        try {
            incentives.clear();
            if (pJsonDataResponse.isSuccess()) {
                String json = pJsonDataResponse.getData().toString();
                JSONObject obj = new JSONObject(json);
                String total = obj.getString("Total");
                JSONArray details = obj.getJSONArray("details");
                for (int j = 0; j < details.length(); j++) {
                    JSONObject orderObj = details.getJSONObject(j);
                    String rulename = orderObj.getString("RuleName");
                    String bonus = orderObj.getString("Bonus");
                    String bonusTimestamp = Incentive_Activity.formatTime(orderObj.getLong("TimeStamp"));
                    incentives.add(new IncentiveEntry(rulename, bonusTimestamp, bonus, orderObj.getLong("TimeStamp")));
                }
                // The float parse followed by the int cast truncates toward zero, so "152.75"
                // gives 152. The result replaces the static total that showRateCard redisplays.
                this.total = (int) Float.parseFloat(total);
                bottomBannerAmount.setText("₹ " + this.total);
                Collections.sort(incentives, IncentiveEntry.BY_TIMESTAMP);
                incentiveAdapter.notifyDataSetChanged();
            }
        }catch (Exception e) {
            // A missing key or a bad number stops parsing here. Entries already added are dropped,
            // the adapter is notified and the error is shown.
            e.printStackTrace();
            incentives.clear();
            incentiveAdapter.notifyDataSetChanged();
            showError(); }
        // Runs after success, after an unsuccessful flag and after the failure path alike, so any
        // dialog still open is closed.
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
