/*
 * Checks the tags TextMatcher finds in text, written by describe as start-end:text with inclusive
 * end offsets, for plain patterns, a capture group, prefix and suffix patterns and invalid
 * patterns.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class TextMatcherTest {

	private static String describe(List<Tag> tags) {
		StringBuilder text = new StringBuilder();
		for (Tag tag : tags) {
			text.append(tag.getStart()).append('-').append(tag.getEnd()).append(':').append(tag.getText()).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	void matchesWholePatternOrGroupOne() throws PatternException {
		// 12 sits at offsets 1 to 2 and 345 at 5 to 7; with a group, only the digits after # are
		// tagged.
		assertEquals("1-2:12 5-7:345", describe(TextMatcher.create("\\d+", null, null).match("a12 b345")));
		assertEquals("3-4:12 7-7:3", describe(TextMatcher.create("#(\\d+)", null, null).match("x #12 #3")));
	}

	@Test
	void prefixAndSuffixPatternsCutTheRanges() throws PatternException {
		String text = "id=423 other=7 id=x9";
		// Ranges come from the prefix group, 423 and x9; 7 lies outside every range, and the x9
		// range is tagged 18-19 with text 9.
		assertEquals("3-5:423 18-19:9", describe(TextMatcher.create("\\d+", "id=(\\w+)", null).match(text)));
		// a range in which the pattern matches more than once does not count
		assertEquals("18-19:9", describe(TextMatcher.create("\\d", "id=(\\w+)", null).match(text)));
		assertEquals("0-1:12", describe(TextMatcher.create("\\d+", null, "(\\w+) ;").match("12 ; 34")));
	}

	@Test
	void overlappingMatchesAreSkipped() throws PatternException {
		// The lookahead ranges ab and b overlap, yet each letter is tagged once.
		assertEquals("0-0:a 1-1:b", describe(TextMatcher.create("\\w", null, "(?=(\\w+))").match("ab")));
	}

	@Test
	void badPatternThrows() {
		assertThrows(PatternException.class, () -> TextMatcher.create("(", null, null));
		// An invalid suffix pattern fails at create just as an invalid main pattern does.
		assertThrows(PatternException.class, () -> TextMatcher.create("a", null, "[z"));
	}
}
