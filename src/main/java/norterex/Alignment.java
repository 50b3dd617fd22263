package norterex;

/**
 * Four placement choices: begin, center, end and fill.
 */
public enum Alignment {
  BEGIN, CENTER, END, FILL
}
