/*
 * Creates extras pre-filled with every entry of another extras map.
 */
package W;

public final class BundleCopy extends BaseExtras {
    public BundleCopy(BaseExtras initialExtras) {
        this.map.putAll(initialExtras.map);
    }
}
