/*
 * Controls navigation and finished-load behaviour for the app's WebViews. After each page finishes
 * loading, it injects a script that catches clicks on blob: links, reads the blob, and sends it as
 * base64 to the BlobDownloader object each fragment registers. Link clicks are either sent out as
 * ACTION_VIEW Intents or reloaded in the same WebView. The variant picks the host's class for the
 * casts: 0 DemandeFragment, 1 FaqFragment, 2 HomeWebFragment, any other TrackingWebFragment.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public final class WebPageClient extends WebViewClient {
    // Selects which fragment type the host is.
    public final int variant;
    /**
     * Cast to the class picked by variant to reach its webView field.
     */
    public final Fragment host;

    // Injects a click handler that passes blob: links to the BlobDownloader bridge.
    @Override
    public final void onPageFinished(WebView view, String url) {
        // The same script runs for every variant; only the cast used to reach the host's webView
        // differs.
        switch (variant) {
            // In the script, a click on an anchor whose href starts with "blob:" has its default
            // cancelled and is fetched with XMLHttpRequest as a blob. Only a status of 200
            // continues. FileReader then turns the blob into a data URL, and split(',')[1] drops
            // its header, so "data:application/pdf;base64,<payload>" becomes "<payload>". The file
            // name is the anchor's download attribute, or "downloaded_file" when that is empty.
            case 0:
                ((DemandeFragment) host).webView.evaluateJavascript("(function() {    function downloadBlob(blob, filename) {        var reader = new FileReader();        reader.onload = function() {            var base64data = reader.result.split(',')[1];            window.BlobDownloader.downloadBlob(base64data, filename);        };        reader.readAsDataURL(blob);    }    document.addEventListener('click', function(event) {        var target = event.target;        if (target.tagName === 'A' && target.href.startsWith('blob:')) {            event.preventDefault();            var xhr = new XMLHttpRequest();            xhr.open('GET', target.href, true);            xhr.responseType = 'blob';            xhr.onload = function() {                if (xhr.status === 200) {                    var blob = xhr.response;                    var filename = target.download || 'downloaded_file';                    downloadBlob(blob, filename);                }            };            xhr.send();        }    }, false);})();", null);
                // A non-200 fetch does nothing. Because the click was cancelled, that link then
                // has no visible effect.
                return;
            // Same script, reaching the WebView through FaqFragment.
            case 1:
                ((FaqFragment) host).webView.evaluateJavascript("(function() {    function downloadBlob(blob, filename) {        var reader = new FileReader();        reader.onload = function() {            var base64data = reader.result.split(',')[1];            window.BlobDownloader.downloadBlob(base64data, filename);        };        reader.readAsDataURL(blob);    }    document.addEventListener('click', function(event) {        var target = event.target;        if (target.tagName === 'A' && target.href.startsWith('blob:')) {            event.preventDefault();            var xhr = new XMLHttpRequest();            xhr.open('GET', target.href, true);            xhr.responseType = 'blob';            xhr.onload = function() {                if (xhr.status === 200) {                    var blob = xhr.response;                    var filename = target.download || 'downloaded_file';                    downloadBlob(blob, filename);                }            };            xhr.send();        }    }, false);})();", null);
                return;
            // Same script, reaching the WebView through HomeWebFragment.
            case 2:
                ((HomeWebFragment) host).webView.evaluateJavascript("(function() {    function downloadBlob(blob, filename) {        var reader = new FileReader();        reader.onload = function() {            var base64data = reader.result.split(',')[1];            window.BlobDownloader.downloadBlob(base64data, filename);        };        reader.readAsDataURL(blob);    }    document.addEventListener('click', function(event) {        var target = event.target;        if (target.tagName === 'A' && target.href.startsWith('blob:')) {            event.preventDefault();            var xhr = new XMLHttpRequest();            xhr.open('GET', target.href, true);            xhr.responseType = 'blob';            xhr.onload = function() {                if (xhr.status === 200) {                    var blob = xhr.response;                    var filename = target.download || 'downloaded_file';                    downloadBlob(blob, filename);                }            };            xhr.send();        }    }, false);})();", null);
                return;
            // Every variant above 2 is cast to TrackingWebFragment.
            default:
                ((TrackingWebFragment) host).webView.evaluateJavascript("(function() {    function downloadBlob(blob, filename) {        var reader = new FileReader();        reader.onload = function() {            var base64data = reader.result.split(',')[1];            window.BlobDownloader.downloadBlob(base64data, filename);        };        reader.readAsDataURL(blob);    }    document.addEventListener('click', function(event) {        var target = event.target;        if (target.tagName === 'A' && target.href.startsWith('blob:')) {            event.preventDefault();            var xhr = new XMLHttpRequest();            xhr.open('GET', target.href, true);            xhr.responseType = 'blob';            xhr.onload = function() {                if (xhr.status === 200) {                    var blob = xhr.response;                    var filename = target.download || 'downloaded_file';                    downloadBlob(blob, filename);                }            };            xhr.send();        }    }, false);})();", null);
                return;
        }
    }

    // Special schemes and Play Store links are handed to other apps; everything else stays in the WebView.
    // A link that no installed app opens is dropped.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every branch returns true, so the WebView never navigates by itself; this method decides
        // every link.
        switch (variant) {
            case 0: {
                // These are plain prefix tests on the raw string, so the "tel:" check only matches
                // that exact lower-case prefix.
                if (url.startsWith("blob:") || url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("whatsapp:") || url.startsWith("https://play.google.com/")) {
                    // An ACTION_VIEW Intent asks the system for an app that can open this URI,
                    // such as a dialer for "tel:" or a mail app for "mailto:".
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        // Started from the fragment, so the user returns to this page when the
                        // other app closes.
                        host.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    // Any other URL, whatever its scheme, is loaded in the same WebView, so page
                    // links never open an outside browser.
                    view.loadUrl(url);
                }
                return true;
            }
            case 1: {
                // Same routing as variant 0.
                if (url.startsWith("blob:") || url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("whatsapp:") || url.startsWith("https://play.google.com/")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        host.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            case 2: {
                // Same routing as variant 0.
                if (url.startsWith("blob:") || url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("whatsapp:") || url.startsWith("https://play.google.com/")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        host.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            default: {
                // Same routing; only the variant value differs.
                if (url.startsWith("blob:") || url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("whatsapp:") || url.startsWith("https://play.google.com/")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        host.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        }
    }

    /**
     * The variant must match the real class of host, or the casts in the callbacks fail.
     */
    public WebPageClient(int variant, Fragment host) {
        super();
        this.variant = variant;
        this.host = host;
    }
}
