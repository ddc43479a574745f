/*
 * Runs once per process when the application starts. It records itself for global access, sets up
 * the image loader with default settings, then loads three things: the saved large-font flag, the
 * saved station-search history, and the station list built from the stations string array. Other
 * code reads these fields through getInstance, which returns null until onCreate has run.
 */
package com.cyvonia.app.qingdaonorthstation.app;

import android.app.Application;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.SortModel;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    private static MyApp instance;

    /**
     * 大字体开关（设置中 "fontState" 存 2 为开）
     */
    public boolean fontState;
    /**
     * 车站选择列表
     */
    public List<SortModel> sourceDateList = new ArrayList<>();
    /**
     * 站站查询的历史记录
     */
    public ArrayList<String> memoryStationList = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        fontState = Utils.getInt(this, "fontState") == 2;
        Utils.getArrayList(this, memoryStationList, "stationNumberSize", "stationNumber_");
        for (String name : getResources().getStringArray(R.array.stations)) {
            // Each model works out its pinyin sort letter when it is built, so this loop converts
            // the whole station list at start-up.
            sourceDateList.add(new SortModel(name));
        }
    }
}
