package norterex;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
    * Handler for node visiting.
    */
public interface NodeVisitor {

    /**
     * Visit a node with its remaining paths and subtrees.
     *
     * @param node the visited node
     * @param remainingPaths the remaining paths
     * @param remainingSubtrees the remaining subtrees
     * @param parentRef the parent node or null
     */
    boolean visit(BaseDirectoryNode node, Collection remainingPaths,
                         Collection remainingSubtrees,
                         @Nullable BaseDirectoryNode parentRef);
}
