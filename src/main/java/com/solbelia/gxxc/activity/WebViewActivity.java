/*
 * Shows a web page inside the app. The starting intent supplies a URL and a header title. onCreate
 * wires the header back button, a WebViewClient that keeps link navigation in the same WebView,
 * and a WebChromeClient that drives the progress bar. The back key walks the WebView's history
 * before closing the screen, and onDestroy detaches and destroys the WebView through
 * releaseWebView.
 */
package com.solbelia.gxxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    /**
     * Tag for the URL String extra. When passed in an intent, this is used
     * to indicate which webpage to display. If not included, no page is loaded.
     */
    public static final String EXTRA_URL = "weburl";

    /**
     * Tag for the Title String extra. When passed in an intent, this will cause
     * the activity to set the title string as it will be displayed in the header.
     */
    public static final String EXTRA_TITLE = "webtitle";
    /**
     * Looked up in onCreate and torn down in releaseWebView, which tolerates it still being null.
     */
    WebView webView;
    private TextView titleText;
    private ImageView backButton;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras may be absent: a missing title leaves the header text empty, and a missing
        // URL leaves the WebView blank.
        Intent startingIntent = getIntent();
        String url = startingIntent.getStringExtra(EXTRA_URL);
        String title = startingIntent.getStringExtra(EXTRA_TITLE);
        // Views are looked up right after super.onCreate, which relies on the layout from
        // getLayoutId already being set by then.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleText = (TextView) findViewById(R.id.navigationbar_title);
        titleText.setText(title);
        backButton = (ImageView) findViewById(R.id.top_view_back);
        // The header back arrow closes the activity directly and skips the WebView history, unlike
        // the hardware back key in onKeyDown.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview_webView);
        // We do not want the Android default webbrowser to open links in webpages we load
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps every followed link
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. For example, 40 shows the bar at 40, and 100 hides
                // it until the next load reports a lower value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        final WebSettings webSetting = webView.getSettings();
        // JavaScript and the built-in zoom controls apply to every page loaded here, including
        // pages reached through followed links.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        // Without a URL extra nothing is requested, so the screen shows only the header and an
        // empty WebView.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside this WebView; the activity closes only
        // when no history is left. Other keys, such as volume, go to the default Activity
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the WebView is torn down while the activity is still
        // alive.
        releaseWebView();
        super.onDestroy();
    }

    public void releaseWebView() {
        if (webView != null) {
            // The WebView is removed from its parent first, because the platform expects destroy
            // to be called only after the WebView is out of the view system.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // Loading is stopped and JavaScript turned off before history and content are cleared,
            // so nothing keeps running during teardown. After destroy the WebView must not be used
            // again.
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
