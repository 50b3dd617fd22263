package norterex;

/**
 * Two sort orders: ALPHABETIC and ALPHA_NUMERIC.
 */
public enum OrderMode {
  ALPHABETIC, ALPHA_NUMERIC
}
