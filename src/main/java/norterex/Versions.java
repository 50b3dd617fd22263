package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Version names as lists of numbers (Integer) and the text between them (String): "1.0" is [1, ".", 0].
 */
public final class Versions
{
    private Versions()
    {
    }

    /**
     * @param maxNumbers the count of numbers kept of each version ("1.2.3" with 2 is "1.2")
     * @return the highest of the names which start with a digit, or <code>null</code> if there is none
     */
    @Nullable
    public static List<Object> findHighest(@NotNull Set<String> names, int maxNumbers)
    {
        List<Object> highest = null;
        for (String name : names) {
            if (name.isEmpty() || !Character.isDigit(name.charAt(0))) {
                continue;
            }
            List<Object> version = parse(name, maxNumbers);
            if (highest == null || compare(version, highest) > 0) {
                highest = version;
            }
        }
        return highest;
    }

    @NotNull
    public static String format(@NotNull List<Object> version)
    {
        StringBuilder builder = new StringBuilder();
        for (Object part : version) {
            builder.append(part);
        }
        return builder.toString();
    }

    private static List<Object> parse(String name, int maxNumbers)
    {
        List<Object> parts = new ArrayList<>();
        int numbers = 0;
        int start = 0;
        while (start < name.length() && numbers < maxNumbers) {
            boolean digit = Character.isDigit(name.charAt(start));
            int end = start;
            while (end < name.length() && Character.isDigit(name.charAt(end)) == digit) {
                end++;
            }
            String text = name.substring(start, end);
            if (digit) {
                parts.add(Integer.valueOf(text));
                numbers++;
            } else {
                parts.add(text);
            }
            start = end;
        }
        return parts;
    }

    private static int compare(List<Object> version1, List<Object> version2)
    {
        for (int i = 0; i < Math.min(version1.size(), version2.size()); i++) {
            Object part1 = version1.get(i);
            Object part2 = version2.get(i);
            int result = part1 instanceof Integer && part2 instanceof Integer
                         ? Integer.compare((Integer)part1, (Integer)part2)
                         : part1.toString().compareTo(part2.toString());
            if (result != 0) {
                return result;
            }
        }
        return Integer.compare(version1.size(), version2.size());
    }
}
