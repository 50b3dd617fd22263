/*
 * Says whether to ignore case; DEFAULT never does.
 */
package norterex;

public interface CaseSensitivity {
    CaseSensitivity DEFAULT = () -> false;

    boolean isIgnoreCase();
}
