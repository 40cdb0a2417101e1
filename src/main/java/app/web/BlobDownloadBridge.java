/*
 * Exposed to page JavaScript, it decodes Base64 data, writes it to a named file in the public
 * Downloads directory, registers the file with DownloadManager and shows a toast.
 */
package app.web;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BlobDownloadBridge {

    public final TrackingWebFragment owner;

    public BlobDownloadBridge(TrackingWebFragment owner) {
        this.owner = owner;
    }

    @JavascriptInterface
    public void downloadBlob(String data, String filename) {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        try{
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloads,filename);
            // The trailing separator keeps a sibling such as DownloadsX from passing; any name
            // whose canonical path leaves Downloads, like ../x, returns silently.
            String basePath = downloads.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return;
            }
            // false truncates an existing file of the same name; the stream closes even if the
            // write fails.
            try (FileOutputStream output = new FileOutputStream(file,false)) {
                output.write(bytes);
                output.flush();
            }
            DownloadManager manager= (DownloadManager) owner.requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            manager.addCompletedDownload(filename, "Downloading file...", true, "application/octet-stream", file.getAbsolutePath(), bytes.length, true);
            Toast.makeText(owner.requireContext(), "Telechargement encours ...", Toast.LENGTH_SHORT).show();
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
