/*
 * Border styles with a width, which BlameView uses as its layout margin; NONE is 0 and LINE is 1.
 */
package norterex;

public enum BorderStyle {
  NONE(0), LINE(1);

  private final int width;

  BorderStyle(int width) { this.width = width; }

  public int getWidth() { return width; }
}
