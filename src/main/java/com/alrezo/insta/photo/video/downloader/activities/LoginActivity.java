package com.alrezo.insta.photo.video.downloader.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrezo.insta.photo.video.downloader.R;
import com.alrezo.insta.photo.video.downloader.utils.SharedPrefUtil;

/**
 * Shows the sign-in page in a WebView. Once a loaded page's cookies hold a session, they are saved
 * under "cooki" for MainActivity's requests and the activity finishes with RESULT_OK.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String cookies = CookieManager.getInstance().getCookie(url);
                // This runs for every page that finishes loading. Only a page whose cookies
                // contain "sessionid" ends the sign-in; the form and redirect pages do not.
                if (cookies != null && cookies.contains("sessionid")) {
                    // The whole cookie string for the page's URL is stored, not just the session
                    // value.
                    new SharedPrefUtil(LoginActivity.this).saveString("cooki", cookies);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        webView.loadUrl(getString(R.string.login_url));
    }
}
