/*
 * Checked exception that wraps a PatternSyntaxException, keeping its message and cause.
 */
package norterex;

import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

public class PatternException extends Exception
{
	public PatternException (@NotNull PatternSyntaxException cause)
	{
		super (cause.getMessage (), cause);
	}
}
