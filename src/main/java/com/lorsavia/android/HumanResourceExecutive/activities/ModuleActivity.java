/*
 * Loads an interactive module page in a WebView with JavaScript on, caching off and a platform
 * parameter added. In landscape, slideshow and animation modules also get an ad parameter set to
 * false. Link clicks are intercepted: a leading module-scheme prefix is stripped, a link that was
 * only that prefix is swallowed, and an external action opens its target outside only when an
 * anchor was tapped. Animation modules are rebuilt on configuration changes, and back closes the
 * activity.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Picture;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.android.HumanResourceExecutive.util.StringHelper;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModuleActivity extends LorsaviaActivity {
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_DOCUMENT = "DOCUMENT";
    public static final String EXTRA_PAGE = "PAGE";
    public static final String EXTRA_MODULE_TYPE = "MODULE_TYPE";
    
    private static final String TAG = "ModuleActivity";
    
    /**
     * The launching intent is kept so onConfigurationChanged can reload the same module.
     */
    private Intent intent;

    /**
     * Matches the module scheme at the start of a URL and captures the following word characters
     * as the action, with an optional trailing slash.
     */
    public static final Pattern MODULE_URL_PATTERN = Pattern
            .compile("^texteritymodule://(\\w*)/?");

    private WebView webView;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
        setContentView(R.layout.module);
        this.setLoading(true);
        
        Bundle extras = getIntent().getExtras();
        // Logs the opened module with its document and page before loading.
        AnalyticsTracker.trackOpenedModule(extras.getString(EXTRA_DOCUMENT), extras.getString(EXTRA_PAGE));
        
        loadModule(this.getIntent());
    }

    private void loadModule(Intent intent) {
        this.intent = intent;
        
        Bundle extras = this.intent.getExtras();
        String url = extras.getString(EXTRA_URL);
        String type = extras.getString(EXTRA_MODULE_TYPE);
        
        webView = (WebView) this.findViewById(R.id.module_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        url = StringHelper.addParam(url, "platform", "android");
        
        // In landscape, slideshow and animation modules also get ad=false. In portrait, only the
        // platform parameter is added.
        if(!isPortrait() && (type.equalsIgnoreCase("slideshow") || type.equalsIgnoreCase("animation"))) {
            url = StringHelper.addParam(url, "ad", "false");
        }
        
        Log.i(TAG, "Loading " + url);
        // The first drawn picture marks the page as loaded and clears the indicator.
        webView.setPictureListener(new WebView.PictureListener() {

            @Override
            public void onNewPicture(WebView view, Picture picture) {
                ModuleActivity.this.setLoading(false);
            }

        });
        
        webView.setWebChromeClient(new WebChromeClient() {         
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
              Log.i(TAG, sourceID + ":" + lineNumber + " " + message);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String clickedUrl) {
                Log.d(TAG, "ModuleActivity clicked " + clickedUrl);
                
                boolean handled = false;
                
                Matcher matcher = MODULE_URL_PATTERN.matcher(clickedUrl);

                // With no match, the action stays empty and replaceAll leaves the URL unchanged.
                String action = "";
                if (matcher.find()) {
                    action = matcher.group(1);
                } 
                boolean external = action.equals("external");

                clickedUrl = matcher.replaceAll("");

                // A link made only of the scheme prefix and action strips to an empty string and
                // is consumed without loading anything.
                if (clickedUrl.length() == 0) {
                    handled = true;

                } else {
                    WebView.HitTestResult htr = view.getHitTestResult();
                    
                    // External links are only opened when an anchor was tapped
                    if(external && (htr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE || 
                    		htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        AnalyticsTracker.trackClickedAdForModule(clickedUrl);
                        openUrl(clickedUrl);
                        handled = true;
                    }
                }

                return handled;
            }
        });
        
        webView.loadUrl(url);
    }
    
    
    /**
     * Back closes the module and reports true.
     */
    @Override
    public boolean isBackPressDisabled() {
        finish();
        return true;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        String type = intent.getExtras().getString(EXTRA_MODULE_TYPE);
        
        // Only animation modules reload. The picture listener is detached first, the layout is
        // reset, and the old view is destroyed before loadModule looks up and configures the new
        // one.
        if(type != null && type.equalsIgnoreCase("animation")) {
            webView.setPictureListener(null);
            
            this.setLoading(true);
           
            setContentView(R.layout.module);
            webView.destroy();
            loadModule(intent);
        }
    }
    
    @Override
    public void onError(WSBase result, int request) {
    }

    public void onResult(WSBase result, int request) {
    }
}
