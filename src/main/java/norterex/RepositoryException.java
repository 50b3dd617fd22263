/*
 * Checked exception for repository errors, carrying an optional underlying cause.
 */
package norterex;

public class RepositoryException extends Exception {

  public RepositoryException(String message) { super(message); }
  public RepositoryException(String message, Throwable cause) { super(message, cause); }
}
