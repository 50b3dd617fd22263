/*
 * Receives directory and file updates of the model; the directory node may be null. combine fans
 * each update out to two handlers, always first and then second, so an exception thrown by first
 * means second is never called.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public interface TreeUpdateHandler {
    void directoryUpdated(FilePath key, @Nullable ModelDirectory node);

    void fileUpdated(ModelFile entry);

    static TreeUpdateHandler combine(TreeUpdateHandler first, TreeUpdateHandler second) {
        return new TreeUpdateHandler() {
            @Override
            public void directoryUpdated(FilePath key, @Nullable ModelDirectory node) {
                first.directoryUpdated(key, node);
                second.directoryUpdated(key, node);
            }

            @Override
            public void fileUpdated(ModelFile entry) {
                first.fileUpdated(entry);
                second.fileUpdated(entry);
            }
        };
    }
}
