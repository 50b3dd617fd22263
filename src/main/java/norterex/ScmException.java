/*
 * GitException built from either a message or a cause.
 */
package norterex;

public class ScmException extends GitException {
  public ScmException(String message) {
    super(message);
  }

  public ScmException(Throwable cause) {
    super(cause);
  }
}
