// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: where the flag preferences come from.
package Z0;

public final class SharedPrefsSource {
}
