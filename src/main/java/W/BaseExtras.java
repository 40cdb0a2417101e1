/*
 * Plain holder whose only state is one public, insertion-ordered map that callers fill directly.
 */
package W;

import java.util.LinkedHashMap;

// The entries of a view model's creation extras; BundleCopy copies them.
public class BaseExtras {
    public final LinkedHashMap map = new LinkedHashMap();
}
