/*
 * ScmException raised for conflicts, carrying only a message.
 */
package norterex;

public class ConflictException extends ScmException {
  public ConflictException(String message) {
    super(message);
  }
}
