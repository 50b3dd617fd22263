/*
 * Scm exception that carries an underlying cause.
 */
package norterex;

public class IoException extends ScmException {
  public IoException(Throwable cause) {
    super(cause);
  }
}
