// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: a group of ad flags.
package Z0;

public final class FlagSet {
}
