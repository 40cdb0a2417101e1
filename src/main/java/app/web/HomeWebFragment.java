/*
 * Hosts a WebView page with pull-to-refresh, a banner ad and a JavaScript download bridge.
 * onCreateView inflates the layout, configures the WebView, attaches client, chrome and download
 * handlers, each given this fragment, then loads the start page and the ad. onActivityResult hands
 * a file chooser result to the pending callback, and onDestroy releases the WebView.
 */
package app.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import ads.AdLoader;
import config.AdRequestConfig;
import listeners.RefreshListener;

import pro.po.ecasierjudiciaire.R;

public class HomeWebFragment extends Fragment {
    public WebView webView;
    public ProgressBar progressBar;
    public AdView adView;
    /**
     * Pending chooser callback, consumed in onActivityResult; null means none is pending.
     */
    public ValueCallback fileCallback = null;
    public SwipeRefreshLayout swipeRefresh;



    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_web_fragment, container, false);

        webView = view.findViewById(R.id.web);
        progressBar = view.findViewById(R.id.progressBar);
        adView = view.findViewById(R.id.adView);
        swipeRefresh = view.findViewById(R.id.refreshLayout);

        // Remote debugging of WebView contents is switched off process-wide, as this is a static
        // setting.
        WebView.setWebContentsDebuggingEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setEnableSmoothTransition(true);

        // These handlers take the argument 2 and the refresh listener 4; TrackingWebFragment
        // passes 3 and 5 to the same classes.
        webView.setWebViewClient(new WebPageClient(2, this));
        webView.setWebChromeClient(new WebChromeHandler(2, this));
        webView.setDownloadListener(new DownloadHandler(2, this));

        swipeRefresh.setOnRefreshListener(new RefreshListener(4, this));
        webView.loadUrl("https://www.ecasier-judiciaire.gov.bf/");

        AdRequestConfig adConfig = new AdRequestConfig(2);
        AdLoader adRequest = new AdLoader(adConfig);
        adView.loadAd(adRequest);
        // Registered after loadUrl, so page scripts see BlobDownloader only from the next page
        // load onward.
        webView.addJavascriptInterface(new ThirdBlobBridge(this),"BlobDownloader");

        return view;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check and reset make a repeated call harmless and drop the reference to the
        // destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request 13 are ignored; any code other than 12 and 13 also does nothing.
        if (requestCode == 13) {
            return;
        }
        // request 12 carries the file chooser result
        if (requestCode == 12) {
            // A result with no pending callback is dropped.
            if (fileCallback == null) return;
            // Without an intent the page receives null; with one, parseResult yields the chosen
            // URIs, or null when the result is not RESULT_OK, and the callback is cleared.
            if (data != null) {
                data.getStringArrayListExtra("data");
                fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileCallback = null;
            } else fileCallback.onReceiveValue(null);

        }
    }

}
