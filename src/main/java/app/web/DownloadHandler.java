/*
 * Turns WebView download requests for http or https URLs into DownloadManager jobs that save into
 * the public Downloads folder. The variant set in the constructor picks how each request is built.
 * Variant 0 forwards the WebView's cookies and user agent. Variant 1 sends a plain request. Every
 * other value also shows a short toast after queuing. The host fragment is used only to get the
 * Activity for the system service and the Context for the toast.
 */
package app.web;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public final class DownloadHandler implements DownloadListener {
    // Selects which fragment type the host is.
    public final int variant;
    /**
     * Only requireActivity and requireContext are called on it, so any Fragment type works.
     */
    public final Fragment host;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // DownloadManager takes only http and https; the page's script hands blob: files to BlobDownloader.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        // DemandeFragment passes 0 and FaqFragment passes 1. Values 2 and above all behave the
        // same way.
        switch (variant) {
            case 0: {
                // Every branch builds a fresh Request from the same URL; the branches differ only
                // in headers and the toast.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // Takes the cookies the WebView holds for this URL, so a file behind the site's
                // login downloads with the same session.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.setMimeType(mimetype);
                request.addRequestHeader("cookie", cookies);
                // Sending the WebView's user agent makes the server see the download as coming
                // from the same browser.
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                // guessFileName takes the name from Content-Disposition first, then from the URL
                // path, then from the MIME type. For example, a path ending "/files/report.pdf"
                // with no disposition gives "report.pdf".
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                // Lets the media scanner index the finished file so gallery and file apps list it.
                request.allowScanningByMediaScanner();
                // The notification shows while the download runs and stays after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Uses the same guessed name as the title, so the notification and the saved file
                // match.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                ((DownloadManager) host.requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                // enqueue returns at once; the transfer runs in the system download service.
                return;
            }
            case 1: {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // No cookies or user agent are added here, so the server sees a request without
                // the WebView's session.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.setDescription("Downloading file...");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                ((DownloadManager) host.requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                return;
            }
            case 2: {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.setDescription("Downloading file...");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                ((DownloadManager) host.requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                // The toast appears as soon as the job is queued, not when the file is finished.
                Toast.makeText(host.requireContext(), "Telechargement encours ...", Toast.LENGTH_SHORT).show();
                return;
            }
            // Identical to variant 2; it covers every other value passed in.
            default: {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.setDescription("Downloading file...");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                ((DownloadManager) host.requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                Toast.makeText(host.requireContext(), "Telechargement encours ...", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    public DownloadHandler(int variant, Fragment host) {
        this.variant = variant;
        this.host = host;
    }
}
