/*
 * Holds two fixed int arrays; the short one repeats the first ten entries of the full one, then
 * adds two values the full one does not contain.
 */
package app.glide;

// Styleable attribute resource ids.
public final class ThemeAttrs {
  public static final int[] themeAttrsFull = {
      2130903400, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406,
      2130903407, 2130903408, 2130903409, 2130903411, 2130903412, 2130903413, 2130903415, 2130903416, 2130903417,
      2130903815, 2130904268, 2130904269, 2130904270, 2130904271
  };

  public static final int[] themeAttrsShort = {
      2130903400, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406,
      2130903407, 2130903408, 2130903409, 2130903410, 2130903414
  };
}
