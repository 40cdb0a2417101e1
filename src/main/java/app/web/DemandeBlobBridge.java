/*
 * Receives files that the page's injected script reads from blob: links, as base64 text plus a
 * file name, and saves them into the public Downloads folder. It then lists the saved file with
 * DownloadManager so it appears among downloads with a notification. The fragment only supplies
 * the Activity for the system service lookup, and requireActivity throws if the fragment is no
 * longer attached when the page calls in.
 */
package app.web;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DemandeBlobBridge {
    /**
     * Kept so downloadBlob can reach the host Activity.
     */
    public final DemandeFragment fragment;

    // Writes the base64 blob from the page into Downloads and registers it with DownloadManager.
    @JavascriptInterface
    public void downloadBlob(final String base64data, final String filename) {
        // Malformed base64 makes decode throw IllegalArgumentException before the try block, so
        // nothing is written.
        byte[] fileAsBytes = android.util.Base64.decode(base64data, android.util.Base64.DEFAULT);

        // getName keeps only the last path segment, so "a/b/report.pdf" is written as "report.pdf"
        // directly inside Downloads.
        final String strFile = new File(filename).getName();

        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), strFile);
            // Append is false, so a file with the same name is overwritten.
            try (FileOutputStream os = new FileOutputStream(file, false)) {
                os.write(fileAsBytes);
                os.flush();
            }
            DownloadManager downloadManager = (DownloadManager) fragment.requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // The first true lets the media scanner index the file; the last true shows a
            // completion notification. The length is the decoded byte count.
            downloadManager.addCompletedDownload(strFile, "Downloading file...", true, "application/octet-stream", file.getAbsolutePath(), fileAsBytes.length, true);
        } catch (IOException e) {
            // A failed write is only logged; the page gets no result back.
            e.printStackTrace();
        }
    }

    public DemandeBlobBridge(DemandeFragment demandeFragment) {
        this.fragment = demandeFragment;
    }
}
