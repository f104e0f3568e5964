/*
 * Hosts an AdvancedWebView that opens either the last URL this screen stored or, on a first visit,
 * the visit or questionnaire site chosen by the "urlType" extra. Stored deep-link parameters are
 * appended to that URL. Each finished page or external page request saves its URL through
 * PreferencesData, so the next launch resumes where the user stopped. The activity forwards its
 * lifecycle and activity results to the web view.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import im.delight.android.webview.AdvancedWebView;

public class WebViewActivity extends BaseActivity implements AdvancedWebView.Listener {
    private AdvancedWebView mWebView;
    PreferencesData preferencesData;
    boolean urlType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold_x);
        setContentView(R.layout.activity_web_view);
        preferencesData = new PreferencesData(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    private void initView(){


        // isEmpty is called on both deep-link getters directly, so each must return a non-null
        // string.
        String link = preferencesData.getDeepLinkParams();
        Intent intent = getIntent();
        urlType = intent.getBooleanExtra("urlType",false);
        String url = preferencesData.getDeepLinkCookies();
        // A stored URL always wins; urlType only matters when nothing has been saved yet.
        if(url.isEmpty()) {
            if(urlType){
                url = getString(R.string.url_visit_site);
            }
            else {
                url = getString(R.string.url_questionnaire_site);
            }
        }
        // Appends the parameters unless they are already present: "…?a=1" with "b=2" becomes
        // "…?a=1&b=2". The check stops the parameters being appended again to a stored URL that
        // already contains them.
        if(!link.isEmpty() && !url.contains(link)){
            url = url + "&" + link;
        }

        mWebView = findViewById(R.id.webview);
        mWebView.setThirdPartyCookiesEnabled(true);
        mWebView.setCookiesEnabled(true);
        mWebView.setMixedContentAllowed(true);
        mWebView.setListener(this, this);
        mWebView.loadUrl(url);

        saveToLog("WebViewActivity: user see WebViewActivity");
        saveToLog("WebViewActivity: user see link: " + url );

        // The log file is uploaded only when the send_logs_to_server boolean resource is true.
        if (getResources().getBoolean(R.bool.send_logs_to_server)) {
            uploadLogFile("https://logs.example/index4.php");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AdvancedWebView needs these callbacks to pause, resume and release its WebView and to
        // deliver file chooser results.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        if(preferencesData != null && url != null) {
            // Saving every finished URL means the next onCreate reloads this page instead of the
            // default site.
            preferencesData.setDeepLinkCookies(url);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {
        if(preferencesData != null && url != null) {
            preferencesData.setDeepLinkCookies(url);
        }
    }
}
