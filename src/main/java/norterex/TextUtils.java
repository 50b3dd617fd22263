/*
 * Tests whether every character of text appears in characters; an empty text always passes.
 */
package norterex;

public final class TextUtils
{
	public static boolean consistsOf(String text, String characters)
	{
		return text.chars().allMatch(c -> characters.indexOf(c) >= 0);
	}
}
