package norterex;

/**
 * TreeUpdateListener calls this once per visited directory, before it adds the node.
 */
public interface TreeChangeListener {
    /**
     * Notify listeners that the tree was changed.
     */
    void fireTreeChanged();
}
