/*
 * Holds five constant tables of resource attribute identifiers as public static int arrays. The
 * arrays themselves are mutable, so a write to any element changes it for every reader in the
 * process.
 */
package app.resources.attrs;

public final class StyleableAttrs {
    public static final int[] firstAttrs = {0x10101a5, 0x101031f, 0x7f040034};
    public static final int[] secondAttrs = {0x7f0401b0, 0x7f0401b1, 0x7f0401b2, 0x7f0401b3, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6};
    public static final int[] thirdAttrs = {0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f0401ae, 0x7f0401b7, 0x7f0401b8, 0x7f0401b9, 0x7f040428};
    public static final int[] fourthAttrs = {0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513};
    /**
     * Starts with the same identifier as firstAttrs.
     */
    public static final int[] fifthAttrs = {0x10101a5, 0x1010514};
}
