/*
 * Shows a payment-plan web page inside a WebView. The page address carries the STUDENTID saved in
 * "prefSmaterr" at login. Links open in the same view, and back walks the page history before
 * closing the screen.
 */
package com.ralnetor.smaterrparent.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnetor.smaterrparent.R;

public class ManagePayment extends AppCompatActivity {
    private AppCompatActivity mActivity;
    private WebView paymentWV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_payment);
        initUI();
    }

    private void initUI() {
        mActivity = this;
        paymentWV = findViewById(R.id.paymentWV);
        SharedPreferences preferences;
        preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        // When no login has been saved this is "", so the page is requested with an empty userId
        // value.
        String studentId = preferences.getString("STUDENTID", "");
        String paymentUrl = "https://app.example/payment/options/plan.aspx?userId=" + studentId;
        paymentWV.loadUrl(paymentUrl);
        paymentWV.getSettings().setLoadWithOverviewMode(true);
        paymentWV.getSettings().setUseWideViewPort(true);
        paymentWV.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        paymentWV.getSettings().setAppCacheEnabled(true);
        paymentWV.getSettings().setJavaScriptEnabled(true);
        paymentWV.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        paymentWV.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        paymentWV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded in this same WebView, and returning true tells WebView that
                // the app has handled the navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened in the WebView, and the activity closes only when
        // there is no earlier page.
        if (paymentWV.canGoBack()) {
            paymentWV.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
