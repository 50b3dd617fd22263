/*
 * Unchecked exception with a fixed message that signals a cancelled scan.
 */
package norterex;

public class ScanCancelledException extends RuntimeException
{
	public ScanCancelledException()
	{
		super("Scan cancelled.");
	}
}
