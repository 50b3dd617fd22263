/*
 * Holds two option-reading flags, readOptions and fallbackReadOptions, plus an LfsConfig. All
 * three are final and set once in the constructor, and the getters add no logic.
 */
package norterex;

public final class GitExecutable {
    private final boolean readOptions;
    private final boolean fallbackReadOptions;
    private final LfsConfig lfsConfig;

    public GitExecutable(boolean readOptions, boolean fallbackReadOptions, LfsConfig lfsConfig) {
        this.readOptions = readOptions;
        this.fallbackReadOptions = fallbackReadOptions;
        this.lfsConfig = lfsConfig;
    }

    public boolean getReadOptions() { return readOptions; }

    public boolean getFallbackReadOptions() { return fallbackReadOptions; }

    public LfsConfig getLfsConfig() { return lfsConfig; }
}
