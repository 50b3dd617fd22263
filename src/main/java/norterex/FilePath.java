/*
 * Normalized, immutable relative path value whose parent, resolve, containment and relativization
 * operations all work on its string form. Every instance comes from EMPTY or of, which keeps the
 * stored string free of backslashes and of leading or trailing slashes, so equality and hashing
 * can compare strings directly.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A '/'-separated path relative to the model base; the empty path is the base itself.
 */
public final class FilePath {
    public static final FilePath EMPTY = new FilePath("");

    private final String path;

    private FilePath(String path) {
        this.path = path;
    }

    public static FilePath of(String path) {
        // Runs of slashes at either end are removed: "/a\b/" becomes "a/b", and "/" or "" yields
        // the shared EMPTY.
        String p = path.replace('\\', '/').replaceAll("^/+|/+$", "");
        return p.isEmpty() ? EMPTY : new FilePath(p);
    }

    public boolean isEmpty() { return path.isEmpty(); }

    @Nullable
    public FilePath getParent() {
        // "a/b/c" gives "a/b"; "a" gives EMPTY because lastIndexOf returns -1, clamped to 0; EMPTY
        // gives null.
        return isEmpty() ? null : of(path.substring(0, Math.max(0, path.lastIndexOf('/'))));
    }

    public FilePath resolve(FilePath child) {
        return of(path + "/" + child.path);
    }

    public boolean contains(FilePath other) {
        // The "/" suffix blocks false prefixes: "a/b" contains "a/b/c" but not "a/bc"; EMPTY
        // contains every path.
        return isEmpty() || other.path.equals(path) || other.path.startsWith(path + "/");
    }

    @Nullable
    public FilePath tryRelativize(FilePath base) {
        // Cutting the base length leaves a leading slash that of strips: "a/b/c" against "a" gives
        // "/b/c", then "b/c"; against EMPTY the path is unchanged.
        return base.contains(this) ? of(path.substring(base.path.length())) : null;
    }

    public FilePath relativize(FilePath base) {
        // For callers that require the base to contain this path; the null from tryRelativize goes
        // to Checks.notNull.
        return Checks.notNull(tryRelativize(base));
    }

    public boolean sameAs(@Nullable FilePath other) { return equals(other); }

    @Override
    public boolean equals(Object o) { return o instanceof FilePath p && p.path.equals(path); }

    @Override
    public int hashCode() { return path.hashCode(); }

    @Override
    public String toString() { return path; }
}
