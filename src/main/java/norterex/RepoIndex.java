/*
 * Mutable holder of an index root, its last read result and its change state. The read result is
 * null until setReadResult, and the change state starts as ChangeState.NONE.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class RepoIndex {
    private final FilePath root;
    private IndexReadResult lastReadState;
    private ChangeState treeState = ChangeState.NONE;

    public RepoIndex(FilePath root) {
        this.root = root;
    }

    public FilePath getRoot() { return root; }

    @Nullable
    public IndexReadResult getLastReadState() { return lastReadState; }

    public void setReadResult(IndexReadResult result) { lastReadState = result; }

    public ChangeState getTreeState() { return treeState; }

    public void setTreeState(ChangeState treeState) { this.treeState = treeState; }
}
