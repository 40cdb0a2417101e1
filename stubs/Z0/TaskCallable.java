// Stand-in for a Google Mobile Ads SDK type (not served here) that W0.AdFlagsInitializer.loadFlags uses: the task it runs as.
package Z0;

public interface TaskCallable {
    Object loadFlags();
}
