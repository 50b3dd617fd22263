package norterex;

public enum SubmoduleMode {
  hidden, shown;

  /**
   * true gives shown and false gives hidden.
   */
  public static SubmoduleMode of(boolean show) {
    return show ? shown : hidden;
  }
}
