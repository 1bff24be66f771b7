/*
 * Shows the hot cities in a grid and every city, sorted by pinyin, in a list, both read from
 * CitiesDBHelper when the screen opens. Each adapter shows only names, built by cityNames in the
 * same order as its source list, so a clicked position indexes straight back into hotCityList or
 * allCityList. A pick is posted on the event bus with its code and name, and then the screen
 * closes.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.bus.ChangeChoiceCityEvent;
import com.melmevia.bus.EventBus;
import com.melmevia.constant.BusTagConstats;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.model.Citydata;
import com.melmevia.util.AppManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市: the hot cities and all other cities (by pinyin) from the local table. The picked city
 * goes to FragmentHome as a ChangeChoiceCityEvent, which stores it and reloads.
 */
public class ChoiceCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button left_btn;
    private TextView tv_title;
    private GridView gridview_hotcity;
    private ListView listview_allcity;
    /**
     * Kept so onItemClick can map a grid position back to its Citydata; it must stay in the order
     * its adapter was built from.
     */
    private List<Citydata> hotCityList;
    private List<Citydata> allCityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_city);
        AppManager.getAppManager().addActivity(this);
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        gridview_hotcity = (GridView) findViewById(R.id.gridview_hotcity);
        listview_allcity = (ListView) findViewById(R.id.listview_allcity);
        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("选择城市");
        left_btn.setOnClickListener(this);

        CitiesDBHelper citiesDBHelper = CitiesDBHelper.getInstance(this);
        hotCityList = citiesDBHelper.findHotCity();
        allCityList = citiesDBHelper.getAllCitydata();
        // Sorted before the adapter is built, because onItemClick reads allCityList.get(position)
        // and the list's positions must match the adapter's. String.compareTo orders by character
        // code, so "beijing" comes before "shanghai", and any upper-case pinyin would sort ahead
        // of all lower-case.
        Collections.sort(allCityList, new Comparator<Citydata>() {
            @Override
            public int compare(Citydata lhs, Citydata rhs) {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });
        gridview_hotcity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames(hotCityList)));
        listview_allcity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames(allCityList)));
        gridview_hotcity.setOnItemClickListener(this);
        listview_allcity.setOnItemClickListener(this);
    }

    /**
     * Copies each city's display name in the same order, so index i of the result names
     * cities.get(i); an empty list gives an empty adapter.
     */
    private List<String> cityNames(List<Citydata> cities) {
        List<String> names = new ArrayList<String>();
        for (Citydata city : cities) {
            names.add(city.getCity());
        }
        return names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both views share this listener, and the parent tells which list the position belongs to;
        // any view other than the grid is read as the full list.
        Citydata city = parent == gridview_hotcity ? hotCityList.get(position) : allCityList.get(position);
        // Posted under the TAG_ChangeChoiceCityEvent tag before finish, so the receiver gets the
        // code and name as this screen closes.
        EventBus.getDefault().post(new ChangeChoiceCityEvent(city.getCode(), city.getCity()),
                BusTagConstats.TAG_ChangeChoiceCityEvent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }
}
