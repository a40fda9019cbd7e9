/*
 * Lets the user pick a province and then a city from a local city database, and saves the chosen
 * names and codes to shared preferences under keys prefixed by CITY_TYPE. init starts a background
 * thread that reads distinct province names, and results return to the main thread as Handler
 * messages that refill one shared list adapter. The adapter is given mHandler; a PROVICE_CHOOSED
 * message starts a second thread that loads that province's cities, and a CITY_CHOOSED message
 * opens a confirm dialog. On confirm the pair is looked up again for its codes, the codes are
 * stored, and the activity finishes.
 */
package com.qh.hy.hgj.ui.regist;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.ui.regist.adapeter.SelectedAdapter;
import com.qh.hy.hgj.ui.regist.util.CityPinyinComparator;
import com.qh.hy.lib.bean.City;
import com.qh.hy.lib.bean.CityDao;
import com.qh.hy.lib.utils.CityUtils;
import com.qh.hy.lib.utils.DialogUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 描述：选择省市activity
 */
public class SelectProviceCityActivity extends BaseActivity {

    /**
     * Fetched anew from CityUtils by each loader before it queries, so whichever thread ran last
     * leaves its DAO here.
     */
    CityDao mCityDao;
    private Cursor pexecQuery;
    private Cursor cexecQuery;
    /**
     * Filled on the province thread and read on the main thread when PROVICE_LOADING_END arrives
     * or when the province label is tapped.
     */
    private ArrayList<String> allProvice = new ArrayList();
    private ArrayList<String> selectedCity = new ArrayList();
    private String currentCity;
    private String currentCityId;
    private String currentPro;
    private String currentProId;
    private CityPinyinComparator cityPinyinComparator = CityPinyinComparator.getInstance();

    /**
     * Public and mutable, so the stored keys use whatever prefix it holds when confirm is tapped;
     * left empty, the keys have no prefix.
     */
    public static String CITY_TYPE = "";
    public static final String CITY_TYPE_SHOP = "shop_";
    public static final String CITY_TYPE_DEBIT_CARD = "debitCard_";
    @BindView(R.id.tv_provice)
    TextView tv_provice;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.iv_next_level)
    ImageView iv_next_level;
    @BindView(R.id.lv_select)
    ListView lv_select;
    private SelectedAdapter mAdapter;
    /**
     * PROVICE_CHOOSED and CITY_CHOOSED are public and no code in this class sends them; they
     * arrive through mHandler, which init hands to the adapter.
     */
    public static final int PROVICE_CHOOSED = 2;
    public static final int CITY_CHOOSED = 3;
    private static final int PROVICE_LOADING_END = 1;
    private static final int CITY_LOADING_END = 0;
    /**
     * Created on the thread that builds the activity, so every case below runs there and may touch
     * views, while the loader threads only post to it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case CITY_LOADING_END:
                    // msg.obj is the list built by initCity, and it replaces the current city
                    // list.
                    selectedCity = (ArrayList<String>) msg.obj;
                    mAdapter.setDatas(selectedCity, SelectedAdapter.IS_SELECTING_CITY);
                    break;
                case PROVICE_LOADING_END:
                    mAdapter.setDatas(allProvice, SelectedAdapter.IS_SELECTING_PROVICE);
                    break;
                case PROVICE_CHOOSED:
                    currentPro = (String) msg.obj;
                    tv_provice.setText(currentPro);
                    tv_provice.setVisibility(View.VISIBLE);
                    // The new thread reads currentPro, which is set just above, so this order
                    // matters.
                    new MyLoadingCitysThread().start();
                    break;
                case CITY_CHOOSED:
                    currentCity = (String) msg.obj;
                    iv_next_level.setVisibility(View.VISIBLE);
                    tv_city.setText(currentCity);
                    tv_city.setVisibility(View.VISIBLE);
                    showSureDialog();
                    break;
            }
        }
    };

    /**
     * The message joins 你选择了, the province, 省, the city and 市. Choose-again only dismisses and
     * leaves the list as it was, while confirm resolves the codes and stores them.
     */
    private void showSureDialog() {
        DialogUtils.showCustomTip(this,
                "你选择了" + currentPro + "省" + currentCity + "市!",
                getString(R.string.choose_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                },
                getString(R.string.choose_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Looks the row up again by both names to get its codes; null means no
                        // match or no database file, and the activity then stays open.
                        City retrunValue =getAreaCode(currentPro, currentCity);
                        if (retrunValue==null) {
                            ToastUtil.show(getString(R.string.select_card_openning_bank_address_error));
                            return;
                        }
                        currentProId = retrunValue.getPROVID();
                        currentCityId = retrunValue.getAREA();
                        // E.g. with CITY_TYPE shop_, province A and city B, this stores
                        // shop_proviceId, shop_cityId and shop_proviceAndCity set to A_B.
                        spUtils.put(CITY_TYPE + "proviceId", currentProId);
                        spUtils.put(CITY_TYPE + "cityId", currentCityId);
                        spUtils.put(CITY_TYPE + "proviceAndCity", currentPro + "_" + currentCity);
                        finish();
                    }
                }
        );
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig  =new HeaderConfig();
        headerConfig.title = getString(R.string.select_provice_city_title);
        headerConfig.back = true;
        headerConfig.eventBus = false;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);
        return headerConfig;
    }

    @Override
    protected void init() {
        super.init();
        // Each init starts from new lists instead of the ones made by the field initialisers.
        allProvice = new ArrayList();
        selectedCity = new ArrayList();
        mAdapter = new SelectedAdapter(this,mHandler);
        lv_select.setAdapter(mAdapter);
        // Results reach the UI only through mHandler on this thread, so hiding the views after the
        // thread starts still comes before any refill.
        new MyLoadingProviceThread().start();
        tv_provice.setVisibility(View.GONE);
        iv_next_level.setVisibility(View.GONE);
        tv_city.setVisibility(View.GONE);
    }



    @OnClick(R.id.tv_provice)
    public void onTvProviceClick() {
        // Ignores taps that isDoubleClicked reports as repeats.
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        // Shows the provinces again without clearing currentPro or hiding the city label; the next
        // pick overwrites them.
        mAdapter.setDatas(allProvice, SelectedAdapter.IS_SELECTING_PROVICE);

    }

    private void initProvice() {
        // Clearing first keeps a repeated load from adding the same names twice.
        allProvice.clear();
        try {
            mCityDao = CityUtils.getCitySession(App.getInstance()).getCityDao();
            // distinct gives one row per province name; the rows are then sorted below with the
            // pinyin comparator.
            pexecQuery = mCityDao.getDatabase().rawQuery("SELECT distinct (PROVNAME) from YunRichCity2;", null);
            String szProvice;
            while (pexecQuery.moveToNext()) {
                szProvice = pexecQuery.getString(0);
                allProvice.add(szProvice);
            }
            Collections.sort(allProvice, cityPinyinComparator);
            pexecQuery.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Sent even when the database file is missing, so the list still refreshes, in that case
        // with no entries.
        mHandler.sendEmptyMessage(PROVICE_LOADING_END);
    }

    /**
     * Synchronized on the activity, so two city threads started by quick province picks run one
     * after the other rather than interleaving, and each posts its own list.
     */
    private synchronized void initCity() {
        ArrayList<String> citys = new ArrayList<String>();
        try {
            mCityDao = CityUtils.getCitySession(App.getInstance()).getCityDao();
            // String.valueOf turns a null currentPro into the text null, which is then used as the
            // province name in the query.
            cexecQuery = mCityDao.getDatabase().rawQuery("SELECT AREANAME from YunRichCity2 where PROVNAME=?", new String[]{String.valueOf(currentPro)});
            String szProvice;
            while (cexecQuery.moveToNext()) {
                szProvice = cexecQuery.getString(0);
                citys.add(szProvice);
            }
            Collections.sort(citys, cityPinyinComparator);
            cexecQuery.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The list travels in msg.obj, and the handler makes it the new selectedCity.
        mHandler.obtainMessage(CITY_LOADING_END, citys).sendToTarget();
    }

    /**
     * %s is filled with the app's package name.
     */
    private static final String databasepath = "/data/data/%s/database";

    /**
     * E.g. for package a.b and dbname c.db the result is /data/data/a.b/database/c.db.
     */
    private static String getDatabaseFile(String dbname) {
        // 数据库文件的路径
        return getDatabaseFilepath() + "/" + dbname;
    }

    private static String getDatabaseFilepath() {
        return String.format(databasepath, App.getInstance().getApplicationInfo().packageName);
    }

    class MyLoadingProviceThread extends Thread {

        @Override
        public void run() {
            initProvice();
        }
    }

    class MyLoadingCitysThread extends Thread {
        @Override
        public void run() {
            initCity();
        }
    }

    /**
     * 按省名和市名查询城市记录
     */
    public City getAreaCode(String proviceName,String areaDesc) {
        City returnValue =null;
        try {
            QueryBuilder<City> queryBuilder = CityUtils.getCitySession(App.getInstance()).getCityDao().queryBuilder();
            // greenDAO joins where conditions with AND, so both names must match.
            queryBuilder.where(CityDao.Properties.PROVNAME.eq(proviceName), CityDao.Properties.AREANAME.eq(areaDesc));
            List<City> tempList = queryBuilder.list();
            // Only the first matching row is returned; other rows for the same pair are ignored,
            // and the result stays null when there is none.
            if (null!=tempList&&tempList.size()>0){
                returnValue = queryBuilder.list().get(0);
            }
        } catch (FileNotFoundException e) {
            ToastUtil.show("城市信息数据库未找到！");
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * 按地区编码查询城市记录
     */
    public City getAreaDesc(String proviceCode, String areaCode) {
        City city = null;
        try {
            // load looks the record up by the DAO's key, here areaCode, and yields null when no
            // row has that key.
            city = CityUtils.getCitySession(App.getInstance()).getCityDao().load(areaCode);
        } catch (FileNotFoundException e) {
            ToastUtil.show("城市信息数据库未找到！");
            e.printStackTrace();
        }

        return city;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select_city;
    }

}
