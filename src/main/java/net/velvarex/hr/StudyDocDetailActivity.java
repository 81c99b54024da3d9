/*
 * Shows one study document in a WebView and lets the user add it to their collection. The document
 * ID from the Intent is appended to a configured base URL and loaded. A Chrome client shows the
 * progress overlay until loading reaches 100. A bottom bar sends a collect request for the same ID
 * and disables itself while the request is pending.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import net.velvarex.hr.api.study.StudyApi;
import net.velvarex.hr.api.study.StudyCollectReq;
import net.velvarex.hr.api.study.StudyCollectResp;
import net.velvarex.hr.constants.ConfigConstants;

public class StudyDocDetailActivity extends BaseActivity implements BaseQuickAdapter
        .OnItemClickListener {
    private WebView webview;
    private String articleUrl;
    private String documentID;
    private RelativeLayout relativeLayout;
    private StudyApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_article);
        setToolBarBackTitle(R.string.details);
        documentID = getIntent().getStringExtra("documentID");
        // The ID is appended as is, with no encoding; a missing extra gives the text "null" at the
        // end of the URL.
        articleUrl = ConfigConstants.ARTICLE_URL + documentID;
        initView();
        // api must be set before the bottom bar can be tapped, because its click handler uses it.
        api = api(StudyApi.class);
        addWebView();
        findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling stops repeated taps from sending duplicate requests; only the error
                // path enables it again, so after a successful collect it stays disabled for the
                // life of the screen.
                findViewById(R.id.bottom).setEnabled(false);
                StudyCollectReq req = new StudyCollectReq();
                req.id = documentID;
                // The type is fixed at "2" for every collect request sent from this screen.
                req.type = "2";
                Flowable<StudyCollectResp> request = api.collect(req);
                sendRequest(request).subscribe(resp -> {
                    Toast.makeText(StudyDocDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    findViewById(R.id.bottom).setEnabled(true);
                    Toast.makeText(StudyDocDetailActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void addWebView() {
        // initView must run first, since webview is only assigned there.
        WebSettings mWebSettings = webview.getSettings();

        // 设置可以支持缩放
        mWebSettings.setSupportZoom(true);
        //扩大比例的缩放
        mWebSettings.setLoadWithOverviewMode(true);
        //自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        //设置自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);

        // SINGLE_COLUMN lays the content out in one column, which works together with wide
        // viewport and overview mode to fit the page on a phone screen.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportMultipleWindows(true);


        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient());
        // A WebView holds one Chrome client, so this one replaces the plain client set just above;
        // it hides the progress overlay once loading reaches 100 and shows it for any lower value.
        webview.setWebChromeClient(new WebChromeClient() {
            //如果不设置WebChromeClient，则WebView无法处理js对话框，
            // title标签和onProgressChanged回调进度变化等。
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    relativeLayout.setVisibility(View.GONE);
                } else {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Loading starts only after both clients and all settings are in place, so the first
        // progress callbacks already reach the overlay logic.
        webview.loadUrl(articleUrl);

    }

    private void initView() {
        webview = findViewById(R.id.web_view);
        relativeLayout = findViewById(R.id.progress_bar_parent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
