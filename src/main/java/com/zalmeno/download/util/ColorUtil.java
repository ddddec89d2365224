/*
 * Hex color strings for the UI; GRAY, GRAY_SLIGHT and RED are opaque #RRGGBB, the rest use
 * Android's #AARRGGBB form with full alpha.
 */
package com.zalmeno.download.util;

/**常用颜色
 */
public class ColorUtil {
	
	public static final String GRAY = "#666666";

	public static final String GRAY_SLIGHT = "#dcdcdc";

	public static final String RED = "#ee3b3b";

	public static final String YELLOW = "#ffffcc00";

	public static final String BLUE = "#ff3dade8";

	public static final String GREEN = "#ff4caf50";

}
