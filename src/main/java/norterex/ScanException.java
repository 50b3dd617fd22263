package norterex;

public class ScanException extends RuntimeException
{
	private final String key;

	public ScanException(String key, String path)
	{
		super(key + ": " + path);
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}
}
