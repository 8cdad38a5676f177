// Stand-in for the maker's utility library (base.app.lib.utils), which is not served.
package base.app.lib.utils;

public class ColorUtils {

    /** The colour as "#RRGGBB". */
    public static String toHexColor(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
