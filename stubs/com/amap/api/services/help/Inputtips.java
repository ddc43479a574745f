package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.QingdaoPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for AMap's input tips (the AMap SDK is not served and its servers cannot be
 * reached): the QingdaoPlaces whose name contains the keyword, later on the main thread, code 1000.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(() -> {
            List<Tip> tips = new ArrayList<>();
            for (PoiItem place : QingdaoPlaces.tips(query.getKeyword())) {
                tips.add(new Tip(place.getTitle(), place.getSnippet(), place.getLatLonPoint()));
            }
            if (listener != null) {
                listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
