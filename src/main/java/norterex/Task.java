/*
 * A unit of work that may fail with ScmException; it can be written as a lambda.
 */
package norterex;

@FunctionalInterface
public interface Task {
  void run() throws ScmException;
}
