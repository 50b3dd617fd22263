/*
 * Bundles the flow configuration with two feature-finish flags, push defaulting to true and keep
 * to false; read returns null whenever FlowConfig.read does.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public record FlowSettings(FlowConfig flow, boolean push, boolean keep) {
  @Nullable
  public static FlowSettings read(Cfg cfg) {
    FlowConfig flow = FlowConfig.read(cfg);
    return flow == null ? null : new FlowSettings(flow, cfg.flag(FlowConfig.SECTION, "feature.finish", "push", true),
                                                  cfg.flag(FlowConfig.SECTION, "feature.finish", "keep", false));
  }
}
