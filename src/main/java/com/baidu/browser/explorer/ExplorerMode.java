package com.baidu.browser.explorer;

/**
 * The explorer's page modes. ExplorerSettings stores a mode as its constant minus one; the
 * traffic-saving levels use the same numbers.
 */
public final class ExplorerMode {
    /** Pages as the sites send them. */
    public static final int MODE_ONE = 1;

    /** Traffic saving done by the own engine; offered only while that engine is available. */
    public static final int MODE_TWO = 2;

    /** Traffic saving without the own engine. */
    public static final int MODE_THREE = 3;

    /** The number of modes. */
    public static final int count = 3;

    /** Traffic-saving level of the own engine. */
    public static final int ZEUS_LEVEL = MODE_TWO;

    /** Traffic-saving level without the own engine. */
    public static final int BASIC_LEVEL = MODE_THREE;

    private ExplorerMode() {
    }
}
