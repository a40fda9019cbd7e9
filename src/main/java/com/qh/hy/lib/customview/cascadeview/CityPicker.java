/*
 * Provides a two-wheel province and city selector built from ScrollerNumberPicker views.
 * Construction starts a thread that resets allProvice and allCites_map, with the city map keyed by
 * province name. When the handler gets CITY_LOADING_S, initShowPickerData fills both wheels, picks
 * the starting province and installs the scroll listeners. Each settled scroll updates currentPro
 * and currentCity and posts REFRESH_VIEW, whose handling passes the pair to OnSelectedListener.
 */
package com.qh.hy.lib.customview.cascadeview;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.qh.hy.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市数据选择
 */
public class CityPicker extends LinearLayout {
    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;
    /**
     * The last settled indices; each new index is compared with them, so settling on the same
     * entry again skips reloading.
     */
    private int tempProvinceIndex = -1;
    private int temCityIndex = -1;
    private String currentPro;
    private String currentCity;

    private static final int REFRESH_VIEW = 1;
    private static final int PROVICES_LOADING_S = 2;
    private static final int CITY_LOADING_S = 3;
    private ArrayList<String> allProvice = new ArrayList<String>();
    private HashMap<String, ArrayList<String>> allCites_map = new HashMap<String, ArrayList<String>>();
    private Cursor pexecQuery;
    private Cursor cexecQuery;
    /**
     * The province to preselect; it is read only in initShowPickerData, so calling setCurrentPro
     * after the wheels are filled does not move them.
     */
    private String oldProvice;
    private Context context;
    private String city_string;
    private OnSelectedListener onSelectedListener;

    public OnSelectedListener getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public String getCurrentPro() {
        return currentPro;
    }

    public void setCurrentPro(String currentPro) {
        if (TextUtils.isEmpty(currentPro))
            return;
        // Null or empty input is ignored, keeping any earlier value.
        this.oldProvice = currentPro;
    }

    public interface OnSelectedListener {
        public void areaSelected(String sup, String cys);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getaddressinfo();
    }

    public CityPicker(Context context, String oldProvice) {
        super(context);
        this.context = context;
        this.oldProvice = oldProvice;
        // When the view is built from code, no XML inflation calls onFinishInflate, so it is
        // called here to create the wheels before the loading thread starts.
        onFinishInflate();
        getaddressinfo();
    }

    private void getaddressinfo() {
        new MyLoadingThread().start();
    }

    //省市数据加载线程
    class MyLoadingThread extends Thread {
        @Override
        public void run() {
            // Runs off the main thread and only touches the two collections; the wheels are
            // updated later through the handler, because views must be changed on the main thread.
            initProvice();
            // Order matters: the map is rebuilt from allProvice, giving each province name an
            // empty city list.
            initProviceAndArea();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adds the layout under this view, then shows one placeholder entry in each wheel until
        // real data arrives.
        LayoutInflater.from(getContext()).inflate(R.layout.new_qh_city_picker_dialog, this);
        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        ArrayList<String> prov_def = new ArrayList<String>();
        ArrayList<String> city_def = new ArrayList<String>();
        prov_def.add("省份");
        city_def.add("城市");
        provincePicker.setData(prov_def);
        cityPicker.setData(city_def);
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built this view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CityPicker.REFRESH_VIEW:
                    if (onSelectedListener != null) {
                        onSelectedListener.areaSelected(currentPro, currentCity);
                    }
                    break;
                case CityPicker.PROVICES_LOADING_S:

                    break;
                case CityPicker.CITY_LOADING_S:
                    initShowPickerData();
                    if (onSelectedListener != null) {
                        onSelectedListener.areaSelected(currentPro, currentCity);
                    }
                    break;
            }
        }
    };

    private void initShowPickerData() {
        // Needs at least one province, each with at least one city, because index 0 and city 0 are
        // read without checks.
        provincePicker.setData(allProvice);
        if (!TextUtils.isEmpty(oldProvice)) {
            // Example: with allProvice [P0, P1, P2] and oldProvice P1, the loop breaks at i = 1
            // and selects P1 and its first city. If oldProvice is absent, the loop ends with i =
            // 3, which reaches the fallback below and selects index 0.
            int i = 0;
            for (i = 0; i < allProvice.size(); i++) {
                if (oldProvice.equals(allProvice.get(i))) {
                    provincePicker.setDefault(i);
                    cityPicker.setData(allCites_map.get(oldProvice));
                    cityPicker.setDefault(0);
                    currentPro = allProvice.get(i);
                    currentCity = allCites_map.get(allProvice.get(i)).get(0);
                    break;
                }
            }
            if (i >= allProvice.size()) {
                provincePicker.setDefault(0);
                cityPicker.setData(allCites_map.get(allProvice.get(0)));
                cityPicker.setDefault(0);

                currentPro = allProvice.get(0);
                currentCity = allCites_map.get(allProvice.get(0)).get(0);
            }
        } else {
            provincePicker.setDefault(0);
            cityPicker.setData(allCites_map.get(allProvice.get(0)));
            cityPicker.setDefault(0);

            currentPro = allProvice.get(0);
            currentCity = allCites_map.get(allProvice.get(0)).get(0);
        }

        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                // Only a new province index swaps the city list and resets the city wheel to its
                // first entry; the listener is notified either way.
                if (tempProvinceIndex != id) {
                    currentPro = allProvice.get(id);
                    if (currentPro == null || currentPro.equals("")) return;
                    cityPicker.setData(allCites_map.get(allProvice.get(id)));
                    cityPicker.setDefault(0);
                    currentCity = allCites_map.get(allProvice.get(id)).get(0);
                    int startPositionTwo = Integer.valueOf(provincePicker.getListSize());
                    if (id > startPositionTwo) {
                        provincePicker.setDefault(startPositionTwo - 1);
                    }
                }
                tempProvinceIndex = id;
                // Posting through the handler delivers the callback as a separate message rather
                // than inside the picker's scroll handling.
                handler.sendEmptyMessage(CityPicker.REFRESH_VIEW);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                if (temCityIndex != id) {
                    // Looks up the city list by province name, so currentPro must still be a key
                    // of allCites_map.
                    currentCity = allCites_map.get(currentPro).get(id);
                    if (currentCity == null || currentCity.equals("")) return;
                    int startPositionTwo = Integer.valueOf(cityPicker.getListSize());
                    if (id > startPositionTwo) {
                        cityPicker.setDefault(startPositionTwo - 1);
                    }
                }
                temCityIndex = id;
                handler.sendEmptyMessage(CityPicker.REFRESH_VIEW);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

    }

    private void initProvice() {
        this.allProvice.clear();
    }

    private void initProviceAndArea() {
        this.allCites_map.clear();

        for (String s : allProvice) {
            allCites_map.put(s, new ArrayList<String>());
        }

    }
}
