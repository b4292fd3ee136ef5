/*
 * Shows a web page inside the app in a WebView. The page comes from the "web_url" intent extra or,
 * when none is given, from a fixed address carrying the user's stored token. A progress bar covers
 * the page until the WebViewClient reports it finished. Links stay in the same WebView, and the
 * back key walks its history before closing the screen.
 */
package com.quaviro.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaviro.R;
import com.quaviro.comm.UserSharedPreferences;

/**
 * 消息中心
 */
public class NewsCenterActivity extends AppCompatActivity {
    //tag
    private static final String TAG = NewsCenterActivity.class.getSimpleName();

    /**
     * Page to load; a missing or empty "web_url" extra is replaced in onCreate by the default
     * address with the token appended.
     */
    private String web_url;

    //webView控件
    private WebView webView;

    //页面进度
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        Toolbar toolbar = findViewById(R.id.news_center_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //获取url
        web_url = getIntent().getStringExtra("web_url");
        // TextUtils.isEmpty counts both null and "" as missing, so either one falls back to the
        // token address.
        if (TextUtils.isEmpty(web_url)) {
            web_url = "https://apps.p2p-app.example/help/information.jsp?token="
                    + UserSharedPreferences.getUserToken(this);
        }

        //获取控件
        progressBar = findViewById(R.id.news_center_progressBar);
        webView = findViewById(R.id.news_center_webView);

        //是界面未显示时不显示空白的webview
        progressBar.setVisibility(View.VISIBLE);
        // Kept GONE until onPageFinished makes it visible and hides the progress bar, so no blank
        // WebView shows while the first page loads.
        webView.setVisibility(View.GONE);

        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //加载URL
        webView.loadUrl(web_url);
        //设置WebViewClient，便于监听页面状况
        webView.setWebViewClient(new MyWebViewClient());


    }

    /**
     * 单击回退键时使页面后退
     * 使用webView自带的goBack()方法，可返回至webView上一页浏览记录，没有即退出
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的是返回键
            // The screen only closes once the WebView has no earlier page. True is returned either
            // way, so the system does not also act on the back press.
            if (webView.canGoBack()) {
                //webView返回上一页
                webView.goBack();
            } else {
                finish();
            }

            return true;
        }

        // Keys other than back return false, which reports them as unhandled.
        return false;
    }


    /**
     * toolbar返回按钮响应
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //点击toolbar返回按钮响应
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * webViewClient
     */
    class MyWebViewClient extends WebViewClient {
        //在当前webView中加载链接
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps followed links inside
            // this WebView instead of handing them to another app.
            view.loadUrl(url);//将url的控制权收回，确保在本应用中加载此url
            return true;
        }

        //页面读取完毕时，使进度显示消失，并使webView显示
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }
}
