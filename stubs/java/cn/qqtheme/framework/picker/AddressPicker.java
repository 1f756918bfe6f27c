/*
 * Small replacement for the picker library's AddressPicker: a plain AlertDialog with three linked
 * NumberPickers (province, city, county) over the given Province list. OK calls the listener with
 * the chosen entities. A city without counties (or a province without cities) yields an entity
 * with an empty name, so the listener never receives null.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private OnAddressPickListener listener;
    private String selProvince, selCity, selCounty;

    public AddressPicker(Activity activity, List<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    /** Names to start on; a name matches an entry that equals it or starts with it ("杭州" → "杭州市"). */
    public void setSelectedItem(String province, String city, String county) {
        selProvince = province;
        selCity = city;
        selCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (provinces.isEmpty()) {
            return;
        }
        final NumberPicker pp = newColumn();
        final NumberPicker cp = newColumn();
        final NumberPicker dp = newColumn();
        fill(pp, names(provinces), indexOf(provinces, selProvince));
        refreshCities(pp.getValue(), cp, dp, selCity, selCounty);
        pp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshCities(newVal, cp, dp, null, null);
            }
        });
        cp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(dp, names(countiesOf(cityAt(pp.getValue(), newVal))), 0);
            }
        });

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(pp, lp);
        row.addView(cp, new LinearLayout.LayoutParams(lp));
        row.addView(dp, new LinearLayout.LayoutParams(lp));

        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) {
                            return;
                        }
                        Province p = provinces.get(pp.getValue());
                        City c = cityAt(pp.getValue(), cp.getValue());
                        List<County> counties = countiesOf(c);
                        County d = dp.getValue() < counties.size() ? counties.get(dp.getValue()) : null;
                        listener.onAddressPicked(p, c != null ? c : emptyCity(), d != null ? d : emptyCounty());
                    }
                })
                .show();
    }

    private void refreshCities(int provinceIndex, NumberPicker cp, NumberPicker dp,
                               String cityName, String countyName) {
        List<City> cities = provinces.get(provinceIndex).getCities();
        int c = indexOf(cities, cityName);
        fill(cp, names(cities), c);
        fill(dp, names(countiesOf(cityAt(provinceIndex, c))), indexOf(countiesOf(cityAt(provinceIndex, c)), countyName));
    }

    private City cityAt(int provinceIndex, int cityIndex) {
        List<City> cities = provinces.get(provinceIndex).getCities();
        return cities != null && cityIndex < cities.size() ? cities.get(cityIndex) : null;
    }

    private static List<County> countiesOf(City city) {
        return city == null || city.getCounties() == null ? new ArrayList<County>() : city.getCounties();
    }

    private NumberPicker newColumn() {
        NumberPicker p = new NumberPicker(activity);
        p.setWrapSelectorWheel(false);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    private static void fill(NumberPicker p, String[] values, int selected) {
        if (values.length == 0) {
            values = new String[] {""};
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    private static String[] names(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(items.get(i));
        }
        return out;
    }

    private static int indexOf(List<?> items, String name) {
        if (items == null || name == null || name.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            String s = String.valueOf(items.get(i));
            if (s.equals(name) || s.startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    private static City emptyCity() {
        City c = new City();
        c.setAreaId("");
        c.setAreaName("");
        return c;
    }

    private static County emptyCounty() {
        County c = new County();
        c.setAreaId("");
        c.setAreaName("");
        return c;
    }
}
