/*
 * Bundles a scan option source and a flow config provider, both fixed at construction and read
 * through getters.
 */
package norterex;

public final class ModelSettings {
    private final ScanOptions scanOptionSource;
    private final FlowConfigProvider flowConfigProvider;

    public ModelSettings(ScanOptions scanOptionSource, FlowConfigProvider flowConfigProvider) {
        this.scanOptionSource = scanOptionSource;
        this.flowConfigProvider = flowConfigProvider;
    }

    public ScanOptions getScanOptionSource() { return scanOptionSource; }

    public FlowConfigProvider getFlowConfigProvider() { return flowConfigProvider; }
}
