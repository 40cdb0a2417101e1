/*
 * Hosts the request-form page in a WebView with pull-to-refresh, a progress bar and a banner ad.
 * onCreateView finds the views, configures the WebView, and then wires WebPageClient,
 * WebChromeHandler and DownloadHandler with variant 0, which those classes use to cast their host
 * back to this class. It also registers DemandeBlobBridge as the page's BlobDownloader object. The
 * public fields are shared state: the handlers drive progressBar and store fileCallback, and
 * onActivityResult completes that callback when the picker returns.
 */
package app.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class DemandeFragment extends Fragment  {

    public ProgressBar progressBar;
    public AdView adView;

    /**
     * Set by WebChromeHandler when the page opens a file chooser. It is cleared only after a
     * result that carries an Intent is delivered.
     */
    public android.webkit.ValueCallback fileCallback;
    public WebView webView;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 13 are dropped without touching fileCallback.
        if (requestCode == 13) {
            return;
        }
        // 12 is the request code WebChromeHandler uses to start the picker. A null callback means
        // no chooser is pending.
        if (requestCode == 12 && this.fileCallback != null) {
            if (data != null) {
                data.getStringArrayListExtra("data");
                // parseResult turns the result code and Intent into the Uri array the page
                // expects, or null when the user cancelled.
                this.fileCallback.onReceiveValue(android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                this.fileCallback = null;
            } else {
                // The page still gets an answer, null, when the picker returns no Intent, so its
                // file input is not left waiting.
                this.fileCallback.onReceiveValue(null);
            }
        }
    }


    // Marks the lifecycle call as handled and releases the WebView.
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // destroy frees the WebView's resources. Nulling the field stops later code from using
            // a destroyed view.
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_demande, container, false);
        this.webView = root.findViewById(R.id.webview);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.adView=root.findViewById(R.id.adView);
        this.refreshLayout=root.findViewById(R.id.refresh_layout);
        // Remote debugging of web contents stays off for every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(false);
        WebSettings webSetting = this.webView.getSettings();
        // JavaScript is needed both by the page and by the blob script that WebPageClient injects.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowContentAccess(true);
        webSetting.setUseWideViewPort(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(false);
        this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setLoadsImagesAutomatically(true);
        // DOM storage lets the page keep data in localStorage between loads.
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSavePassword(true);
        this.webView.getSettings().setSaveFormData(true);
        this.webView.getSettings().setEnableSmoothTransition(true);
        // Variant 0 makes each handler cast its host to DemandeFragment, so the number must match
        // this class.
        this.webView.setWebViewClient(new WebPageClient(0,this));
        this.webView.setWebChromeClient(new WebChromeHandler(0,this));
        this.webView.setDownloadListener(new DownloadHandler(0,this));
        refreshLayout.setOnRefreshListener(new RefreshListener(2,this));
        // The clients are attached before this load, so the first page already gets the progress,
        // download and link handling.
        webView.loadUrl("https://www.ecasier-judiciaire.gov.bf/#/casier-judiciaire/demande/new");
        AdRequestConfig adConfig = new AdRequestConfig(2);
        AdLoader adLoader = new AdLoader(adConfig);
        adView.loadAd(adLoader);
        // The name must match window.BlobDownloader in the script that WebPageClient injects.
        webView.addJavascriptInterface(new DemandeBlobBridge(this), "BlobDownloader");
        return root;
    }
}
