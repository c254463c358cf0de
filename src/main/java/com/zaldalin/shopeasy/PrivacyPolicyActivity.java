/*
 * Shows the bundled privacy policy page in a WebView, with a progress bar until the page finishes
 * loading. The integer "set" extra chooses between two modes. With it, an accept button leads to
 * MainActivity. Without it, the screen is only for reading and can be left through the up arrow.
 */
package com.zaldalin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView wv;
    private ProgressBar pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Any value other than -1, including 0, counts as present.
        int set = getIntent().getIntExtra("set", -1);
        Button button=findViewById(R.id.policy_accept);
        button.setOnClickListener(this);

        // opened without "set": show up navigation and hide the accept button
        if (set==-1){
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            button.setVisibility(View.GONE);
        }



        wv=findViewById(R.id.privacy_policy);
        pb=findViewById(R.id.policy_progress);
        // Wide viewport, overview mode and an initial scale of 1 make the page open zoomed out to
        // fit the screen width, with zoom controls available.
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setInitialScale(1);

        wv.setWebViewClient(new PolicyWebViewClient());
        // Loads the HTML from the app's assets folder rather than from the network.
        wv.loadUrl("file:///android_asset/privacyPolicy.html");
    }

    @Override
    public void onClick(View v) {
        // Accepting opens the main screen and removes this one from the back stack.
        Intent intent= new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Replaces the progress bar with the page once loading finishes, and keeps link navigation
     * inside this WebView.
     */
    public class PolicyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb.setVisibility(View.GONE);
            wv.setVisibility(View.VISIBLE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true opens every clicked link in the same
            // WebView instead of an outside browser.
            view.loadUrl(url);
            return true;
        }

    }
}
