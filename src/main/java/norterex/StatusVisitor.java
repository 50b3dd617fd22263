/*
 * Callbacks for a status walk over file, directory and submodule entries, plus a cancellation
 * check.
 */
package norterex;

public interface StatusVisitor {
    void visitFile(FileStatusEntry entry);

    void visitDirectory(DirectoryStatusEntry dir, WalkMode mode);

    void visitSubmodule(SubmoduleStatusEntry submodule);

    boolean isCancelled();
}
