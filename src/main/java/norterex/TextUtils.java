package norterex;

public final class TextUtils
{
	public static boolean consistsOf(String text, String characters)
	{
		for (int i = 0; i < text.length(); i++)
		{
			if (characters.indexOf(text.charAt(i)) < 0)
			{
				return false;
			}
		}
		return true;
	}
}
