/*
 * Base screen with the area wheel data. initProvinceDatas seeds the Province, City and District
 * tables from the asset on first use, reads all three in id order and groups the names by area
 * code prefix into a province array and two name-keyed maps. Subclasses such as BasicInformation
 * bind wheels to these and track the current picks in the mCurrent fields. hideKeyBoard is a
 * shared helper for subclasses.
 */
package com.melmevia.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melmevia.model.City;
import com.melmevia.model.CityDao;
import com.melmevia.model.DaoSession;
import com.melmevia.model.District;
import com.melmevia.model.DistrictDao;
import com.melmevia.model.Province;
import com.melmevia.model.ProvinceDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens. Holds the province / city / district data of the area wheels, read
 * from the local database by initProvinceDatas(); the first read fills the tables from
 * assets/areadata.json.
 */
public class BaseActivity extends FragmentActivity {

    /** All province names, in id order. */
    protected String[] mProvinceDatas;
    /** Province name to the names of its cities. */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /** City name to the names of its districts. */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    /**
     * Current wheel picks; subclasses keep them in step as the wheels turn, as BasicInformation
     * does in updateCities and updateAreas.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName;

    /**
     * Reads the Province, City and District tables into the fields above. The ids are area codes
     * of six digits, so they tell what belongs where: province 440000, its city 440300 (same first
     * two digits), that city's district 440305 (same first four digits).
     */
    protected void initProvinceDatas() {
        DaoSession daoSession = MainApplication.getDaoSession(this);
        // An empty province table is read as a first run: all three tables are seeded once before
        // reading.
        if (daoSession.getProvinceDao().count() == 0) {
            fillAreaTables(daoSession);
        }
        // Ordered by id, so the names in every list follow area code order.
        List<Province> provinces = daoSession.getProvinceDao().queryBuilder()
                .orderAsc(ProvinceDao.Properties.Id).list();
        List<City> cities = daoSession.getCityDao().queryBuilder()
                .orderAsc(CityDao.Properties.Id).list();
        List<District> districts = daoSession.getDistrictDao().queryBuilder()
                .orderAsc(DistrictDao.Properties.Id).list();

        Map<Long, List<String>> citiesOfProvince = new HashMap<Long, List<String>>();
        for (City city : cities) {
            // Dividing by 10000 keeps the first two digits, for example 440300 / 10000 = 44. The
            // provinces are later looked up with 440000 / 10000 = 44, so the two keys meet.
            addTo(citiesOfProvince, city.getId() / 10000, city.getName());
        }
        Map<Long, List<String>> districtsOfCity = new HashMap<Long, List<String>>();
        for (District district : districts) {
            // Dividing by 100 keeps four digits, for example 440305 / 100 = 4403, which matches
            // city 440300 / 100 = 4403 below.
            addTo(districtsOfCity, district.getId() / 100, district.getName());
        }

        // Every province is listed here, even one with no cities; such a province gets no map
        // entry, so mCitisDatasMap.get returns null for it.
        mProvinceDatas = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            mProvinceDatas[i] = province.getName();
            List<String> names = citiesOfProvince.get(province.getId() / 10000);
            if (names != null) {
                // The maps are keyed by name, so two provinces, or two cities, with the same name
                // share one entry, and the one put later wins.
                mCitisDatasMap.put(province.getName(), names.toArray(new String[names.size()]));
            }
        }
        for (City city : cities) {
            List<String> names = districtsOfCity.get(city.getId() / 100);
            if (names != null) {
                mDistrictDatasMap.put(city.getName(), names.toArray(new String[names.size()]));
            }
        }
    }

    /** areadata.json: {"province"|"city"|"district": [[area code, name], ...]}. */
    private void fillAreaTables(DaoSession daoSession) {
        try {
            InputStream in = getAssets().open("areadata.json");
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            JSONObject areas = new JSONObject(new String(data, "UTF-8"));
            // Levels are inserted in order: provinces first, then cities, then districts.
            String[] levels = {"province", "city", "district"};
            for (String level : levels) {
                JSONArray rows = areas.getJSONArray(level);
                for (int i = 0; i < rows.length(); i++) {
                    // Each row is a two-item array: the area code becomes the table id and the
                    // second item the name.
                    Long id = rows.getJSONArray(i).getLong(0);
                    String name = rows.getJSONArray(i).getString(1);
                    if (level.equals("province")) {
                        daoSession.getProvinceDao().insert(new Province(id, name));
                    } else if (level.equals("city")) {
                        daoSession.getCityDao().insert(new City(id, name));
                    } else {
                        daoSession.getDistrictDao().insert(new District(id, name));
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so initProvinceDatas goes on reading whatever the
            // tables hold.
            e.printStackTrace();
        }
    }

    /**
     * Groups names by key and creates each list on first use; insertion order is kept, so names
     * stay in id order.
     */
    private static void addTo(Map<Long, List<String>> map, Long key, String name) {
        List<String> names = map.get(key);
        if (names == null) {
            names = new ArrayList<String>();
            map.put(key, names);
        }
        names.add(name);
    }

    /** Hides the soft keyboard shown for the window of v. */
    public void hideKeyBoard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 passes no hide flags to hideSoftInputFromWindow.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
