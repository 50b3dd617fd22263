/*
 * Severity of a notification: INFO, WARNING or ERROR.
 */
package norterex;

public enum NotificationKind {
  INFO, WARNING, ERROR
}
