/*
 * Reloads the WebView of whichever page fragment it was built for when a swipe-to-refresh pull
 * completes. One class serves four fragment types. The variant number chosen at construction
 * decides which cast and which fields onRefresh uses, so variant and host must agree.
 */
package listeners;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.web.DemandeFragment;
import app.web.FaqFragment;
import app.web.HomeWebFragment;
import app.web.TrackingWebFragment;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    // Selects which fragment type the host is.
    public final int variant;
    public final Fragment host;

    // Reloads the page and ends the spinner.
    @Override
    public final void onRefresh() {
        // 2 is DemandeFragment, 3 FaqFragment and 4 HomeWebFragment; a variant that doesn't match
        // the host's real type fails the cast with a ClassCastException.
        switch (variant) {
            case 2: {
                DemandeFragment fragment = (DemandeFragment) host;
                fragment.webView.reload();
                // The spinner is stopped as soon as the reload is requested, not when the page
                // finishes loading.
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            case 3: {
                FaqFragment fragment = (FaqFragment) host;
                fragment.webView.reload();
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            case 4: {
                HomeWebFragment fragment = (HomeWebFragment) host;
                fragment.webView.reload();
                fragment.swipeRefresh.setRefreshing(false);
                return;
            }
            // Every other value, such as 0 or 1, takes the TrackingWebFragment path.
            default: {
                TrackingWebFragment fragment = (TrackingWebFragment) host;
                fragment.webView.reload();
                fragment.swipeRefresh.setRefreshing(false);
                return;
            }
        }
    }

    public RefreshListener(int variant, Fragment host) {
        this.variant = variant;
        this.host = host;
    }
}
