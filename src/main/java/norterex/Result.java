/*
 * Holds the list of failure messages an operation produced.
 */
package norterex;

import java.util.List;

public record Result(List<String> failures) {
}
