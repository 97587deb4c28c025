/*
 * Holds one public table of twelve resource attribute identifiers, shared by every user of the
 * class.
 */
package app.resources.viewattrs;

public final class ViewAttrs {
    public static final int[] attrs = {0x10100c4, 0x10100eb, 0x10100f1, 0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197, 0x7f040198, 0x7f04021e, 0x7f040337, 0x7f040369, 0x7f040374};
}
