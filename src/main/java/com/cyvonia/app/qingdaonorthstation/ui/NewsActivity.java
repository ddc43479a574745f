/*
 * Opens the URL passed in the "url" extra in a WebView under a news-centre title bar, with no
 * server request of its own.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;

public class NewsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_webview, null);
        setContentView(view);
        ActionBar.getShareIntance(this).showTitle(view, "新闻中心");
        initView();
    }

    protected void initView() {
        Intent intent = getIntent();
        String url = null;
        // A missing intent or extra leaves url null, and the WebView then loads nothing.
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        WebView webView = getView(R.id.webview);
        // Software layer rendering and a 25% starting scale; wide viewport plus overview mode then
        // fit the page width to the screen.
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.setHapticFeedbackEnabled(false);
        webView.setInitialScale(25);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Pinch zoom stays on while setDisplayZoomControls(false) hides the on-screen zoom
        // buttons.
        ws.setBuiltInZoomControls(true);
        ws.setLightTouchEnabled(true);
        ws.setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches each page from the network rather than from cached copies.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDisplayZoomControls(false);
        if(url!=null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNetRequest() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrCloseActivity();
    }
}
