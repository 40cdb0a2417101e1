/*
 * Connects WebView page events to the hosting fragment: load progress drives the fragment's
 * progress bar, and a file-input request opens a system picker. The variant given in the
 * constructor says which fragment class host really is: 0 DemandeFragment, 1 FaqFragment, 2
 * HomeWebFragment, any other TrackingWebFragment. A mismatch throws ClassCastException. For the
 * picker, the WebView callback is stored on the fragment and completed later in that fragment's
 * onActivityResult.
 */
package app.web;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public final class WebChromeHandler extends WebChromeClient {
    // Selects which fragment type the host is.
    public final int variant;
    /**
     * Cast to the concrete class picked by variant in each callback.
     */
    public final Fragment host;

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        switch (variant) {
            case 0: {
                DemandeFragment fragment = (DemandeFragment) host;
                // The bar is made visible on every update, so it shows again when a new page
                // starts loading.
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.setProgress(progress);
                // Progress runs from 0 to 100; only a full 100 hides the bar.
                if (progress == 100) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                FaqFragment fragment = (FaqFragment) host;
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.setProgress(progress);
                if (progress == 100) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                return;
            }
            case 2: {
                HomeWebFragment fragment = (HomeWebFragment) host;
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.setProgress(progress);
                if (progress == 100) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                TrackingWebFragment fragment = (TrackingWebFragment) host;
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.setProgress(progress);
                if (progress == 100) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    // Keeps the callback on the fragment and opens a picker; the result arrives with request code 12.
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        switch (variant) {
            case 0: {
                DemandeFragment fragment = (DemandeFragment) host;
                // Stored so the fragment's onActivityResult can hand the chosen files back to the
                // page. A newer request replaces an older pending callback.
                fragment.fileCallback = filePathCallback;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                // "return-data" asks the picking app to return the data in the result Intent.
                intent.putExtra("return-data", true);
                intent.setType("*/*");
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
                // createChooser lets the user pick which app to browse with. Starting from the
                // fragment sends the result to its onActivityResult with code 12.
                fragment.startActivityForResult(Intent.createChooser(intent, "Select Album"), 12);
                // Returning true tells the WebView that the callback will be answered later.
                return true;
            }
            case 1: {
                FaqFragment fragment = (FaqFragment) host;
                // Same flow as variant 0, with the callback stored on FaqFragment.
                fragment.fileCallback = filePathCallback;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.putExtra("return-data", true);
                intent.setType("*/*");
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
                fragment.startActivityForResult(Intent.createChooser(intent, "Select Album"), 12);
                return true;
            }
            case 2: {
                HomeWebFragment fragment = (HomeWebFragment) host;
                // Same flow, with the callback stored on HomeWebFragment.
                fragment.fileCallback = filePathCallback;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.putExtra("return-data", true);
                intent.setType("*/*");
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
                fragment.startActivityForResult(Intent.createChooser(intent, "Select Album"), 12);
                return true;
            }
            default: {
                TrackingWebFragment fragment = (TrackingWebFragment) host;
                // Any variant above 2 is treated as TrackingWebFragment.
                fragment.fileCallback = filePathCallback;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.putExtra("return-data", true);
                intent.setType("*/*");
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
                fragment.startActivityForResult(Intent.createChooser(intent, "Select Album"), 12);
                return true;
            }
        }
    }

    /**
     * The variant must match the real class of host, or the casts in the callbacks fail.
     */
    public WebChromeHandler(int variant, Fragment host) {
        super();
        this.variant = variant;
        this.host = host;
    }
}
