/*
 * Unchecked exception whose message joins a key and a path as "key: path".
 */
package norterex;

public class ScanException extends RuntimeException
{
	public ScanException(String key, String path)
	{
		super(key + ": " + path);
	}
}
