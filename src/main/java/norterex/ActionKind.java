package norterex;

/**
 * Two action phases, start and finish, named by the constants.
 */
public enum ActionKind {
  start, finish
}
