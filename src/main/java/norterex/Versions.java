/*
 * Picks the highest version-like name from a set and formats a parsed version back to text.
 * Parsing keeps leading numbers and any dot directly followed by a digit, and stops at the first
 * other character. Comparison runs element by element, and a shorter prefix sorts lower.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Versions as lists of numbers (Integer) and the dots between them (String): "1.0-rc1" is [1, ".", 0].
public final class Versions
{
    /**
     * \G ties each match to the end of the previous one, so find stops at the first character that
     * is neither a digit run nor a dot followed by a digit. For example, parsing 1.2a3 ends after
     * 2.
     */
    private static final Pattern PART = Pattern.compile("\\G(?:\\d+|\\.(?=\\d))");

    private Versions()
    {
    }

    // the highest of the names which start with a digit, each cut after maxNumbers numbers ("1.2.3" with 2 is "1.2");
    // a number of more than nine digits makes a name no version
    @Nullable
    public static List<Object> findHighest(@NotNull Set<String> names, int maxNumbers)
    {
        List<Object> highest = null;
        nextName:
        for (String name : names) {
            if (name.isEmpty() || !Character.isDigit(name.charAt(0))) {
                continue;
            }
            List<Object> version = new ArrayList<>();
            Matcher matcher = PART.matcher(name);
            // The count covers numbers only, so dots never use up maxNumbers. With maxNumbers 0,
            // every name starting with a digit parses to an empty list.
            for (int numbers = 0; numbers < maxNumbers && matcher.find(); ) {
                String part = matcher.group();
                if (Character.isDigit(part.charAt(0))) {
                    // Nine digits always fit an int but ten may not, so a longer run rejects the
                    // whole name rather than letting Integer.valueOf fail.
                    if (part.length() > 9) {
                        continue nextName;
                    }
                    version.add(Integer.valueOf(part));
                    numbers++;
                } else {
                    version.add(part);
                }
            }
            // Ties keep the earlier name, so set order decides between equal versions. For
            // example, 1.2 and 1.02 both parse to [1, ".", 2].
            if (highest == null || compare(version, highest) > 0) {
                highest = version;
            }
        }
        return highest;
    }

    @NotNull
    public static String format(@NotNull List<Object> version)
    {
        // Integers print without leading zeros, so a name 1.02 formats as 1.2.
        return version.stream().map(String::valueOf).collect(Collectors.joining());
    }

    private static int compare(List<Object> version1, List<Object> version2)
    {
        for (int i = 0; i < Math.min(version1.size(), version2.size()); i++) {
            Object part1 = version1.get(i);
            Object part2 = version2.get(i);
            // Numbers compare numerically, so 1.10 beats 1.9 where a string comparison would not;
            // other parts compare as strings.
            int result = part1 instanceof Integer number1 && part2 instanceof Integer number2
                         ? Integer.compare(number1, number2) : part1.toString().compareTo(part2.toString());
            if (result != 0) {
                return result;
            }
        }
        // When one version is a prefix of the other, the longer one wins, so 1.2.1 is above 1.2.
        return Integer.compare(version1.size(), version2.size());
    }
}
