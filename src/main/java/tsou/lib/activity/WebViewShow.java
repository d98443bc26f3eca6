/*
 * Builds a WebView in code with JavaScript enabled, loads the URL from the ExtraWebUrl extra, and
 * uses the WebView itself as the content view.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tsou.lib.base.TsouActivity;

/**
 * 网页（ExtraTitle、ExtraWebUrl），链接在本页内打开
 */
public class WebViewShow extends TsouActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("ExtraWebUrl"));
		setContentView(webView);
	}
}
