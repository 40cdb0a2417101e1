/*
 * Drives the four web pages of MainActivity under Robolectric and checks what each fragment set up
 * on its WebView. The checks cover settings, the page client's URL routing, progress, the file
 * chooser, downloads, the blob bridge and release on destroy. Each test starts with a fresh
 * resumed activity. It reaches a page through page(), which moves the pager and lets the main
 * looper run so the fragment exists.
 */
package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import pro.po.ecasierjudiciaire.MainActivity;
import pro.po.ecasierjudiciaire.R;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so the pager and its first
        // page are built.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the fragment at that pager position, found by the "f" plus position tag that
     * ViewPager2's fragment adapter gives it; the looper is idled first so pending fragment work
     * runs before the lookup.
     */
    Fragment page(int page) {
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    @Test
    public void pagesLoadWithTheirSettings() {
        HomeWebFragment home = (HomeWebFragment) page(0);
        DemandeFragment demande = (DemandeFragment) page(2);
        // Home runs JavaScript with DOM storage and file access, while Demande has file access
        // turned off and uses WebPageClient.
        assertTrue(home.webView.getSettings().getJavaScriptEnabled());
        assertTrue(home.webView.getSettings().getDomStorageEnabled());
        assertTrue(home.webView.getSettings().getAllowFileAccess());
        assertFalse(demande.webView.getSettings().getAllowFileAccess());
        assertTrue(shadowOf(demande.webView).getWebViewClient() instanceof WebPageClient);
    }

    @Test
    public void progressShowsAndHidesAt100() {
        FaqFragment faq = (FaqFragment) page(3);
        WebChromeHandler chrome = (WebChromeHandler) shadowOf(faq.webView).getWebChromeClient();
        // Progress 40 shows the bar at 40; progress 100 hides it with GONE, not INVISIBLE.
        chrome.onProgressChanged(faq.webView, 40);
        assertEquals(View.VISIBLE, faq.progressBar.getVisibility());
        assertEquals(40, faq.progressBar.getProgress());
        chrome.onProgressChanged(faq.webView, 100);
        assertEquals(View.GONE, faq.progressBar.getVisibility());
    }

    @Test
    public void specialLinksGoOutAndOthersStayInThePage() {
        TrackingWebFragment tracking = (TrackingWebFragment) page(1);
        WebPageClient client = (WebPageClient) shadowOf(tracking.webView).getWebViewClient();
        // Each of these URLs leaves the WebView: the client returns true and starts an ACTION_VIEW
        // intent carrying the exact URL.
        for (String url : new String[] {"tel:+22625000000", "mailto:a@b.bf", "whatsapp://send", "blob:https://x/1", "https://play.google.com/store"}) {
            assertTrue(client.shouldOverrideUrlLoading(tracking.webView, url));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(url), intent.getData());
        }
        // A page of the site is also answered with true, but it is loaded in the same WebView and
        // starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(tracking.webView, "https://www.ecasier-judiciaire.gov.bf/#/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://www.ecasier-judiciaire.gov.bf/#/x", shadowOf(tracking.webView).getLastLoadedUrl());
        // checkActivities(true) makes starting an activity fail when nothing can handle it; the
        // client must still return true, and no exception may escape.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(tracking.webView, "mailto:a@b.bf"));
    }

    @Test
    public void finishedPageGetsTheBlobScriptAndBridge() {
        HomeWebFragment home = (HomeWebFragment) page(0);
        // Finishing a page injects a script that hands blob data to window.BlobDownloader, and
        // Home's bridge under that name is a ThirdBlobBridge.
        shadowOf(home.webView).getWebViewClient().onPageFinished(home.webView, "https://www.ecasier-judiciaire.gov.bf/");
        assertTrue(shadowOf(home.webView).getLastEvaluatedJavascript().contains("window.BlobDownloader.downloadBlob(base64data, filename)"));
        assertTrue(shadowOf(home.webView).getJavascriptInterface("BlobDownloader") instanceof ThirdBlobBridge);
    }

    // Robolectric has no WebView provider, which parses a chooser's result on a device.
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Gives the one chosen URI only for an OK result with data, and null for a cancel or
            // an empty result.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[] {data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void chosenFileReachesThePage() {
        DemandeFragment demande = (DemandeFragment) page(2);
        // Starts at "none" so that a callback with null can be told apart from no callback at all.
        AtomicReference<Object> chosen = new AtomicReference<>("none");
        ValueCallback<Uri[]> callback = chosen::set;
        // Null params still open the chooser, and the true return tells the WebView that the
        // callback will be answered.
        assertTrue(shadowOf(demande.webView).getWebChromeClient().onShowFileChooser(demande.webView, callback, null));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent chooser = started.intent;
        // Only the low 16 bits are compared, so bits added above request code 12 on its way
        // through the fragment host are ignored.
        assertEquals(12, started.requestCode & 0xffff);
        // Replaying the result for that chooser intent delivers the picked URI to the page's
        // callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertArrayEquals(new Uri[] {Uri.parse("content://files/1")}, (Uri[]) chosen.get());

        // A second chooser that is cancelled must answer the same callback with null.
        shadowOf(demande.webView).getWebChromeClient().onShowFileChooser(demande.webView, callback, null);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(chosen.get());
    }

    @Test
    public void downloadsAreEnqueued() {
        DemandeFragment demande = (DemandeFragment) page(2);
        // The cookie set for the site is expected to travel with the Demande download as a header.
        CookieManager.getInstance().setCookie("https://www.ecasier-judiciaire.gov.bf/", "session=1");
        shadowOf(demande.webView).getDownloadListener().onDownloadStart("https://www.ecasier-judiciaire.gov.bf/casier.pdf", "agent/1", null, "application/pdf", 10);
        HomeWebFragment home = (HomeWebFragment) page(0);
        shadowOf(home.webView).getDownloadListener().onDownloadStart("https://www.ecasier-judiciaire.gov.bf/recu.pdf", "agent/1", null, "application/pdf", 10);
        // The blob URL is not enqueued, so three download starts give only two requests.
        shadowOf(home.webView).getDownloadListener().onDownloadStart("blob:https://www.ecasier-judiciaire.gov.bf/1", "agent/1", null, "application/pdf", 10);
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, manager.getRequestCount());
        // The first request, from Demande, carries the site cookie and the WebView user agent; the
        // second, from Home, carries no headers.
        assertTrue(shadowOf(manager.getRequest(0)).getRequestHeaders().containsAll(Arrays.asList(Pair.create("cookie", "session=1"), Pair.create("User-Agent", "agent/1"))));
        assertTrue(shadowOf(manager.getRequest(1)).getRequestHeaders().isEmpty());
        // Starting a download shows this toast.
        assertEquals("Telechargement encours ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blobsAreWrittenIntoDownloads() throws Exception {
        // The public Downloads folder is created before the bridges write into it.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        String data = Base64.encodeToString("casier".getBytes(), Base64.DEFAULT);
        ((DemandeBlobBridge) shadowOf(((DemandeFragment) page(2)).webView).getJavascriptInterface("BlobDownloader")).downloadBlob(data, "../casier.txt");
        assertEquals("casier", new String(Files.readAllBytes(new File(downloads, "casier.txt").toPath())));
        BlobDownloadBridge tracking = (BlobDownloadBridge) shadowOf(((TrackingWebFragment) page(1)).webView).getJavascriptInterface("BlobDownloader");
        // Tracking's bridge writes nothing above Downloads for a name leading out of it, while a
        // plain name is written.
        tracking.downloadBlob(data, "../outside.txt");
        assertFalse(new File(downloads.getParentFile(), "outside.txt").exists());
        tracking.downloadBlob(data, "suivi.txt");
        assertTrue(new File(downloads, "suivi.txt").exists());
        // Each written file counts as a completed download: casier.txt and suivi.txt make 2, and
        // the refused name adds none.
        assertEquals(2, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getCompletedDownloadsCount());
    }

    @Test
    public void destroyReleasesTheWebView() {
        FaqFragment faq = (FaqFragment) page(3);
        WebView web = faq.webView;
        // Taking the activity to destroy must destroy the page's WebView and clear the fragment's
        // reference to it.
        controller.pause().stop().destroy();
        assertNull(faq.webView);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
