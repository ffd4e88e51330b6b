/*
 * Shared mutable statics that are set at runtime and read across the app.
 */
package tsou.lib.config;

public class StaticConstant {
	/** The display's width in pixels, set at start. */
	public static int sWidth;
}
