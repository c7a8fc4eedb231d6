package com.lorsavia.android.HumanResourceExecutive.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser for the URL handed over by openUrl (the application's browserUrl); Back
 * closes it.
 */
public class BrowserActivity extends LorsaviaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The URL is not in the intent; openUrl stores it on the application just before starting
		// this activity.
		webView.loadUrl(getLorsaviaApplication().getBrowserUrl());
	}

	/** An HTML link, for Html.fromHtml with LinkMovementMethod. */
	public static String buildAppLink(String url, String label) {
		return "<a href=\"" + url + "\">" + label + "</a>";
	}
}
