/*
 * Supplies the pages for the incentive screen's TODAY, WEEK and MONTH tabs and logs a
 * "view_incentives" analytics event when a page's fragment is handed out. The constructor builds
 * the tab list from the "incentive_tab_options" preference and records the current analytics
 * screen. getCount and getItem both depend on that list. If the list is empty, the pager falls
 * back to all three tabs by fixed position. The fragments are static fields of Incentive_Activity,
 * so this adapter hands out existing instances rather than creating new ones.
 */
package in.swiggy.delivery.adapters;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.swiggy.delivery.activities.Incentive_Activity;
import in.swiggy.delivery.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IncentivePagerAdapter extends FragmentPagerAdapter {
    FirebaseAnalytics analytics = null;
    private List<String> tabs = new ArrayList<>();

    public IncentivePagerAdapter(FragmentManager fm, Incentive_Activity activity) {
        super(fm);
        analytics = FirebaseAnalytics.getInstance(activity);
        analytics.setCurrentScreen(activity, "Incentive Page", null);
        // The preference is matched by substring, so tab order is always TODAY, WEEK, MONTH
        // whatever order it is stored in. For example, "MONTH,TODAY" gives tabs [TODAY, MONTH] and
        // a count of 2.
        String tabspref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString("incentive_tab_options", "");
        if(!AppUtils.isNullOrEmpty(tabspref)){
            if(tabspref.contains("TODAY")) tabs.add("TODAY");
            if(tabspref.contains("WEEK")) tabs.add("WEEK");
            if(tabspref.contains("MONTH")) tabs.add("MONTH");
        }

    }

    @Override
    public int getCount() {
        // An empty or missing preference, or one that matches none of the three names, leaves tabs
        // empty and gives three pages.
        return AppUtils.isEmptyList(tabs) ? 3 : tabs.size();
    }

    @Override
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        // A count of 3 also arises when the preference names all three tabs, and in that case the
        // tabs list is in the same fixed order, so mapping by position gives the same result.
        if (getCount() == 3) {
            switch (i) {
                case 0:
                    return todayFragment(bundle);
                case 1:
                    return weekFragment(bundle);
                case 2:
                    return monthFragment(bundle);
            }
        }
        else {
            // Here i indexes the filtered list, so with tabs [WEEK, MONTH], position 0 is the week
            // fragment.
            switch (tabs.get(i)) {
                case "TODAY":
                    return todayFragment(bundle);
                case "WEEK":
                    return weekFragment(bundle);
                case "MONTH":
                    return monthFragment(bundle);
            }
        }
        return null;
    }

    private Fragment monthFragment(Bundle bundle) {
        bundle.putString("item_name", "MONTH");
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so this logs when a page's fragment is first created, not on every swipe.
        analytics.logEvent("view_incentives", bundle);
        return Incentive_Activity.monthFragment;
    }

    private Fragment weekFragment(Bundle bundle) {
        bundle.putString("item_name", "WEEK");
        analytics.logEvent("view_incentives", bundle);
        return Incentive_Activity.weekFragment;
    }

    private Fragment todayFragment(Bundle bundle) {
        bundle.putString("item_name", "TODAY");
        analytics.logEvent("view_incentives", bundle);
        return Incentive_Activity.dayFragment;
    }

}
