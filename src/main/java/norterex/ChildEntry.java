/*
 * Pairs a path key with its directory node, which may be null; both are fixed at construction.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class ChildEntry {
    private final FilePath key;
    private final ModelDirectory node;

    public ChildEntry(FilePath key, @Nullable ModelDirectory node) {
        this.key = key;
        this.node = node;
    }

    public FilePath getKey() { return key; }

    @Nullable
    public ModelDirectory getNode() { return node; }
}
