// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: the flag groups.
package Z0;

public final class FlagSets {
    public static final FlagSet common = new FlagSet();
}
