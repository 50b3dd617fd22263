/*
 * Finds tagged spans in a string with a main regular expression, optionally narrowed first by
 * suffix and prefix patterns. match starts from the whole source as one range. It keeps only what
 * the suffix pattern and then the prefix pattern match, using group 1 if present, and searches the
 * remaining ranges with the main pattern. Tag positions are inclusive, are counted in the original
 * source, and never overlap.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TextMatcher
{
	// constructor
	@NotNull
	public static TextMatcher create (@NotNull String pattern,
			@Nullable String prefixPattern, @Nullable String suffixPattern) throws PatternException
	{
		try
		{
			return new TextMatcher (pattern, prefixPattern, suffixPattern);
		} catch (PatternSyntaxException e)
		{
			throw new PatternException (e);
		}
	}

	private TextMatcher (@NotNull String pattern, @Nullable String prefixPattern, @Nullable String suffixPattern)
	{
		this.pattern = compile (pattern);
		this.prefixPattern = (prefixPattern != null) ? compile (prefixPattern) : null;
		this.suffixPattern = (suffixPattern != null) ? compile (suffixPattern) : null;
	}

	// public API
	@Nullable
	public List<Tag> match (@NotNull String source)
	{
		List<TextRange> ranges = new ArrayList<> ();
		// The end is inclusive, so an empty source gives the range 0..-1.
		ranges.add (new TextRange (source, 0, source.length () - 1));

		// apply constraint patterns
		if (suffixPattern != null)
			ranges = applyPattern (ranges, suffixPattern);

		// The prefix pattern runs after the suffix pattern, so it only searches text the suffix
		// pattern kept.
		if (prefixPattern != null)
			ranges = applyPattern (ranges, prefixPattern);

		// apply matcher
		List<Tag> tags = new ArrayList<> ();

		for (TextRange range : ranges)
		{
			final Matcher matcher = pattern.matcher (range.text);

			// collect matches
			while (matcher.find ())
			{
				// we use group(1) -- if available -- for the tagged part
				TextRange partialMatch = extractRange (range, matcher, matcher.groupCount () == 0 ? 0 : 1);

				if (partialMatch == null)
					continue;

				Tag tag;

				if (prefixPattern == null)
					tag = new Tag (partialMatch.start, partialMatch.end, partialMatch.text);
				else
				{
					// with a prefix pattern, the range only counts if the pattern matches no further
					if (matcher.find ())
						break;

					// With a prefix pattern, the tag spans the whole narrowed range but carries
					// only the matched group's text.
					tag = new Tag (range.start, range.end, partialMatch.text);
				}

				if (tags.size () > 0)
				{
					// make sure we don't double match any text
					Tag last = tags.get (tags.size () - 1);
					// Each new tag is checked only against the last tag added; if the last tag
					// ends at 5, a new tag starting at 5 or earlier is dropped.
					if (tag.getStart () <= last.getEnd ())
						continue;
				}

				tags.add (tag);
			}
		}

		return tags;
	}

	// internal
	private static List<TextRange> applyPattern (@NotNull List<TextRange> ranges, @NotNull Pattern pattern)
	{
		// Each range is replaced by all of its matches, so a range with no match disappears and a
		// range with two matches becomes two ranges.
		List<TextRange> result = new ArrayList<> ();

		for (TextRange range : ranges)
		{
			Matcher matcher = pattern.matcher (range.text);

			// collect matches
			while (matcher.find ())
			{
				// we use group(1) -- if existing -- to return the result
				TextRange match = extractRange (range, matcher, matcher.groupCount () == 0 ? 0 : 1);

				if (match != null)
					result.add (match);
			}
		}

		return result;
	}

	@Nullable
	private static TextRange extractRange (TextRange range, Matcher matcher, int group)
	{
		final int start = matcher.start (group) + range.start;
		// Matcher offsets are relative to range.text, so adding range.start maps them back to the
		// source, and the end becomes inclusive. For example, group 2..5 in a range starting at 10
		// gives 12..14. An empty match at offset 0 of a range starting at 0 gives an end of -1 and
		// is discarded.
		final int end = matcher.end (group) - 1 + range.start;

		// ignore negative positions
		if (end < 0)
			return null;

		final String text = matcher.group (group);

		// ignore groups which didn't match
		if (text == null)
			return null;

		return new TextRange (text, start, end);
	}

	private static Pattern compile (String pattern)
	{
		return Pattern.compile (pattern);
	}

	// internal data
	private final Pattern pattern;
	private final Pattern prefixPattern;
	private final Pattern suffixPattern;
}
