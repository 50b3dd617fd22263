/*
 * Icon choice for dialogs, with the system icon as the default.
 */
package norterex;

public enum DialogIcons {
  system, none;

  public static DialogIcons defaultIcon() {
    return system;
  }
}
