/*
 * Spinner adapter over City items that builds a new TextView for each row instead of inflating the
 * given layout. getView produces the unpadded label for the closed spinner, and getDropDownView
 * produces a label padded on all sides. Both use the CityName style. findPosition maps a city id
 * to its index so the spinner can preselect a city.
 */
package in.swiggy.delivery.referral.invite.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.referral.model.City;

import java.util.List;

public class CityAdapter extends ArrayAdapter {
    private List<City> cities;
    private Context context;
    private int padding;

    /**
     * objects must hold City items; the same list is kept unchecked as cities and also handed to
     * ArrayAdapter. Casting the dp_16 dimension to int truncates it to whole pixels.
     */
    public CityAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        cities = objects;
        padding = (int) context.getResources().getDimension(R.dimen.dp_16);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return getCity(i);
    }

    public City getCity(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return buildItemView(i);
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup parent) {
        return buildDropDownView(i);
    }

    private View buildItemView(int i) {
        TextView view = new TextView(context);
        view.setText(cities.get(i).getCityName());
        view.setTextAppearance(context, R.style.CityName);
        view.setPadding(0, 0, 0, 0);
        return view;
    }

    private View buildDropDownView(int i) {
        TextView view = new TextView(context);
        view.setText(cities.get(i).getCityName());
        view.setTextAppearance(context, R.style.CityName);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    // Position of the city with the given id, or the first one if none matches
    public int findPosition(int deCityId) {
        // Compares ids by intValue. For a list [id 5, id 9], deCityId 9 returns 1. An unknown id
        // returns 0, which selects the first city, and an empty list also returns 0.
        for (int i=0;i<cities.size();i++) {
            if (cities.get(i).getCityId().intValue() == deCityId) {
                return i;
            }
        }
        return 0;
    }
}
