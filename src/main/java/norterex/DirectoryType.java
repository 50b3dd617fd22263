package norterex;

public enum DirectoryType {
    /**
     * ADDED is what DirectoryStatusEntry gives an untracked directory.
     */
    NORMAL, ADDED, IGNORED, MISSING
}
