// Stand-in for FinestWebView's screen (FinestWebViewActivity): a bar with the page title and url
// above a WebView that loads the url given in the "url" extra.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FinestWebViewActivity extends Activity {

    /** String: the url to load. */
    public static final String EXTRA_URL = "url";
    /** int extras: colours of the bar, the title and the url (0: default). */
    public static final String EXTRA_TOOLBAR_COLOR = "toolbar_color";
    public static final String EXTRA_TITLE_COLOR = "title_color";
    public static final String EXTRA_URL_COLOR = "url_color";
    /** View tag of the WebView. */
    public static final String TAG_WEB_VIEW = "finest_web_view";
    static final int NO_COLOR = 0;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        String url = getIntent().getStringExtra(EXTRA_URL);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // The bar holds only the page title and url; the library's own screen also has a close
        // button, back and forward buttons and a menu, none of which this stub draws.
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(colorExtra(EXTRA_TOOLBAR_COLOR, Color.DKGRAY));
        final TextView title = new TextView(this);
        title.setTextColor(colorExtra(EXTRA_TITLE_COLOR, Color.WHITE));
        title.setTextSize(18);
        title.setSingleLine(true);
        bar.addView(title);
        final TextView urlText = new TextView(this);
        urlText.setTextColor(colorExtra(EXTRA_URL_COLOR, Color.WHITE));
        urlText.setSingleLine(true);
        urlText.setText(url);
        bar.addView(urlText);
        root.addView(bar);

        webView = new WebView(this);
        webView.setTag(TAG_WEB_VIEW);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                urlText.setText(pageUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        webView.loadUrl(url);
    }

    private int colorExtra(String name, int fallback) {
        int color = getIntent().getIntExtra(name, NO_COLOR);
        return color != NO_COLOR ? color : fallback;
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
