/*
 * Unchecked wrapper for git failures; the cause form copies the cause's message.
 */
package norterex;

public class GitOperationException extends RuntimeException
{
	public GitOperationException(String message)
	{
		super(message);
	}

	public GitOperationException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
